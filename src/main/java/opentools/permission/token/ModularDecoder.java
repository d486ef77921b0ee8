/*
 * Turns an array of byte blocks into a string. Each block is read as a signed big-endian integer
 * and raised to the exponent modulo the modulus, and the low 16 bits of each result become one
 * character. An empty array gives an empty string.
 */
package opentools.permission.token;

import java.math.BigInteger;

public class ModularDecoder {

	public static String decode(byte[][] message, byte[] exponentKey, byte[] modulus) throws ArithmeticException {
		BigInteger exponent = new BigInteger(exponentKey);
		BigInteger modulusVal = new BigInteger(modulus);
		
		BigInteger[] bigMessage = new BigInteger[message.length];
		BigInteger[] decodedMessage = new BigInteger[message.length];

		for (int index = 0; index < decodedMessage.length; index++) {
			bigMessage[index] = new BigInteger(message[index]);
		}
		
		for (int index = 0; index < decodedMessage.length; index++) {
		   // modPow throws ArithmeticException when the modulus is not positive.
		   decodedMessage[index] = bigMessage[index].modPow(exponent, modulusVal);
		}
		
		char[] rawValue = new char[decodedMessage.length];
		for (int index = 0; index < rawValue.length; index++) {
			rawValue[index] = (char)decodedMessage[index].intValue();
		}
		
		return new String(rawValue);
	}
}
