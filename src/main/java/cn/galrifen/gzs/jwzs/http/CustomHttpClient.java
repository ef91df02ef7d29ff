package cn.galrifen.gzs.jwzs.http;

import a.a.a.a.b.e_2;
import a.a.a.a.c_2;
import a.a.a.a.k_2;
import a.a.a.a.n_2;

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
    private a.a.a.a.b.g httpContext;
    private a.a.a.a.i.b.e httpClient;
    private static CustomHttpClient instance;

    public static synchronized CustomHttpClient getInstance() {
        if (instance == null) {
            instance = new CustomHttpClient();
        }
        return instance;
    }

    private CustomHttpClient() {
        this.debugMode = false;
        httpContext = new PersistentCookieStore(AppContext.getInstance());
        a.a.a.a.b.a.a_2 aConfig = a.a.a.a.b.a.a_2.r().a("default").d(5000).c(2000).b(3000).a();
        a.a.a.a.i.c.p connectionManager = new a.a.a.a.i.c.p();
        connectionManager.a(200);
        connectionManager.b(20);
        n_2 localHost = new n_2("localhost", 80);
        connectionManager.a(new a.a.a.a.e.a.b_2(localHost), 50);
        a.a.a.a.i.b.r strategy = new a.a.a.a.i.b.r();
        httpClient = a.a.a.a.i.b.m.a().a(strategy).a(httpContext).a(connectionManager).a(aConfig).b();
        Log.e("CustomHttpClient", "CustomHttpClient被创建....");
    }

    private a.a.a.a.b.c.b_2 executeWithRetry(a.a.a.a.n.d context, a.a.a.a.b.c.m httpRequest) throws IOException {
        int retry = 3;
        a.a.a.a.b.c.b_2 httpResponse = null;
        while (retry > 0) {
            try {
                if(retry<3) {
                    Logger.b("CustomHttpClient","尝试重新请求retry:"+retry);
                }

                httpResponse = httpClient.a(httpRequest, context);
                Logger.b("CustomHttpClient", "未重试请求成功!");
                break;
            } catch (e_2 e) {
                retry--;
                if (retry < 1) {
                    Logger.b("CustomHttpClient", "重试3失败");
                    throw e;
                }
            } catch (IOException e) {
                retry--;
                if (retry < 1) {
                    Logger.b("CustomHttpClient", "重试3失败");
                    throw e;
                }
            }
        }
        return httpResponse;
    }

    public Result login(String username, String password) throws NetworkErrorException, SAXException {
        HttpRequest request = new HttpRequest();
        request.setUri("http://jwzs.example:9001/ZhuShou/zhushou/mobileLogin.action");
        request.setHeader(new a.a.a.a.k.m("user.userName", EmojiUtils.stripAtSuffix(username)))
                .setHeader(new a.a.a.a.k.m("user.password", password));
        request.setMethod("post");
        HttpResponse response = new HttpResponse();
        executeRequest(request, response);
        return Result.parse(response.getContent());
    }

    public void upload(MultipartUploadRequest multipartUploadRequest, TimedEntity entity) throws NetworkErrorException {
        String uri = multipartUploadRequest.getUri();
        if (uri == null) {
            throw new IllegalArgumentException("url is null!");
        }
        a.a.a.a.b.c.h httpRequest = new a.a.a.a.b.c.h(uri);
        httpRequest.a(multipartUploadRequest.getEntity());

        a.a.a.a.n.d context = a.a.a.a.b.e.a_2.a();
        a.a.a.a.s response = null;
        try {
            response = executeWithRetry(context, httpRequest);
            int statusCode = response.a().b();
            if (statusCode != 200) {
                Logger.b("CustomHttpClient", "连接状态码:" + statusCode);
                httpRequest.h();
                throw new NetworkErrorException("上传中止!");
            }

            String hostName = resolveUri(httpRequest, context);
            entity.setName(hostName);
            k_2 httpEntity = response.b();
            if (httpEntity != null) {
                handleResponse(multipartUploadRequest, entity, httpEntity);
            }
        } catch (Exception e) {
            throw new NetworkErrorException(e);
        }
    }

    private void handleResponse(BaseRequest request, TimedEntity entity, k_2 httpEntity) throws NetworkErrorException, ReloginException, IOException {
        long timestamp = httpEntity.c();
        entity.setTimestamp(timestamp);
        Logger.b("CustomHttpClient", "entity isStreaming:" + httpEntity.g());
        Logger.b("CustomHttpClient", "entity contentLength：" + httpEntity.c());
        InputStream in = null;
        boolean checked = false;
        a.a.a.a.e_2 contentType = httpEntity.d();
        if (contentType != null) {
            Logger.b("CustomHttpClient", "contentType Name:" + contentType.c() + " Value:" + contentType.d());
        }
        if (contentType != null && contentType.d() != null && contentType.d().contains("application/xml")) {
            checked = true;
            in = checkAndRelogin(request, entity, httpEntity);
        }

        if (checked && in == null) {
            //已重新登录并重新执行了请求
            return;
        }

        if (entity instanceof CaptchaResponse) {
            if (checked) {
                ((CaptchaResponse) entity).setText(StringUtils2.readStream(in));
            } else {
                String charset = a.a.a.a.g.e.b(httpEntity).b();
                ((CaptchaResponse) entity).setText(a.a.a.a.p.g.a(httpEntity, charset));
                a.a.a.a.p.g.a(httpEntity);
            }
        } else if (entity instanceof BinaryEntity) {
            if (checked) {
                ((BinaryEntity) entity).setData(StringUtils2.readBytes(in));
            } else {
                ((BinaryEntity) entity).setData(a.a.a.a.p.g.c(httpEntity));
                a.a.a.a.p.g.a(httpEntity);
            }
        } else if (entity instanceof HttpResponse) {
            if (checked) {
                ((HttpResponse) entity).setContent(in);
            } else {
                InputStream content = httpEntity.f();
                ((HttpResponse) entity).setContent(content);
            }
        }
    }

    private a.a.a.a.b.c.m createGetRequest(String uri, List params, a.a.a.a.e_2 header) {
        String url = uri;
        if (params != null) {
            String paramStr = a.a.a.a.b.f.g.a(params, c_2.a);
            url = uri + "?" + paramStr;
        }
        Logger.b("CustomHttpClient", "请求url添加类参数后:" + url);
        a.a.a.a.b.c.f get = new a.a.a.a.b.c.f(url);
        if (header != null) {
            get.a(header);
        }
        return get;
    }

    private a.a.a.a.b.c.m createPostRequest(String uri, List params, a.a.a.a.e_2 header) {
        a.a.a.a.b.c.h httpPost = new a.a.a.a.b.c.h(uri);
        if (header != null) {
            httpPost.a(header);
        }
        httpPost.a(params != null ? new a.a.a.a.b.b.f(params, c_2.a) : null);

        return httpPost;
    }

    public void executeRequest(HttpRequest request, TimedEntity entity) throws NetworkErrorException {
        String uri = request.getUri();
        if (uri == null) {
            throw new IllegalArgumentException("url is null!");
        }
        uri = uri.replace(" ", "%20");
        List params = request.getParams();
        a.a.a.a.e_2 header = request.getHeader();
        String method = request.getMethod();
        a.a.a.a.n.d context = a.a.a.a.b.e.a_2.a();
        a.a.a.a.b.c.b_2 response = null;
        a.a.a.a.b.c.m httpRequest = null;
        Logger.b("CustomHttpClient", "请求地址未加参数前:" + uri);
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
            int statusCode = response.a().b();
            if (statusCode != 200) {
                Logger.b("CustomHttpClient", "请求状态码:" + statusCode);
                httpRequest.h();
                throw new NetworkErrorException("网络请求中止!");
            }

            String hostName = resolveUri(httpRequest, context);
            entity.setName(hostName);
            k_2 httpEntity = response.b();
            if (httpEntity != null) {
                handleResponse(request, entity, httpEntity);
            }
        } catch (Exception e) {
            throw new NetworkErrorException(e);
        }
    }

    private String resolveUri(a.a.a.a.b.c.m httpRequest, a.a.a.a.n.d context) throws URISyntaxException {
        n_2 host = ((a.a.a.a.b.e.a_2) context).r();
        List redirects = ((a.a.a.a.b.e.a_2) context).c();

        URI redirectUri = a.a.a.a.b.f.f.a(httpRequest.j(), host, redirects);
        String ascii = redirectUri.toASCIIString();
        Logger.b("Final HTTP location: " + ascii);
        String hostName = redirectUri.getHost();
        String scheme = redirectUri.getScheme();
        int port = redirectUri.getPort();
        Logger.b("HostName:" + hostName + " SchemeName:" + scheme + "  Port:" + port);
        return redirectUri.toASCIIString();
    }

    /**
     * 检查用户是否已掉线,如有必要则自动重新登录
     *
     * @return 若重登成功,则返回null, 否则返回响应内容流
     */
    private InputStream checkAndRelogin(BaseRequest request, TimedEntity entity, k_2 httpEntity) throws NetworkErrorException, ReloginException, IOException {
        byte[] data = null;
        try {
            data = a.a.a.a.p.g.c(httpEntity);
            a.a.a.a.p.g.a(httpEntity);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            Result result = Result.parse(byteArrayInputStream);
            Logger.b("CustomHttpClient", "checkAndReLogin Result:" + result);
            if (Result.UNAUTHENTICATED.equals(result)) { // 未授权，尝试重新登录
                AccountManager accountManager = AccountManager.getInstance();
                String studentId = accountManager.getStudentId();
                String password = accountManager.getPassword();
                if (!StringUtils2.isBlank(studentId) && !StringUtils2.isBlank(password)) {
                    //尝试重新登陆
                    Result reLoginResult = login(studentId, password);
                    if (Result.SUCCESS.equals(reLoginResult)) {
                        // 重新登录成功，再次执行本次请求
                        if (request instanceof HttpRequest) {
                            executeRequest((HttpRequest) request, entity);
                            return null;
                        } else if (request instanceof MultipartUploadRequest) {
                            upload((MultipartUploadRequest) request, entity);
                            return null;
                        }
                    }
                }

                Intent intent = new Intent("cn.galrifen.gzs.jwzs.relogin");
                AppContext.getInstance().sendBroadcast(intent);
                throw new ReloginException("尝试重新登陆失败");
            }
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return new ByteArrayInputStream(data);
    }
}
