/*
 * Checked exception that either wraps another exception as its cause or carries a message.
 */
package cn.galrifen.gzs.jwzs.exception;

public class WrappedException extends Exception {

	public WrappedException(Exception e) {
		super(e);
	}

	public WrappedException(String msg) {
		super(msg);
	}
}
