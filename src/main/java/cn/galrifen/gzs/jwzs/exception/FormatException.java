/*
 * Checked exception type with only the default constructor and no message.
 */
package cn.galrifen.gzs.jwzs.exception;

public class FormatException extends Exception {

}
