/*
 * Lists the three kinds of interaction: comment, reply and praise.
 */
package cn.galrifen.gzs.jwzs.entity;

public enum InteractionType {
	comment,
	reply,
	praise,
}
