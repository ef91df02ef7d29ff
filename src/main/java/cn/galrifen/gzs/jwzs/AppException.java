/*
 * Checked exception with no message of its own, optionally wrapping a cause.
 */
package cn.galrifen.gzs.jwzs;

public class AppException extends Exception {

	public AppException() {
		super();
	}

	public AppException(Throwable throwable) {
		super(throwable);
	}

}
