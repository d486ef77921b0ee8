package opentools.productivity.license;

import com.borland.primetime.util.FastStringBuffer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.zip.CRC32;

import opentools.productivity.ClassInsightSettings;

public class LicenseFileLoader implements opentools.permission.token.TokenProvider {

	private LicenseListener listener = null;

	protected int edition;

	public LicenseFileLoader(LicenseListener listen, int editionNum) {
		listener = listen;
		edition = editionNum;

	}

	public opentools.permission.token.PermissionToken getToken() {

		opentools.permission.token.PermissionToken peonToken = null;

		String licenseFilePath = getLicenseFilePath();

		try {

			File file = new File(licenseFilePath);
			if (file.exists()) {

				if (file.canRead()) {
					FileInputStream fis = new FileInputStream(file);

					try {

						// read input data from license file
						int len = fis.available();
						byte[] barray = new byte[len];
						int numread = fis.read(barray);

						int len2 = len - 8;
						int offset = 0;
						int totalCount = 0;
						int itemCounter = 0;

						// the file starts with the CRC of the remaining data
						ByteArrayInputStream bais = new ByteArrayInputStream(barray);
						DataInputStream dais = new DataInputStream(bais);
						long fileCRC = dais.readLong();

						// read the remaining data into a byte[]

						byte[] modInteractions = new byte[len2];

						while (itemCounter != -1) {

							itemCounter = dais.read(modInteractions, offset, len2);

							len2 = len2 - itemCounter;

							offset = offset + itemCounter;

						}

						CRC32 crc32 = new CRC32();

						crc32.update(modInteractions);

						long dataCRC = crc32.getValue();

						if (fileCRC == dataCRC) {

							peonToken = this.decryptLicense(modInteractions);

						} else {

							listener.onCorrupt();

						}

					} finally {
						fis.close();

					}

				}

			} else {

				listener.onMissing();

				return peonToken;

			}

		}
		catch (Exception exc) {

		}

		return peonToken;

	}

	/**
	 * Decrypt the license contained in the specified data.
	 * 
	 * @param rawData
	 *            The serialized encrypted license data.
	 * 
	 * @return A PermissionToken corresponding to the decrypted license or null if the decrypt failed before the token was created.
	 */
	private final opentools.permission.token.PermissionToken decryptLicense(byte[] rawData) {

		opentools.permission.token.PermissionToken token = null;

		try {

			ByteArrayInputStream bais = new ByteArrayInputStream(rawData);
			ObjectInputStream ois = new ObjectInputStream(bais);
			Object obj = ois.readObject();
			byte[][] encData = (byte[][]) obj;
			String decrypted = opentools.permission.token.ModularDecoder.decode(encData,
					getKeyPartA(), getKeyPartB());
			token = new opentools.permission.token.PermissionToken();
			token.parse(decrypted);

		} catch (Exception ex) {

		}

		return token;

	}

	/**
	 * Retrieve key part A.
	 * 
	 * @return key part A used to decode the license file.
	 */
	private byte[] getKeyPartA() {
		return LicenseKeys.keyPartA;
	}

	private byte[] getKeyPartB() {
		return LicenseKeys.keyPartB;
	}

	/**
	 * Return the path for the location where the license files are stored.
	 */
	protected String getLicenseFilePath() {

		String filePath = null;

		String javaHome = (System.getProperties()).getProperty("user.home");

		FastStringBuffer buffer = new FastStringBuffer();
		buffer.append(javaHome);
		buffer.append(File.separator);
		buffer.append(".jbuilder");

		if (javaHome != null) {
			switch (edition) {
			case 1:
				buffer.append("4");
				break;

			case 2:
				buffer.append("5");
				break;

			case 3:
				buffer.append("6");
				break;

			default:

				buffer.append("7");
				break;

			}
		}
		buffer.append(File.separator).append(ClassInsightSettings.getProductivityKey());

		filePath = buffer.toString();

		return filePath;
	}
}
