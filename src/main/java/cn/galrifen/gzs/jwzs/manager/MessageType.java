/*
 * Kinds of stored message. fromName returns null instead of throwing for a null or unknown name,
 * after printing the stack trace.
 */
package cn.galrifen.gzs.jwzs.manager;

public enum MessageType {
	message, subscribe,comment,reply,praise;
	public static MessageType fromName(String name) {
        MessageType type;
        try {
            type = MessageType.valueOf(name);
        }
        catch (Exception e) {
            e.printStackTrace();
            type = null;
        }
        return type;
    }
}
