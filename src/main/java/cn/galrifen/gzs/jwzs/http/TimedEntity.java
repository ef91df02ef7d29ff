/*
 * Serializable base entity holding a name and a long creation timestamp; BinaryEntity extends it
 * with raw data.
 */
package cn.galrifen.gzs.jwzs.http;

import java.io.Serializable;

public class TimedEntity implements Serializable {
	private String name;// 名字
	private long timestamp;// 生成时间

	public String getName() {
		return name;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
