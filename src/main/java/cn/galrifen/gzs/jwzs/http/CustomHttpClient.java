/*
 * Wraps one shared Apache HttpClient that sends GET, POST and multipart requests, follows
 * redirects, keeps cookies and fills a TimedEntity with the final URL and the body. executeRequest
 * and upload build the request, run it through executeWithRetry, reject any status but 200, then
 * pass the body to handleResponse. An XML body is first parsed by checkAndRelogin; on an
 * unauthenticated result it calls login with the stored credentials and re-runs the same request
 * into the same entity, so the outer call then leaves the entity alone. Failures during the
 * exchange reach callers as NetworkErrorException.
 */
package cn.galrifen.gzs.jwzs.http;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.util.Log;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.helper.AccountManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * 自定义HttpClient
 */
public class CustomHttpClient {
    private final boolean debugMode; //是否为调试模式
    /**
     * Cookie store given to the client as its default, so cookies set by responses, the login's
     * among them, are sent on later matching requests made through this instance.
     */
    private org.apache.http.client.CookieStore httpContext;
    private org.apache.http.impl.client.CloseableHttpClient httpClient;
    /**
     * Lazily created single instance; all callers share its one cookie store and connection pool.
     */
    private static CustomHttpClient instance;

    /**
     * synchronized so two threads calling for the first time can't each build a client with its
     * own pool and cookie store.
     */
    public static synchronized CustomHttpClient getInstance() {
        if (instance == null) {
            instance = new CustomHttpClient();
        }
        return instance;
    }

    private CustomHttpClient() {
        this.debugMode = false;
        httpContext = new PersistentCookieStore(AppContext.getInstance());
        // Timeouts are in milliseconds: 5 s waiting for socket data, 2 s to connect, 3 s to lease
        // a connection from the pool below.
        org.apache.http.client.config.RequestConfig aConfig = org.apache.http.client.config.RequestConfig.custom().setCookieSpec("default").setSocketTimeout(5000).setConnectTimeout(2000).setConnectionRequestTimeout(3000).build();
        // Plain http only: the framework's own org.apache.http.conn.ssl classes are loaded in place of
        // the library's, so the library's TLS socket factory can't load; every URL this client gets is http.
        org.apache.http.impl.conn.PoolingHttpClientConnectionManager connectionManager = new org.apache.http.impl.conn.PoolingHttpClientConnectionManager(
                org.apache.http.config.RegistryBuilder.<org.apache.http.conn.socket.ConnectionSocketFactory>create()
                        .register("http", org.apache.http.conn.socket.PlainConnectionSocketFactory.getSocketFactory()).build());
        // Pool limits: 200 connections in total, 20 per host by default, and 50 for localhost port
        // 80.
        connectionManager.setMaxTotal(200);
        connectionManager.setDefaultMaxPerRoute(20);
        HttpHost localHost = new HttpHost("localhost", 80);
        connectionManager.setMaxPerRoute(new org.apache.http.conn.routing.HttpRoute(localHost), 50);
        // LaxRedirectStrategy also follows redirects answered to POST requests; the locations it
        // visits are recorded in the per-request context that resolveUri reads.
        org.apache.http.impl.client.LaxRedirectStrategy strategy = new org.apache.http.impl.client.LaxRedirectStrategy();
        httpClient = org.apache.http.impl.client.HttpClientBuilder.create().setRedirectStrategy(strategy).setDefaultCookieStore(httpContext).setConnectionManager(connectionManager).setDefaultRequestConfig(aConfig).build();
        Log.e("CustomHttpClient", "CustomHttpClient被创建....");
    }

    /**
     * Tries execute up to three times. Each IOException, ClientProtocolException included, uses
     * one attempt and the third failure is rethrown; e.g. fail, fail, succeed returns the third
     * response. A non-200 answer is not an exception, so it comes back without a retry. The
     * context passed in collects the target host and redirects for resolveUri.
     */
    private org.apache.http.client.methods.CloseableHttpResponse executeWithRetry(org.apache.http.protocol.HttpContext context, org.apache.http.client.methods.HttpUriRequest httpRequest) throws IOException {
        int retry = 3;
        org.apache.http.client.methods.CloseableHttpResponse httpResponse = null;
        while (retry > 0) {
            try {
                if(retry<3) {
                    Logger.debug("CustomHttpClient","尝试重新请求retry:"+retry);
                }

                httpResponse = httpClient.execute(httpRequest, context);
                Logger.debug("CustomHttpClient", "未重试请求成功!");
                break;
            } catch (ClientProtocolException e) {
                retry--;
                if (retry < 1) {
                    Logger.debug("CustomHttpClient", "重试3失败");
                    throw e;
                }
            } catch (IOException e) {
                retry--;
                if (retry < 1) {
                    Logger.debug("CustomHttpClient", "重试3失败");
                    throw e;
                }
            }
        }
        return httpResponse;
    }

    /**
     * Posts the credentials as form fields and parses the response body into a Result that callers
     * compare with Result.SUCCESS. It goes through executeRequest, so a non-200 status or network
     * failure surfaces as NetworkErrorException.
     */
    public Result login(String username, String password) throws NetworkErrorException, SAXException {
        HttpRequest request = new HttpRequest();
        request.setUri("http://jwzs.example:9001/ZhuShou/zhushou/mobileLogin.action");
        request.addParam(new org.apache.http.message.BasicNameValuePair("user.userName", EmojiUtils.stripAtSuffix(username)))
                .addParam(new org.apache.http.message.BasicNameValuePair("user.password", password));
        // Lower case works because executeRequest compares the method ignoring case.
        request.setMethod("post");
        HttpResponse response = new HttpResponse();
        executeRequest(request, response);
        return Result.parse(response.getContent());
    }

    /**
     * Same flow as executeRequest, but the body is the multipart entity built by the request, with
     * no parameter encoding. The request object goes on to handleResponse so a forced re-login can
     * call upload again with it.
     */
    public void upload(MultipartUploadRequest multipartUploadRequest, TimedEntity entity) throws NetworkErrorException {
        String uri = multipartUploadRequest.getUri();
        if (uri == null) {
            throw new IllegalArgumentException("url is null!");
        }
        org.apache.http.client.methods.HttpPost httpRequest = new org.apache.http.client.methods.HttpPost(uri);
        httpRequest.setEntity(multipartUploadRequest.getEntity());

        org.apache.http.protocol.HttpContext context = org.apache.http.client.protocol.HttpClientContext.create();
        org.apache.http.HttpResponse response = null;
        try {
            response = executeWithRetry(context, httpRequest);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 200 counts as success; abort() shuts the connection so it is not reused, and
            // the exception thrown next is caught below and wrapped again.
            if (statusCode != 200) {
                Logger.debug("CustomHttpClient", "连接状态码:" + statusCode);
                httpRequest.abort();
                throw new NetworkErrorException("上传中止!");
            }

            // The entity's name gets the final URL after redirects, not the one requested.
            String hostName = resolveUri(httpRequest, context);
            entity.setName(hostName);
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                handleResponse(multipartUploadRequest, entity, httpEntity);
            }
        } catch (Exception e) {
            throw new NetworkErrorException(e);
        }
    }

    /**
     * Stores the content length in the entity's timestamp (-1 when the server sends none), then
     * fills the entity by its runtime type: text for CaptchaResponse, bytes for BinaryEntity, a
     * stream for HttpResponse; any other type gets nothing. XML bodies have already been read
     * fully by checkAndRelogin, so then the data comes from its in-memory stream, not the live
     * entity.
     */
    private void handleResponse(BaseRequest request, TimedEntity entity, HttpEntity httpEntity) throws NetworkErrorException, ReloginException, IOException {
        long timestamp = httpEntity.getContentLength();
        entity.setTimestamp(timestamp);
        Logger.debug("CustomHttpClient", "entity isStreaming:" + httpEntity.isStreaming());
        Logger.debug("CustomHttpClient", "entity contentLength：" + httpEntity.getContentLength());
        InputStream in = null;
        boolean checked = false;
        org.apache.http.Header contentType = httpEntity.getContentType();
        if (contentType != null) {
            Logger.debug("CustomHttpClient", "contentType Name:" + contentType.getName() + " Value:" + contentType.getValue());
        }
        // Only bodies whose Content-Type contains application/xml are checked for a lost session;
        // images and other bodies go straight through.
        if (contentType != null && contentType.getValue() != null && contentType.getValue().contains("application/xml")) {
            checked = true;
            in = checkAndRelogin(request, entity, httpEntity);
        }

        // A null stream after the check means the request was repeated after re-login and that
        // call already filled the entity.
        if (checked && in == null) {
            //已重新登录并重新执行了请求
            return;
        }

        if (entity instanceof CaptchaResponse) {
            if (checked) {
                ((CaptchaResponse) entity).setText(StringUtils2.readStream(in));
            } else {
                // The charset is taken from the response's Content-Type header when it names one.
                java.nio.charset.Charset charset = org.apache.http.entity.ContentType.getOrDefault(httpEntity).getCharset();
                ((CaptchaResponse) entity).setText(org.apache.http.util.EntityUtils.toString(httpEntity, charset));
                // Makes sure the content stream is closed so the pooled connection is released.
                org.apache.http.util.EntityUtils.consumeQuietly(httpEntity);
            }
        } else if (entity instanceof BinaryEntity) {
            if (checked) {
                ((BinaryEntity) entity).setData(StringUtils2.readBytes(in));
            } else {
                ((BinaryEntity) entity).setData(org.apache.http.util.EntityUtils.toByteArray(httpEntity));
                org.apache.http.util.EntityUtils.consumeQuietly(httpEntity);
            }
        } else if (entity instanceof HttpResponse) {
            if (checked) {
                ((HttpResponse) entity).setContent(in);
            } else {
                // The live stream goes to the caller unread, so the pooled connection stays leased
                // until the caller reads it to the end or closes it.
                InputStream content = httpEntity.getContent();
                ((HttpResponse) entity).setContent(content);
            }
        }
    }

    /**
     * Appends the UTF-8 form-encoded parameters as a query string, e.g. uri /a with a=1 and b="x
     * y" gives /a?a=1&b=x+y; with null params the URL is used unchanged.
     */
    private org.apache.http.client.methods.HttpUriRequest createGetRequest(String uri, List params, org.apache.http.Header header) {
        String url = uri;
        if (params != null) {
            String paramStr = org.apache.http.client.utils.URLEncodedUtils.format(params, Consts.UTF_8);
            url = uri + "?" + paramStr;
        }
        Logger.debug("CustomHttpClient", "请求url添加类参数后:" + url);
        org.apache.http.client.methods.HttpGet get = new org.apache.http.client.methods.HttpGet(url);
        if (header != null) {
            get.addHeader(header);
        }
        return get;
    }

    /**
     * Sends the parameters as a UTF-8 application/x-www-form-urlencoded body; with null params the
     * POST has no body.
     */
    private org.apache.http.client.methods.HttpUriRequest createPostRequest(String uri, List params, org.apache.http.Header header) {
        org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(uri);
        if (header != null) {
            httpPost.addHeader(header);
        }
        httpPost.setEntity(params != null ? new org.apache.http.client.entity.UrlEncodedFormEntity(params, Consts.UTF_8) : null);

        return httpPost;
    }

    /**
     * Builds a GET or POST from the request, executes it with retries and fills the entity. A null
     * URI or a method other than get or post, in any case, throws IllegalArgumentException before
     * anything is sent, and those are not wrapped.
     */
    public void executeRequest(HttpRequest request, TimedEntity entity) throws NetworkErrorException {
        String uri = request.getUri();
        if (uri == null) {
            throw new IllegalArgumentException("url is null!");
        }
        // Spaces are escaped by hand because HttpGet and HttpPost parse the string as a
        // java.net.URI, which rejects a raw space.
        uri = uri.replace(" ", "%20");
        List params = request.getParams();
        org.apache.http.Header header = request.getHeader();
        String method = request.getMethod();
        org.apache.http.protocol.HttpContext context = org.apache.http.client.protocol.HttpClientContext.create();
        org.apache.http.client.methods.CloseableHttpResponse response = null;
        org.apache.http.client.methods.HttpUriRequest httpRequest = null;
        Logger.debug("CustomHttpClient", "请求地址未加参数前:" + uri);
        if (!"get".equalsIgnoreCase(method) && !"post".equalsIgnoreCase(method)) {
            throw new IllegalArgumentException("请求方式" + method + " 错误!");
        }
        try {
            if ("get".equalsIgnoreCase(method)) {
                httpRequest = createGetRequest(uri, params, header);
            } else if ("post".equalsIgnoreCase(method)) {
                httpRequest = createPostRequest(uri, params, header);
            }

            response = executeWithRetry(context, httpRequest); // 尝试重新请求
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                Logger.debug("CustomHttpClient", "请求状态码:" + statusCode);
                httpRequest.abort();
                throw new NetworkErrorException("网络请求中止!");
            }

            // resolveUri must run after execute, since the exchange is what fills the context's
            // target host and redirect list.
            String hostName = resolveUri(httpRequest, context);
            entity.setName(hostName);
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                handleResponse(request, entity, httpEntity);
            }
        } catch (Exception e) {
            throw new NetworkErrorException(e);
        }
    }

    private String resolveUri(org.apache.http.client.methods.HttpUriRequest httpRequest, org.apache.http.protocol.HttpContext context) throws URISyntaxException {
        HttpHost host = ((org.apache.http.client.protocol.HttpClientContext) context).getTargetHost();
        List redirects = ((org.apache.http.client.protocol.HttpClientContext) context).getRedirectLocations();

        URI redirectUri = org.apache.http.client.utils.URIUtils.resolve(httpRequest.getURI(), host, redirects);
        String ascii = redirectUri.toASCIIString();
        Logger.debug("Final HTTP location: " + ascii);
        String hostName = redirectUri.getHost();
        String scheme = redirectUri.getScheme();
        int port = redirectUri.getPort();
        Logger.debug("HostName:" + hostName + " SchemeName:" + scheme + "  Port:" + port);
        return redirectUri.toASCIIString();
    }

    /**
     * 检查用户是否已掉线,如有必要则自动重新登录
     *
     * @return 若重登成功,则返回null, 否则返回响应内容流
     */
    private InputStream checkAndRelogin(BaseRequest request, TimedEntity entity, HttpEntity httpEntity) throws NetworkErrorException, ReloginException, IOException {
        byte[] data = null;
        try {
            // The body is read fully into memory because it is parsed here and may still be needed
            // by the caller; the returned stream is a fresh view of the same bytes.
            data = org.apache.http.util.EntityUtils.toByteArray(httpEntity);
            org.apache.http.util.EntityUtils.consumeQuietly(httpEntity);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            Result result = Result.parse(byteArrayInputStream);
            Logger.debug("CustomHttpClient", "checkAndReLogin Result:" + result);
            if (Result.UNAUTHENTICATED.equals(result)) { // 未授权，尝试重新登录
                AccountManager accountManager = AccountManager.getInstance();
                String studentId = accountManager.getUsername();
                String password = accountManager.getPassword();
                // Re-login is tried only when both stored credentials are non-blank; otherwise
                // control goes straight to the broadcast below.
                if (!StringUtils2.isBlank(studentId) && !StringUtils2.isBlank(password)) {
                    //尝试重新登陆
                    Result reLoginResult = login(studentId, password);
                    if (Result.SUCCESS.equals(reLoginResult)) {
                        // 重新登录成功，再次执行本次请求
                        if (request instanceof HttpRequest) {
                            // The repeated call fills the same entity, so null tells
                            // handleResponse to leave it alone.
                            executeRequest((HttpRequest) request, entity);
                            return null;
                        } else if (request instanceof MultipartUploadRequest) {
                            upload((MultipartUploadRequest) request, entity);
                            return null;
                        }
                    }
                }

                // Reached when credentials are blank, login does not return SUCCESS, or the
                // request is neither type: a broadcast with this action is sent, and the exception
                // ends the request, reaching the caller wrapped in NetworkErrorException.
                Intent intent = new Intent("cn.galrifen.gzs.jwzs.relogin");
                AppContext.getInstance().sendBroadcast(intent);
                throw new ReloginException("尝试重新登陆失败");
            }
        } catch (SAXException e) {
            // A body that can't be parsed as a Result is treated as an ordinary response and
            // returned as read.
            e.printStackTrace();
        }
        return new ByteArrayInputStream(data);
    }
}
