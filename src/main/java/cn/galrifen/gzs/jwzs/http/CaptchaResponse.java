package cn.galrifen.gzs.jwzs.http;

/**
 * A reply read as text; its name is the final URL after redirects.
 */
public class CaptchaResponse extends TimedEntity {

	private String text;

	public void setText(String text) {
		this.text = text;
	}

	public String getHtml() {
		return text;
	}

	public String getBody() {
		return text;
	}

	public String getContent() {
		return text;
	}

	public String getUrl() {
		return getName();
	}
}
