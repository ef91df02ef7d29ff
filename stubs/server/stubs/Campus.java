// Part of the stand-in for the campus "ZhuShou" server (see StubServer): accounts and sessions
// (mobileLogin), user profiles (accountAction_queryUserInfo), the department / major / grade /
// class / student directory (studentAction_query), feedback (adviseAction_advise) and crash reports
// (appManage_saveReport). Its starting data is stubs/data/campus.txt; what is posted is kept in memory.
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class Campus {
    /** Every data line, split on tabs, comments left out. */
    static final List<String[]> rows = new ArrayList<>();
    /** user name -> user line: user, userName, password, nickName, realName, sex, birthday, hobby, introduce, signature, face. */
    public static final Map<String, String[]> users = new ConcurrentHashMap<>();
    /** Posted feedback and crash reports, as their forms. */
    static final List<Map<String, String>> advice = new CopyOnWriteArrayList<>();
    static final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    public static void register(StubServer stub) throws IOException {
        for (String line : Files.readAllLines(stub.data.resolve("campus.txt"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        for (String[] row : rows("image")) {
            BufferedImage image = new BufferedImage(Integer.parseInt(row[3]), Integer.parseInt(row[4]), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(Integer.parseInt(row[2], 16)));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            stub.saveFile(row[1] + ".png", png.toByteArray());
        }
        for (String[] row : rows("user")) {
            users.put(row[1], row);
        }
        stub.action("mobileLogin", req -> {
            String name = req.param("user.userName");
            String password = req.param("user.password");
            String[] user = users.get(name);
            boolean ok = name != null && password != null
                    && (user != null && user[2].equals(password) || xmppLogin(name, password));
            if (ok) {
                stub.login(req, name);
            }
            req.xml(StubServer.result(ok ? 0 : -3, ok ? "" : "bad user name or password"));
        });
        stub.action("accountAction_queryUserInfo", req -> {
            if (req.user() == null) {
                req.unauthenticated();
                return;
            }
            String name = req.param("userName");
            String[] user = users.get(name);
            if (user == null) {
                req.xml("<user>" + StubServer.result(-1, "no such user") + "</user>");
            } else {
                req.xml("<user>" + StubServer.result(0, "") + profile(user) + "</user>");
            }
        });
        stub.action("adviseAction_advise", req -> {
            if (req.user() == null) {
                req.unauthenticated();
                return;
            }
            String content = req.param("advise.adviseContent");
            boolean ok = content != null && !content.trim().isEmpty();
            if (ok) {
                advice.add(req.params);
            }
            req.reply(200, "text/plain", String.valueOf(ok));
        });
        stub.action("appManage_saveReport", req -> {
            boolean ok = req.param("crashReport.exception") != null;
            if (ok) {
                reports.add(req.params);
            }
            req.xml(StubServer.result(ok ? 0 : -1, ok ? "" : "no report"));
        });
        // What was posted, for a reader to check: feedback texts and crash reports as text lines.
        stub.action("adviseAction_list", req -> req.reply(200, "text/plain", lines(advice)));
        stub.action("appManage_listReports", req -> req.reply(200, "text/plain", lines(reports)));
        stub.action("studentAction_query", req -> {
            String method = String.valueOf(req.param("executeMethod"));
            StringBuilder xml = new StringBuilder();
            switch (method) {
                case "queryAllDepart":
                    for (String[] row : rows("depart")) {
                        xml.append("<depart id=\"").append(row[1]).append("\"><departName>").append(StubServer.esc(row[2])).append("</departName></depart>");
                    }
                    req.xml("<departList>" + StubServer.result(0, "") + xml + "</departList>");
                    break;
                case "queryAllMajor":
                    for (String[] row : rows("major")) {
                        if (row[2].equals(req.param("departId"))) {
                            xml.append("<major id=\"").append(row[1]).append("\"><majorName>").append(StubServer.esc(row[3])).append("</majorName></major>");
                        }
                    }
                    req.xml("<majorList>" + StubServer.result(0, "") + xml + "</majorList>");
                    break;
                case "queryAllRank":
                    for (String[] row : rows("rank")) {
                        if (row[2].equals(req.param("majorId"))) {
                            xml.append(xml.length() == 0 ? "" : "#").append(row[1]).append(' ').append(row[3]);
                        }
                    }
                    req.reply(200, "text/plain", xml.toString());
                    break;
                case "queryAllClass":
                    for (String[] row : rows("class")) {
                        if (row[2].equals(req.param("gradeId"))) {
                            xml.append("<clazz id=\"").append(row[1]).append("\"><className>").append(StubServer.esc(row[3])).append("</className></clazz>");
                        }
                    }
                    req.xml("<clazzList>" + StubServer.result(0, "") + xml + "</clazzList>");
                    break;
                case "queryAllStudent":
                    for (String[] row : rows("student")) {
                        String[] user = users.get(row[1]);
                        if (row[2].equals(req.param("classId")) && user != null) {
                            xml.append("<student jid=\"").append(user[1]).append("@galrifen\"><stuName>").append(StubServer.esc(user[4]))
                                    .append("</stuName><vCard>").append(profile(user)).append("</vCard></student>");
                        }
                    }
                    req.xml("<studentList>" + StubServer.result(0, "") + xml + "</studentList>");
                    break;
                default:
                    req.xml(StubServer.result(-1, "unknown executeMethod " + method));
            }
        });
    }

    /** The data lines of one kind. */
    static List<String[]> rows(String kind) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(kind)) {
                found.add(row);
            }
        }
        return found;
    }

    /** A user's profile as the leaf elements the app's user parsers read. */
    static String profile(String[] user) {
        return "<userName>" + StubServer.esc(user[1]) + "</userName><gName>" + StubServer.esc(user[4])
                + "</gName><nickName>" + StubServer.esc(user[3]) + "</nickName><sex>" + StubServer.esc(user[5])
                + "</sex><birthday>" + user[6] + "</birthday><hobby>" + StubServer.esc(user[7])
                + "</hobby><introduce>" + StubServer.esc(user[8]) + "</introduce><signature>" + StubServer.esc(user[9])
                + "</signature><userFace>" + StubServer.FILES + user[10] + ".png</userFace>";
    }

    static String lines(List<Map<String, String>> forms) {
        StringBuilder text = new StringBuilder();
        for (Map<String, String> form : forms) {
            text.append(form).append('\n');
        }
        return text.toString();
    }

    /**
     * An account that the data file's password doesn't match is checked against the XMPP server
     * (prosody on 127.0.0.1:9002, domain galrifen), where the app registers accounts and changes
     * passwords: SASL PLAIN, success or not.
     */
    static boolean xmppLogin(String name, String password) {
        try (Socket socket = new Socket("127.0.0.1", 9002)) {
            socket.setSoTimeout(3000);
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            out.write(("<?xml version='1.0'?><stream:stream to='galrifen' xmlns='jabber:client'"
                    + " xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>").getBytes(StandardCharsets.UTF_8));
            readUntil(in, "</stream:features>");
            String token = Base64.getEncoder().encodeToString(("\0" + name + "\0" + password).getBytes(StandardCharsets.UTF_8));
            out.write(("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + token + "</auth>").getBytes(StandardCharsets.UTF_8));
            return readUntil(in, "success", "failure").equals("success");
        } catch (IOException e) {
            return false;
        }
    }

    static String readUntil(InputStream in, String... marks) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int c; (c = in.read()) >= 0; ) {
            text.append((char) c);
            for (String mark : marks) {
                if (text.indexOf(mark) >= 0) {
                    return mark;
                }
            }
        }
        throw new IOException("stream closed");
    }
}
