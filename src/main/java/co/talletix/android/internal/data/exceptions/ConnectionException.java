package co.talletix.android.internal.data.exceptions;

/**
 * The server could not be reached or answered with a status other than 2xx; the status is -1 when
 * there was no answer.
 */
public class ConnectionException extends Exception {
	private final int _statusCode;

	public ConnectionException(int statusCode, String message) {
		super(message);
		_statusCode = statusCode;
	}

	public int getStatusCode() {
		return _statusCode;
	}
}
