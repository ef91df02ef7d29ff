/*
 * Scrapes a login page with Jsoup and submits it through the shared CustomHttpClient singleton. A
 * first GET loads the login page into a CaptchaResponse. buildForm then copies that page's hidden
 * inputs and form target into a new request, and the login methods add credentials to it and POST
 * it. fetchCaptcha loads the page and then a CheckCode.aspx image from the same directory, so the
 * CaptchaResponse it fills must be kept and passed to loginWithCaptcha. Replies are checked for an
 * intercepting portal page and for script alerts, and both become exceptions.
 */
package cn.galrifen.gzs.jwzs;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import android.accounts.NetworkErrorException;

import cn.galrifen.gzs.jwzs.exception.RequestException;
import cn.galrifen.gzs.jwzs.exception.ServiceException;
import cn.galrifen.gzs.jwzs.http.CaptchaResponse;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;

import java.util.LinkedList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LoginHelper {

	public static HttpResponse fetchCaptcha(CaptchaResponse response)
			throws NetworkErrorException, ServiceException {
		if (response == null)
			throw new IllegalArgumentException("response is null");

		// The base URL can be overridden with the jw.gz.url system property.
		String base_url = System.getProperty("jw.gz.url", "http://jw.galrifen.edu.cn/");
		HttpRequest request = new HttpRequest(base_url, null, null, "get");
		CustomHttpClient client = CustomHttpClient.getInstance();
		client.executeRequest(request, response);
		// The executed request fills response with the page HTML and URL, and a portal page is
		// rejected here, before any captcha image is requested.
		checkNotBlocked(response.getHtml());
		// The same request object is reused for the image, so the referer is set to the page just
		// loaded and its parameters are cleared so that nothing is resent.
		request.addHeader(new BasicHeader("Referer", response.getUrl()));
		request.setMethod("get");
		request.setParams(null);
		String imageUrl = null;
		if(response.getUrl()!=null){
			// Replaces the last path segment, e.g. .../x/default.aspx becomes
			// .../x/CheckCode.aspx; if the page URL is null, imageUrl stays null.
			imageUrl = response.getUrl().substring(0, response.getUrl().lastIndexOf('/') + 1) + "CheckCode.aspx";
		}
		request.setUrl(imageUrl);
		HttpResponse imageResponse = new HttpResponse();
		client.executeRequest(request, imageResponse);
		return imageResponse;
	}

	/**
	 * Only hidden inputs are copied, so callers must add the visible fields themselves. The target
	 * is resolved against the page's directory and the Referer is the page URL.
	 */
	public static HttpRequest buildForm(CaptchaResponse response, String postUrl) {
		HttpRequest request = new HttpRequest();
		Document doc = Jsoup.parse(response.getHtml());
		Elements forms = doc.select("form[action]");
		Elements inputs = doc.select("input");
		Elements hrefs = doc.select("a[href]");

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		String mainUrl = null;
		for (Element v : inputs) {
			if (v.attr("type").equals("hidden")) {
				params.add(new BasicNameValuePair(v.attr("name"), v.attr("value")));
			}
		}
		mainUrl = response.getUrl();
		if(mainUrl == null){
			throw new IllegalArgumentException(CaptchaResponse.class.getName() + "  url is null!");
		}
		// When there are several forms, the action and method of the last one win.
		for (Element v : forms) {
			request.setUrl(mainUrl.substring(0, mainUrl.lastIndexOf('/') + 1)
					+ v.attr("action"));
			request.setMethod(v.attr("method"));
		}
		// A link whose text equals postUrl overrides the form target and forces a GET; with a null
		// postUrl no link matches.
		for (Element v : hrefs) {
			if (postUrl != null && postUrl.equals(v.text())) {
				request.setUrl(mainUrl.substring(0,
						mainUrl.lastIndexOf('/') + 1) + v.attr("href"));
				request.setMethod("get");
			}
		}
		request.setParams(params);
		request.addHeader(new BasicHeader("Referer", response.getUrl()));
		return request;
	}

	/**
	 * Returns true, or throws ServiceException when the HTML holds both the title and the footer
	 * text of a mobile Wi-Fi portal page.
	 */
	public static boolean checkNotBlocked(String html) throws ServiceException {
		if (html
				.contains("<title>欢迎使用中国移动wlan业务 - 首页</title>")
				&& html.contains("中国移动通信集团公司")) {
			throw new ServiceException("您可能是中国移动wlan或需要某种登陆！");
		}
		return true;
	}

	/**
	 * Loads the login URL (which jw.nc.url can override), rebuilds its form, adds
	 * TextBox1/TextBox2 credentials, the student role and the button, and POSTs it. It returns the
	 * page after login, or throws when the reply carries an alert.
	 */
	public static CaptchaResponse login(String username, String password)
			throws NetworkErrorException, RequestException, ServiceException {
		HttpRequest request = new HttpRequest();
		String url = System.getProperty("jw.nc.url", "http://218.65.107.173/(vjujwh45yqqckiueahvxjo45)/default2.aspx");
		request.setUrl(url);
		request.setMethod("get");
		CaptchaResponse response = new CaptchaResponse();
		CustomHttpClient client = CustomHttpClient.getInstance();
		client.executeRequest(request, response);
		checkNotBlocked(response.getHtml());
		request = buildForm(response, null);
		request.addParam(new BasicNameValuePair("TextBox1", username)).addParam(
				new BasicNameValuePair("TextBox2", password)).addParam(new BasicNameValuePair("RadioButtonList1", "学生"))
				.addParam(new BasicNameValuePair("Button1", "")).setMethod("post");
		// A fresh CaptchaResponse receives the POST reply; the GET reply was only needed to build
		// the form.
		response = new CaptchaResponse();
		client.executeRequest(request, response);
		checkAlert(response.getHtml());
		extractStudentName(response.getHtml());
		return response;
	}

	/**
	 * cr should be the response filled by fetchCaptcha, so that the hidden fields come from the
	 * page that preceded the captcha image. Unlike login, this uses the txtUserName and
	 * txtSecretCode field names.
	 */
	public static CaptchaResponse loginWithCaptcha(String username,
			String password, String checkCode, CaptchaResponse cr)
			throws NetworkErrorException, RequestException {
		CustomHttpClient client = CustomHttpClient.getInstance();
		HttpRequest request = buildForm(cr, null);
		request.addParam(new BasicNameValuePair("txtUserName", username))
				.addParam(new BasicNameValuePair("TextBox2", password))
				.addParam(new BasicNameValuePair("txtSecretCode", checkCode))
				.addParam(new BasicNameValuePair("lbLanguage", ""))
				.addParam(new BasicNameValuePair("RadioButtonList1", "学生"))
				.addParam(new BasicNameValuePair("Button1", ""));
		request.setMethod("post");
		CaptchaResponse response = new CaptchaResponse();
		client.executeRequest(request, response);
		checkAlert(response.getHtml());
		extractStudentName(response.getHtml());
		return response;
	}

	public static boolean checkAlert(String html) throws RequestException {
		if (html == null) {
			throw new RequestException("登陆失败！");
		}
		Document document = Jsoup.parse(html);
		Elements elements = document.select("script");
		for (Element ele : elements) {
			if (ele.data().indexOf("alert") != -1) {
				throw new RequestException(ele.data().replaceAll("[^\u4e00-\u9fa5]+",
						"") + "!");
			}
		}
		return true;
	}

	/**
	 * Expects an element with id xhxm; when it is missing, getElementById returns null and text()
	 * throws a NullPointerException.
	 */
	private static void extractStudentName(String html) {
		Document element = Jsoup.parse(html);
		String xm = element.getElementById("xhxm").text();
		String xs[] = xm.split("\\s+");
	}
}
