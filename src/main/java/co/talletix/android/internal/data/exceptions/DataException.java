package co.talletix.android.internal.data.exceptions;

/**
 * The request could not be written or the answer could not be read.
 */
public class DataException extends Exception {
	public DataException(String message) {
		super(message);
	}

	public DataException(Throwable cause) {
		super(cause);
	}
}
