package cn.galrifen.gzs.jwzs.http;

import android.accounts.NetworkErrorException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Asks the CET (四六级) score service: its notice, and the scores of a ticket number and name.
 */
public class CetQueryClient {
	static final String BASE_URL = "http://cet.example:9001/cet/";

	private Document get(String url, HttpRequest request) throws NetworkErrorException {
		request.setUrl(url);
		request.setMethod("get");
		CaptchaResponse response = new CaptchaResponse();
		CustomHttpClient.getInstance().executeRequest(request, response);
		return Jsoup.parse(response.getHtml());
	}

	/**
	 * The service's notice, shown above the form.
	 */
	public String query() throws NetworkErrorException {
		return get(BASE_URL, new HttpRequest()).select("#notice").text();
	}

	/**
	 * Label/value pairs (姓名, 学校, 考试类别, 考试时间, 准考证号, 总分, 听力, 阅读, 写作和翻译); empty when
	 * the service holds no scores for them. The service's refusal is thrown as AppException.
	 */
	public String[] query(String ticketNo, String name) throws NetworkErrorException, AppException {
		HttpRequest request = new HttpRequest();
		request.addParam(new BasicNameValuePair("zkzh", ticketNo)).addParam(new BasicNameValuePair("xm", name));
		Document page = get(BASE_URL + "query", request);
		Element error = page.getElementById("error");
		if (error != null) {
			throw new AppException(error.text());
		}
		List<String> info = new ArrayList<String>();
		for (Element row : page.select("#result tr")) {
			info.add(row.select("th").text());
			info.add(row.select("td").text());
		}
		return info.toArray(new String[info.size()]);
	}
}
