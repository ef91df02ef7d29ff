/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package cn.galrifen.gzs.jwzs.db;

public class PlaceholderDb {
}
