/*
 * Abstract holder for one HTTP request's URI, method string and single header. Subclasses reach
 * the method and header through protected accessors, while the URI is public, and toString joins
 * all three for logging.
 */
package cn.galrifen.gzs.jwzs.http;

import org.apache.http.Header;

/**
 * 请求对象
 */
public abstract class BaseRequest {

	private String method;
	private Header header;
	private String uri;

	public BaseRequest() {

	}

	protected BaseRequest(String uri, String method, Header header) {
		this.uri = uri;
		this.method = method;
		this.header = header;
	}

	protected String getMethod() {
		return method;
	}

	protected void setHeader(Header header) {
		this.header = header;
	}

	protected void setMethod(String method) {
		this.method = method;
	}

	protected Header getHeader() {
		return header;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	@Override
	public String toString() {
		// For uri "/a", method "post" and no header, this yields "uri:/a method:post header:null".
		StringBuilder sb = new StringBuilder();
		sb.append("uri:");
		sb.append(uri);
		sb.append(" method:");
		sb.append(method);
		sb.append(" header:");
		// A null header prints as "null". Otherwise its name and value are printed, joined by a dash.
		sb.append(header != null ? header.getName() + "-" + header.getValue() : "null");
		return sb.toString();
	}

}
