// Stand-in for the app's back ends (the campus "ZhuShou" server and the school's academic web system).
// Not the real servers: a small HTTP server on 127.0.0.1 that keeps what is posted in memory, loads its
// starting data from stubs/data, and answers each action in the format that the app's parsers read.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** The ZhuShou server's port: http://<host>.example:9001/ZhuShou/zhushou/<action>.action */
    public static final int PORT = 9001;

    /** One action of /ZhuShou/zhushou/: gets the request, answers it. */
    public interface Action {
        void handle(Request request) throws IOException;
    }

    /** The modules, each a class with a static register(StubServer); one line each. */
    static final String[] MODULES = {
        "stubs.Campus",
        "stubs.News",
        "stubs.JwModule",
        "stubs.Update",
        "stubs.Square",
    };

    final Map<String, Action> actions = new ConcurrentHashMap<>();
    /** Logged-in sessions: cookie JSESSIONID (Domain=.example, so every *.example host gets it) -> user name. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Files served by GET at FILES + name: uploads and the pictures the data names. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public static final String FILES = "http://uploads.example:" + PORT + "/ZhuShou/files/";
    public final Path data;
    public final HttpServer server;

    public StubServer(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/ZhuShou/zhushou/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
            Action action = actions.get(name);
            Request request = new Request(this, exchange);
            try {
                if (action == null) {
                    request.reply(404, "text/plain", "no action " + name);
                } else {
                    action.handle(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                request.reply(500, "text/plain", String.valueOf(e));
            }
        });
        server.createContext("/ZhuShou/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/ZhuShou/files/".length());
            byte[] bytes = files.get(name);
            Request request = new Request(this, exchange);
            if (bytes == null) {
                request.reply(404, "text/plain", "no file " + name);
            } else {
                String type = URLConnection.guessContentTypeFromName(name);
                request.reply(200, type == null ? "application/octet-stream" : type, bytes);
            }
        });
    }

    /** Keeps a file and gives its absolute http:// URL. */
    public String saveFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return FILES + name;
    }

    /** Starts a session for the user: the reply sets its cookie. */
    public void login(Request request, String user) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, user);
        request.exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/; Domain=.example");
    }

    /** The Result document the app's parsers read (errorCode 0 success, -1 failure, -2 not logged in, -3 bad credentials). */
    public static String result(int code, String message) {
        return "<result><errorCode>" + code + "</errorCode><errorMessage>" + esc(message) + "</errorMessage></result>";
    }

    public void action(String name, Action action) {
        actions.put(name, action);
    }

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/data");
        StubServer stub = new StubServer(data, PORT);
        for (String module : MODULES) {
            Class.forName(module).getMethod("register", StubServer.class).invoke(null, stub);
        }
        stub.server.start();
        System.out.println("stub server on 127.0.0.1:" + PORT);
    }

    /** A request: its form (query string and url-encoded or multipart body), headers and cookies. */
    public static class Request {
        public final StubServer stub;
        public final HttpExchange exchange;
        public final byte[] body;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts: field name -> bytes, and field name -> the file name sent. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();

        Request(StubServer stub, HttpExchange exchange) throws IOException {
            this.stub = stub;
            this.exchange = exchange;
            this.body = readAll(exchange.getRequestBody());
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1));
            } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
            }
        }

        void parseMultipart(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    files.put(name.group(1), bytes);
                    fileNames.put(name.group(1), file.group(1));
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        /** The user of this request's session, or null when it has none. */
        public String user() {
            String cookies = header("Cookie");
            if (cookies != null) {
                for (String cookie : cookies.split(";\\s*")) {
                    if (cookie.startsWith("JSESSIONID=") && stub.sessions.containsKey(cookie.substring(11))) {
                        return stub.sessions.get(cookie.substring(11));
                    }
                }
            }
            return null;
        }

        /** Answers errorCode -2 as application/xml, which makes the app log in again and repeat the request. */
        public void unauthenticated() throws IOException {
            xml(result(-2, "not logged in"));
        }

        void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public void reply(int status, String contentType, String text) throws IOException {
            reply(status, contentType + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public void reply(int status, String contentType, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        public void xml(String xml) throws IOException {
            reply(200, "application/xml", xml);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Escapes text for an XML element or attribute. */
    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
