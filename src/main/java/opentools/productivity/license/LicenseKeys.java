/*
 * Holds the two key parts that LicenseFileLoader passes to ModularDecoder, set once by the static
 * initializer when the class loads.
 */
package opentools.productivity.license;

public class LicenseKeys {

	public static byte[] keyPartA = null;

	public static byte[] keyPartB = null;

	static {
		initKeyParts();
	}

	private static final void initKeyParts() {

		// placeholder key material
		byte[] pubKeyA = new byte[] { 0x00, 0x01, 0x02, 0x03 };

		byte[] pubKeyB = new byte[] { 0x00, 0x04, 0x05, 0x06 };

		keyPartA = pubKeyA;
		keyPartB = pubKeyB;

	}

}
