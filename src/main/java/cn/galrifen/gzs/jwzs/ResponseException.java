/*
 * Checked exception with no message of its own that can wrap a cause.
 */
package cn.galrifen.gzs.jwzs;

public class ResponseException extends Exception {

	public ResponseException() {
		super();
	}

	public ResponseException(Throwable throwable) {
		super(throwable);
	}

}
