package me.selrovex.program.lang.java.u8d35u9633DearSun.exception;

/**
 * A value that must be given is null.
 */
public class NullValException extends RuntimeException {

	public NullValException(final String name) {
		super(name + " is null");
	}
}
