/*
 * Records one user action on a chat session, namely its type, author, text, creation time, floor
 * and counts, and can be written with Java serialization.
 */
package cn.galrifen.gzs.jwzs.entity;

import cn.galrifen.gzs.jwzs.model.ChatSession;

import java.io.Serializable;
import java.util.Date;

public class Interaction implements Serializable {
	private Date createdTime;
	/**
	 * Java serialization also writes target and user, so it fails with NotSerializableException if
	 * the object held in either field is not serializable.
	 */
	private ChatSession target;
	private User user;
	private InteractionType type;
	private String content;
	/**
	 * These are boxed Integers, so an unset floor or count is null rather than 0, and unboxing it
	 * into an int throws NullPointerException.
	 */
	private Integer floor;
	private Integer praiseCount;
	private Integer viewCount;
	private Integer replyCount;

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setTarget(ChatSession target) {
		this.target = target;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setType(InteractionType type) {
		this.type = type;
	}

	public void setFloor(Integer floor) {
		this.floor = floor;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public InteractionType getType() {
		return type;
	}

	public void setPraiseCount(Integer praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getContent() {
		return content;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public ChatSession getTarget() {
		return target;
	}

	public void setViewCount(Integer viewCount) {
		this.viewCount = viewCount;
	}

	public User getUser() {
		return user;
	}

	public Integer getPraiseCount() {
		return praiseCount;
	}

}
