/*
 * Checked exception built only with a message, passed straight to Exception.
 */
package cn.galrifen.gzs.jwzs.exception;

public class RequestException extends Exception {
	public RequestException(String message) {
		super(message);
	}
}
