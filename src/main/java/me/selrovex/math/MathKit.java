/*
 * Compares floats within an absolute tolerance of one millionth.
 */
package me.selrovex.math;

public final class MathKit {

	private static final float EPSILON = 1e-6f;

	public static boolean eq(final float a, final float b) {
		return Math.abs(a - b) < EPSILON;
	}
}
