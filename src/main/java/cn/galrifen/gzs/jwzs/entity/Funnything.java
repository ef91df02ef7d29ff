/*
 * Holds one posted item: a sequence string, its text, the poster's user name, a status number and
 * a date, all with plain accessors.
 */
package cn.galrifen.gzs.jwzs.entity;

import java.util.Date;

public class Funnything{
	private String sequence;
	private String content;
	private String userName;
	private int status;
	private Date date;
	
	public String getSequence() {
		return sequence;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getUserName() {
		return userName;
	}

	public int getStatus() {
		return status;
	}
	
	@Override
	public String toString() {
		// Prints every field in bracketed name=value form; for example, an item with only seq 7,
		// content hi and userName u set gives Funnything [seq=7, content=hi, userName=u, status=0,
		// date=null].
		return "Funnything [seq=" + sequence + ", content=" + content + ", userName=" + userName + ", status=" + status + ", date=" + date + "]";
	}
}
