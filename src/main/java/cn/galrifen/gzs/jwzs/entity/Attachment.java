/*
 * Describes one stored file: its name, path, MIME type, URL, checksum, uploader, timestamp, a
 * local path and the CampusType it belongs to. Most fields are package-private, so code in this
 * package can set title and status directly, and toString prints them along with the others.
 */
package cn.galrifen.gzs.jwzs.entity;

import cn.galrifen.gzs.jwzs.service.CampusType;

public class Attachment {
	String      fileName;
	String      title;
	String      filePath;
	String      mimeType;
	String      url;
	String      checksum;
	String      uploader;
	long        timestamp;
	int         status;
	private String localPath;
	private CampusType  owner;

	public String getFileName() {
		return fileName;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setOwner(CampusType type) {
		this.owner = type;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getUploader() {
		return uploader;
	}

	public void setUploader(String uploader) {
		this.uploader = uploader;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public CampusType getOwner() {
		return owner;
	}

	@Override
	public String toString() {
		// Joins nine fields with single spaces in a fixed order, and null fields print as "null";
		// localPath and owner are left out.
		return fileName + " " + filePath + " " + mimeType + " " + url + " " + checksum + " " + uploader + " " + title + " " + status + " "
				+ timestamp;
	}
}
