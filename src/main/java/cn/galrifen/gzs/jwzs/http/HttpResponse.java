package cn.galrifen.gzs.jwzs.http;

import java.io.InputStream;

/**
 * A reply read as a stream; CustomHttpClient puts the entity's content length in the timestamp.
 */
public class HttpResponse extends TimedEntity {

	private transient InputStream content;

	public void setContent(InputStream content) {
		this.content = content;
	}

	public InputStream getContent() {
		return content;
	}

	public InputStream getInputStream() {
		return content;
	}

	public InputStream getBody() {
		return content;
	}

	public long getContentLength() {
		return getTimestamp();
	}
}
