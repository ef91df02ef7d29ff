/*
 * Chat message record, passed between components as a Parcelable and ordered by time. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them: account, jid, time,
 * body, status, packetId, direction, and last the message type as an enum ordinal.
 */
package cn.galrifen.gzs.jwzs.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class MMessage implements Parcelable, Comparable {
	/**
	 * Android uses this to rebuild instances from a parcel through the package-private
	 * constructor.
	 */
	public static final Creator CREATOR = new MMessageCreator();
	private String account;
	private String jid;
	private long time;
	private String body;
	private int status;
	private int direction;
	private String packetId;
	private MessageType messageType;

	public MMessage() {
	}

	MMessage(Parcel in) {
		account = in.readString();
		jid = in.readString();
		time = in.readLong();
		body = in.readString();
		status = in.readInt();
		packetId = in.readString();
		direction = in.readInt();
		// The ordinal indexes the current enum order, so reordering the MessageType constants
		// changes how existing parcels decode.
		messageType = MessageType.values()[in.readInt()];
	}

	public int compareByTime(MMessage message) {
		// Sorts ascending by timestamp; Long.compare avoids the overflow that subtracting two
		// longs could cause.
		return Long.compare(time, message.time);
	}

	public String getJid() {
		return jid;
	}

	public void setStatus(int status) {
		this.status = status;
		
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public long getTime() {
		return time;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getStatus() {
		return status;
	}

	public String getPacketId() {
		return packetId;
	}

	public int getDirection() {
		return direction;
	}

	@Override
	public String toString() {
		return account + " " + jid + " " + time + " " + body + " " + status + " " + packetId + " " + direction + " " + messageType;
	}

	@Override
	public void writeToParcel(Parcel out, int position) {
		out.writeString(account);
		out.writeString(jid);
		out.writeLong(time);
		out.writeString(body);
		out.writeInt(status);
		out.writeString(packetId);
		out.writeInt(direction);
		// A null type is written as message, so a record with no type comes back as message after
		// parceling.
		out.writeInt(messageType == null ? MessageType.message.ordinal() : messageType.ordinal());
	}

	public MessageType getMessageType() {
		return messageType;
	}

	@Override
	public int compareTo(Object message) {
		return compareByTime((MMessage) message);
	}

}
