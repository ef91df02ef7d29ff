/*
 * Says whether a binding entry adds or removes a class. The constant names are also the ask
 * attribute values on the wire.
 */
package cn.galrifen.gzs.jwzs.smack;

public enum BindType {
    unbind, bind
}
