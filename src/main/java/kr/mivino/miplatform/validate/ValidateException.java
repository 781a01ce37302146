/*
 * Checked exception with only the implicit no-argument constructor and no state.
 */
package kr.mivino.miplatform.validate;

/**
 * Validate Exception
 */
public class ValidateException extends Exception {
	private static final long serialVersionUID = -1244945394096534050L;
}
