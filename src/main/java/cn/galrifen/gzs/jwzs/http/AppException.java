/*
 * Checked exception that can carry an optional detail message.
 */
package cn.galrifen.gzs.jwzs.http;

/**
 * 异常
 */
public class AppException extends Exception {
	public AppException() {
		super();
	}

	public AppException(String detailMessage) {
		super(detailMessage);
	}
}
