/*
 * Checked exception built only with a message, passed straight to Exception.
 */
package cn.galrifen.gzs.jwzs.exception;

public class ServiceException extends Exception {
	public ServiceException(String message) {
		super(message);
	}
}
