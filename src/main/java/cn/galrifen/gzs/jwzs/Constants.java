/*
 * Final class that declares no members, so it holds no constants.
 */
package cn.galrifen.gzs.jwzs;

public final class Constants {
}
