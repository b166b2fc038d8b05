/*
 * Encodes a random UUID as a fixed-width base-62 string.
 */
package me.selrovex.math;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.UUID;

public final class EncryptKit {

	private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final BigInteger BASE = BigInteger.valueOf(62);

	/**
	 * A random UUID's 128 bits as 22 base-62 digits.
	 */
	public static String uuidBase62() {
		final UUID uuid = UUID.randomUUID();
		// The two 64-bit halves make a 16-byte big-endian array, and signum 1 reads it as
		// unsigned, so n lies in 0 to 2^128-1.
		BigInteger n = new BigInteger(1, ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array());
		final char[] digits = new char[22];
		// Digits are filled from the right. Since 62^22 exceeds 2^128, 22 digits always hold n,
		// with leading zeros written as '0'.
		for (int i = digits.length - 1; i >= 0; i--) {
			final BigInteger[] qr = n.divideAndRemainder(BASE);
			digits[i] = DIGITS.charAt(qr[1].intValue());
			n = qr[0];
		}
		return new String(digits);
	}
}
