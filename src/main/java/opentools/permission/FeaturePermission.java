/*
 * Names a plugin feature and holds which of the none, register and invoke actions it grants,
 * stored as bits in the BitmaskPermission base. Every constructor turns on the base's
 * single-action setting. makeReadOnly freezes the bits, after which setActionBits throws.
 */
package opentools.permission;

import app.permission.BitmaskPermission;

import java.security.InvalidParameterException;

/**
 * Represents a permission to register and/or invoke a plugin feature.
 */
public class FeaturePermission extends BitmaskPermission {
    public static final long serialVersionUID = 1L;
    
    //the names actions
    public static final String ACTION_NONE = "none";
    /**
     * getActionNames and getActionValues both return these three strings, in the order none,
     * register, invoke.
     */
    public static final String ACTION_REGISTER = "register";
    public static final String ACTION_INVOKE = "invoke";
    
    //the printable names for the actions
    public static final String ACTION_NONE_NAME = "none";
    public static final String ACTION_REGISTER_NAME = "register";
    public static final String ACTION_INVOKE_NAME = "invoke";

    //bitmasks for the actions
    public static final long MASK_ONE = 1L;
    public static final long MASK_TWO = 2L;
    /**
     * AbstractBraceAction builds its permission with this bit and checks it before running an
     * action.
     */
    public static final long MASK_FOUR = 4L;

    /**
     * Once set, this stays true, because no method clears it.
     */
    private boolean readOnly = false;

    /**
     * Default constructor.
     */

    public FeaturePermission() {
        super();
        this.setSingleAction(true);
    }

    public FeaturePermission(String target) {
        super(target);
        
        this.setSingleAction(true);
    }

    public FeaturePermission(String target, long actions) {
        super(target, actions);
                
        this.setSingleAction(true);
    }

    public FeaturePermission(String target, String action) {
        super(target, action);

        this.setSingleAction(true);
    }

    public FeaturePermission(String target, String[] actions) {
        super(target, actions);

        this.setSingleAction(true);
    }

    public final boolean isReadOnly() {
        return readOnly;
    }

    /**
     * After makeReadOnly this throws IllegalStateException, not the declared
     * InvalidParameterException; otherwise the base class stores the bits.
     */
    public final void setActionBits(long actionBits) throws InvalidParameterException {
        if( isReadOnly() ) {
            throw new IllegalStateException("Permission is in read only state");
        }
        
        super.setActionBits(actionBits);
    }

    public final void makeReadOnly() {
        readOnly = true;
    }

    /**
     * Each call returns a fresh array, so a caller that changes it does not affect this
     * permission.
     */
    public final Object[] getActionNames() {
        Object[] names = { FeaturePermission.ACTION_NONE, FeaturePermission.ACTION_REGISTER, FeaturePermission.ACTION_INVOKE };
        return names;
    }

    public final Object[] getActionValues() {
        Object[] values = { FeaturePermission.ACTION_NONE, FeaturePermission.ACTION_REGISTER, FeaturePermission.ACTION_INVOKE };
        return values;
    }
}
