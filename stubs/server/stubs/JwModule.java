// Stand-in for the school's academic web system (two campuses: /jw/nc/ logs in directly, /jw/gz/ with a
// captcha) and for the CET score query service (/cet/). Not the real servers: pages in the form the app's
// parsers read (LoginHelper, CoursePageParser, PageParser, CetQueryClient), built from stubs/data/jw.txt.
// The session is kept by the ASP.NET_SessionId cookie. GET /jw/_last_captcha tells the last captcha code
// that was drawn (a hook for tests, which can't read the image).
package stubs;

import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class JwModule {
    static final List<String[]> rows = new ArrayList<>();
    static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();
    static volatile String lastCaptcha = "";

    static class Session {
        String viewState = token();
        String captcha;
        String student;
    }

    public static void register(StubServer stub) throws IOException {
        for (String line : Files.readAllLines(stub.data.resolve("jw.txt"), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        stub.server.createContext("/jw/", exchange -> serve(stub, exchange, JwModule::jw));
        stub.server.createContext("/cet/", exchange -> serve(stub, exchange, JwModule::cet));
    }

    static void serve(StubServer stub, HttpExchange exchange, StubServer.Action action) throws IOException {
        StubServer.Request request = new StubServer.Request(stub, exchange);
        try {
            action.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            request.reply(500, "text/plain", String.valueOf(e));
        }
    }

    static List<String[]> rows(String kind, String key) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(kind) && (key == null || row[1].equals(key))) {
                found.add(row);
            }
        }
        return found;
    }

    static String token() {
        return Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    }

    static String esc(String s) {
        return StubServer.esc(s);
    }

    static void html(StubServer.Request request, String body) throws IOException {
        request.reply(200, "text/html", "<html><head><title>教务管理系统</title></head><body>" + body + "</body></html>");
    }

    static Session session(StubServer.Request request) {
        String cookies = request.header("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";\\s*")) {
                if (cookie.startsWith("ASP.NET_SessionId=")) {
                    return sessions.get(cookie.substring(cookie.indexOf('=') + 1));
                }
            }
        }
        return null;
    }

    static void jw(StubServer.Request request) throws IOException {
        String path = request.exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        boolean gz = path.startsWith("/jw/gz/");
        boolean post = "POST".equals(request.exchange.getRequestMethod());
        Session session = session(request);
        if (path.equals("/jw/_last_captcha")) {
            request.reply(200, "text/plain", lastCaptcha);
        } else if (page.isEmpty()) {
            request.exchange.getResponseHeaders().set("Location", path + "default2.aspx");
            request.exchange.sendResponseHeaders(302, -1);
            request.exchange.close();
        } else if (page.equals("default2.aspx") && !post || session == null) {
            loginPage(request, gz);
        } else if (page.equals("default2.aspx")) {
            login(request, session, gz);
        } else if (page.equals("CheckCode.aspx")) {
            captcha(request, session);
        } else if (session.student == null) {
            html(request, "<script language='javascript'>alert('请先登录系统！');</script>");
        } else if (page.equals("xskbcx.aspx")) {
            timetable(request, session, post);
        } else if (page.equals("xscj_gc.aspx")) {
            grades(request, session, post);
        } else {
            request.reply(404, "text/plain", "no page " + page);
        }
    }

    static void loginPage(StubServer.Request request, boolean gz) throws IOException {
        String id = token();
        Session session = new Session();
        sessions.put(id, session);
        request.exchange.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + id + "; path=/");
        String fields = gz
                ? "<input name=\"txtUserName\" type=\"text\"><input name=\"TextBox2\" type=\"password\">"
                + "<input name=\"txtSecretCode\" type=\"text\"><img src=\"CheckCode.aspx\">"
                : "<input name=\"TextBox1\" type=\"text\"><input name=\"TextBox2\" type=\"password\">";
        html(request, "<form name=\"form1\" method=\"post\" action=\"default2.aspx\">"
                + "<input type=\"hidden\" name=\"__VIEWSTATE\" value=\"" + session.viewState + "\">" + fields
                + "<input type=\"submit\" name=\"Button1\" value=\"登录\"></form>");
    }

    static void alert(StubServer.Request request, String message) throws IOException {
        html(request, "<script language='javascript' defer>alert('" + message + "');</script>");
    }

    static void login(StubServer.Request request, Session session, boolean gz) throws IOException {
        String user = request.param(gz ? "txtUserName" : "TextBox1");
        String code = session.captcha;
        session.captcha = null;
        if (!session.viewState.equals(request.param("__VIEWSTATE"))) {
            alert(request, "页面已过期，请重新登录！！");
            return;
        }
        if (gz && (code == null || !code.equalsIgnoreCase(request.param("txtSecretCode")))) {
            alert(request, "验证码不正确！！");
            return;
        }
        List<String[]> students = rows("student", user);
        if (students.isEmpty() || !students.get(0)[3].equals(gz ? "gz" : "nc")) {
            alert(request, "用户名不存在或未按照要求参加教学活动！！");
            return;
        }
        String[] student = students.get(0);
        if (!student[2].equals(request.param("TextBox2"))) {
            alert(request, "密码错误！！");
            return;
        }
        session.student = user;
        html(request, "<div class=\"info\"><span id=\"xhxm\">" + esc(user) + "  " + esc(student[4]) + "同学</span></div>"
                + "<ul class=\"nav\"><li><a href=\"xskbcx.aspx?xh=" + esc(user) + "\">学生个人课表</a></li>"
                + "<li><a href=\"xscj_gc.aspx?xh=" + esc(user) + "\">成绩查询</a></li></ul>");
    }

    static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    /** Draws a new four-digit code for the session in a small 3x5 dot font, as a PNG. */
    static void captcha(StubServer.Request request, Session session) throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(random.nextInt(10));
        }
        session.captcha = code.toString();
        lastCaptcha = session.captcha;
        BufferedImage image = new BufferedImage(72, 27, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 72; x++) {
            for (int y = 0; y < 27; y++) {
                image.setRGB(x, y, 0xF0F0E0);
            }
        }
        for (int i = 0; i < 4; i++) {
            int glyph = DIGITS[code.charAt(i) - '0'];
            for (int bit = 0; bit < 15; bit++) {
                if ((glyph >> (14 - bit) & 1) != 0) {
                    for (int dx = 0; dx < 4; dx++) {
                        for (int dy = 0; dy < 4; dy++) {
                            image.setRGB(4 + i * 17 + bit % 3 * 4 + dx, 3 + bit / 3 * 4 + dy, 0x203080);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        request.exchange.getResponseHeaders().set("Content-Type", "image/png");
        request.exchange.sendResponseHeaders(200, png.size());
        request.exchange.getResponseBody().write(png.toByteArray());
        request.exchange.close();
    }

    /** The student's number, name, academy, major and class, as spans of the given ids. */
    static String studentLabels(String[] s, String majorLabel, String... ids) {
        String[] texts = {"学号：" + s[1], "姓名：" + s[4], "学院：" + s[5], majorLabel + s[6], "行政班：" + s[7]};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            sb.append("<span id=\"").append(ids[i]).append("\">").append(esc(texts[i])).append("</span>");
        }
        return sb.toString();
    }

    static String options(String id, TreeSet<String> values, String selected) {
        StringBuilder sb = new StringBuilder("<select name=\"" + id + "\" id=\"" + id + "\">");
        for (String v : values) {
            sb.append("<option").append(v.equals(selected) ? " selected=\"selected\"" : "")
                    .append(" value=\"").append(esc(v)).append("\">").append(esc(v)).append("</option>");
        }
        return sb.append("</select>").toString();
    }

    /** The timetable of the term asked by xnd/xqd (posted), else the student's latest term. */
    static void timetable(StubServer.Request request, Session session, boolean post) throws IOException {
        String[] student = rows("student", session.student).get(0);
        List<String[]> courses = rows("course", session.student);
        TreeSet<String> years = new TreeSet<>();
        TreeSet<String> terms = new TreeSet<>();
        String latest = "";
        for (String[] c : courses) {
            years.add(c[2]);
            terms.add(c[3]);
            latest = (c[2] + c[3]).compareTo(latest) > 0 ? c[2] + c[3] : latest;
        }
        String year = post ? request.param("xnd") : latest.isEmpty() ? "" : latest.substring(0, latest.length() - 1);
        String term = post ? request.param("xqd") : latest.isEmpty() ? "" : latest.substring(latest.length() - 1);
        String[][] grid = new String[12][7];
        for (String[] c : courses) {
            if (c[2].equals(year) && c[3].equals(term)) {
                int day = "一二三四五六日".indexOf(c[5].charAt(1));
                int period = c[5].charAt(3) - '1';
                String cell = "<a href=\"kcxx.aspx?kc=" + esc(c[4]) + "\">" + esc(c[4]) + "<br>" + esc(c[5]) + "<br>"
                        + esc(c[6]) + "<br>" + esc(c[7]) + "</a>";
                grid[period][day] = grid[period][day] == null ? cell : grid[period][day] + "<br><br>" + cell;
            }
        }
        StringBuilder table = new StringBuilder("<table id=\"Table1\" class=\"blacktab\"><tr><td>时间</td>");
        for (char d : "一二三四五六日".toCharArray()) {
            table.append("<td>星期").append(d).append("</td>");
        }
        table.append("</tr>");
        for (int p = 0; p < 12; p++) {
            table.append("<tr><td>第").append(p + 1).append("节</td>");
            for (int d = 0; d < 7; d++) {
                table.append("<td>").append(grid[p][d] == null ? "&nbsp;" : grid[p][d]).append("</td>");
            }
            table.append("</tr>");
        }
        html(request, "<form name=\"xskb_form\" method=\"post\" action=\"xskbcx.aspx?xh=" + esc(session.student) + "\">"
                + "<input type=\"hidden\" name=\"__VIEWSTATE\" value=\"" + session.viewState + "\">"
                + options("xnd", years, year) + options("xqd", terms, term)
                + "<table><tr class=\"trbg1\"><td>" + studentLabels(student, "专业：", "Label5", "Label6", "Label7", "Label8", "Label9")
                + "</td></tr></table>"
                + table.append("</table></form>"));
    }

    /** The query form; posted with Button2, every grade of the student. */
    static void grades(StubServer.Request request, Session session, boolean post) throws IOException {
        String[] student = rows("student", session.student).get(0);
        String form = "<form name=\"Form1\" method=\"post\" action=\"xscj_gc.aspx?xh=" + esc(session.student) + "\">"
                + "<input type=\"hidden\" name=\"__VIEWSTATE\" value=\"" + session.viewState + "\">"
                + "<input type=\"submit\" name=\"Button2\" value=\"在校学习成绩查询\">";
        if (!post || !"在校学习成绩查询".equals(request.param("Button2"))) {
            html(request, form + "</form>");
            return;
        }
        String[] titles = {"学年", "学期", "课程代码", "课程名称", "课程性质", "课程归属", "学分", "绩点", "成绩", "辅修标记",
                "补考成绩", "重修成绩", "学院名称", "备注", "重修标记"};
        StringBuilder table = new StringBuilder("<table class=\"datelist\" id=\"Datagrid1\"><tr class=\"datelisthead\">");
        for (String t : titles) {
            table.append("<td>").append(t).append("</td>");
        }
        table.append("</tr>");
        for (String[] g : rows("grade", session.student)) {
            double best = 0;
            for (int i = 8; i <= 10; i++) {
                best = g[i].isEmpty() ? best : Math.max(best, Double.parseDouble(g[i]));
            }
            String point = best < 60 ? "0" : String.format("%.1f", (best - 50) / 10);
            String[] cells = {g[2], g[3], g[4], g[5], g[6], "", g[7], point, g[8], "0", g[9], g[10], student[5], "", "0"};
            table.append("<tr>");
            for (String c : cells) {
                table.append("<td>").append(c.isEmpty() ? "&nbsp;" : esc(c)).append("</td>");
            }
            table.append("</tr>");
        }
        html(request, form + "<p>" + studentLabels(student, "", "Label3", "Label5", "Label6", "Label7", "Label8") + "</p>"
                + table.append("</table></form>"));
    }

    /** GET /cet/: the notice; GET /cet/query?zkzh=&xm=: the scores of that ticket number and name. */
    static void cet(StubServer.Request request) throws IOException {
        String path = request.exchange.getRequestURI().getPath();
        if (!path.equals("/cet/query")) {
            List<String[]> notice = rows("notice", null);
            html(request, "<div id=\"notice\">" + esc(notice.isEmpty() ? "" : notice.get(0)[1]) + "</div>");
            return;
        }
        String ticket = request.param("zkzh") == null ? "" : request.param("zkzh").trim();
        String name = request.param("xm") == null ? "" : request.param("xm").trim();
        if (!ticket.matches("\\d{15}") || name.isEmpty()) {
            html(request, "<div id=\"error\">请输入15位准考证号和姓名</div>");
            return;
        }
        StringBuilder table = new StringBuilder("<table id=\"result\">");
        for (String[] c : rows("cet", ticket)) {
            if (c[2].equals(name)) {
                String[] labels = {"姓名：", "学校：", "考试类别：", "考试时间：", "准考证号：", "总分：", "听力：", "阅读：", "写作和翻译："};
                String[] values = {c[2], c[3], c[4], c[5], c[1], c[6], c[7], c[8], c[9]};
                for (int i = 0; i < labels.length; i++) {
                    table.append("<tr><th>").append(labels[i]).append("</th><td>").append(esc(values[i])).append("</td></tr>");
                }
            }
        }
        html(request, table.append("</table>").toString());
    }
}
