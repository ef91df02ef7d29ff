/*
 * Holds one announcement's title, author, content, publish date and view count as plain fields
 * with getters and setters and no logic of its own.
 */
package cn.galrifen.gzs.jwzs.entity;

import java.util.Date;

public class Announcement {
	private String title;
	private int viewCount;
	private String author;
	private String content;
	private Date publishDate;

	public String getTitle() {
		return title;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Stores the given Date object itself, so later changes to that object show up through
	 * getPublishDate.
	 */
	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public Date getPublishDate() {
		return publishDate;
	}

}
