/*
 * Checked exception type with only the default constructor, carrying no message.
 */
package cn.galrifen.gzs.jwzs.exception;

public class ApiException extends Exception {

}
