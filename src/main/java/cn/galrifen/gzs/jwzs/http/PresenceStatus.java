package cn.galrifen.gzs.jwzs.http;

/**
 * A contact's presence as the roster table stores it (by ordinal) and the lists sort it (higher
 * ordinal first). The names are Smack's Presence.Mode names plus offline.
 */
public enum PresenceStatus {
	offline, dnd, xa, away, available, chat
}
