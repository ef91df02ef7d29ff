/*
 * Holds a request's URL, method, header and form parameters on top of BaseRequest. setUrl and
 * addHeader forward to the base setters, and parameters collect in one list.
 */
package cn.galrifen.gzs.jwzs.http;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

/**
 * A GET or POST request with form parameters, run by CustomHttpClient.executeRequest.
 */
public class HttpRequest extends BaseRequest {

	private List<NameValuePair> params;

	public HttpRequest() {
	}

	@SuppressWarnings("unchecked")
	public HttpRequest(String uri, List<? extends NameValuePair> params, Header header, String method) {
		super(uri, method, header);
		// The passed list is kept, not copied, so later addParam calls append to the caller's
		// list.
		this.params = (List<NameValuePair>) params;
	}

	public void setUrl(String url) {
		setUri(url);
	}

	@Override
	public void setMethod(String method) {
		super.setMethod(method);
	}

	public void addHeader(Header header) {
		setHeader(header);
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	@SuppressWarnings("unchecked")
	public void setParams(List<? extends NameValuePair> params) {
		this.params = (List<NameValuePair>) params;
	}

	public HttpRequest addParam(NameValuePair param) {
		// params stays null until the first add, so getParams on a fresh request returns null.
		if (params == null) {
			params = new LinkedList<NameValuePair>();
		}
		params.add(param);
		// Returning this lets calls chain, as CetQueryClient does.
		return this;
	}

	public HttpRequest addParameter(NameValuePair param) {
		return addParam(param);
	}
}
