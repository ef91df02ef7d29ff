package cn.galrifen.gzs.jwzs.http;

import a.a.a.a.e_2;

/**
 * 请求对象
 */
public abstract class BaseRequest {

	private String method;
	private e_2 header;
	private String uri;

	/**
	 * Leaves uri, method and header null until the setters run.
	 */
	public BaseRequest() {

	}

	protected BaseRequest(String uri, String method, e_2 header) {
		this.uri = uri;
		this.method = method;
		this.header = header;
	}

	protected String getMethod() {
		return method;
	}

	protected void setHeader(e_2 header) {
		this.header = header;
	}

	protected void setMethod(String method) {
		this.method = method;
	}

	protected e_2 getHeader() {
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
		StringBuilder sb = new StringBuilder();
		sb.append("uri:");
		sb.append(uri);
		sb.append(" method:");
		sb.append(method);
		sb.append(" header:");
		// A null header prints as "null". Otherwise its c() and d() values are printed, joined by
		// a dash.
		sb.append(header != null ? header.c() + "-" + header.d() : "null");
		return sb.toString();
	}

}
