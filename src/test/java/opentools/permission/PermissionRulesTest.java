package opentools.permission;

import static org.junit.Assert.*;

import opentools.permission.token.PermissionToken;

import org.junit.Test;

/** The permission rules the licence gate rests on. */
public class PermissionRulesTest {

    @Test
    public void tokenWrittenAndParsedKeepsItsFields() {
        PermissionToken written = new PermissionToken(4, 2, 7, "Class.Insight", 3, 1000L, 2000L,
                PermissionToken.TYPE_REGISTER, "extra");
        PermissionToken read = new PermissionToken();
        read.parse(written.toString());
        assertTrue(read.isParsed());
        assertEquals(4, read.getMajor());
        assertEquals(2, read.getMinor());
        assertEquals(7, read.getRevision());
        assertEquals("Class.Insight", read.getName());
        assertEquals(3, read.getFlags());
        assertEquals(1000L, read.getCreated());
        assertEquals(2000L, read.getExpires());
        assertEquals(PermissionToken.TYPE_REGISTER, read.getType());
        assertEquals("extra", read.getExtra());
    }

    @Test
    public void malformedTokenStaysUnparsed() {
        PermissionToken tooShort = new PermissionToken();
        tooShort.parse("\u00004\u00002");
        assertFalse(tooShort.isParsed());
        PermissionToken notNumbers = new PermissionToken();
        notNumbers.parse("\u0000a\u0000b\u0000c\u0000n\u0000f\u0000x\u0000y\u0000");
        assertFalse(notNumbers.isParsed());
    }

    @Test
    public void collectionImpliesOnlyTheFeaturesItHolds() {
        FeaturePermissionCollection held = new FeaturePermissionCollection();
        held.add(new FeaturePermission("Class.Insight", FeaturePermission.MASK_FOUR));
        assertTrue(held.implies(new FeaturePermission("Class.Insight", FeaturePermission.MASK_TWO)));
        assertFalse(held.implies(new FeaturePermission("Browse.Members", FeaturePermission.MASK_TWO)));
    }
}
