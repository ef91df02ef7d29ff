package cn.galrifen.gzs.jwzs.http;

/**
 * Thrown when the server says the session is gone and logging in again failed.
 */
public class ReloginException extends Exception {

	public ReloginException(String message) {
		super(message);
	}
}
