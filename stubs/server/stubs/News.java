// Part of the stand-in for the campus "ZhuShou" server (see StubServer): the school news. The news,
// their paragraphs and pictures come from stubs/data/campus.txt (loaded by Campus); view counts grow
// in memory. Pictures are absolute http:// URLs served by StubServer.
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class News {
    /** News a page holds. */
    static final int PAGE = 10;
    /** news id -> view count. */
    static final Map<Integer, AtomicInteger> views = new ConcurrentHashMap<>();

    public static void register(StubServer stub) {
        for (String[] row : Campus.rows("news")) {
            views.put(Integer.parseInt(row[1]), new AtomicInteger(Integer.parseInt(row[4])));
        }
        // Newest first. maxId=-1 starts from the newest; minId=N continues below id N.
        stub.action("newsAction_query", req -> {
            int below = req.param("minId") != null ? Integer.parseInt(req.param("minId")) : Integer.MAX_VALUE;
            boolean texts = "true".equals(req.param("version21"));
            List<String[]> news = new ArrayList<>(Campus.rows("news"));
            news.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
            StringBuilder xml = new StringBuilder();
            int count = 0;
            for (String[] row : news) {
                if (Integer.parseInt(row[1]) < below && count < PAGE) {
                    xml.append(news(row, texts));
                    count++;
                }
            }
            // total is the page size and the last element the count in this page: fewer means the end.
            req.xml("<newsList>" + StubServer.result(0, "") + xml + "<total>" + PAGE + "</total><offset>" + count + "</offset></newsList>");
        });
        stub.action("newsAction_detail", req -> {
            for (String[] row : Campus.rows("news")) {
                if (row[1].equals(req.param("newsId"))) {
                    req.xml("<newsList>" + StubServer.result(0, "") + news(row, true) + "</newsList>");
                    return;
                }
            }
            req.xml("<newsList>" + StubServer.result(-1, "no such news") + "</newsList>");
        });
        stub.action("newsAction_scan", req -> {
            AtomicInteger count = views.get(Integer.parseInt(String.valueOf(req.param("newsId"))));
            if (count != null) {
                count.incrementAndGet();
            }
            req.xml(StubServer.result(count != null ? 0 : -1, count != null ? "" : "no such news"));
        });
    }

    static String news(String[] row, boolean texts) {
        StringBuilder xml = new StringBuilder("<news id=\"" + row[1] + "\"><title>" + StubServer.esc(row[6]) + "</title><time>" + row[2]
                + "</time><author>" + StubServer.esc(row[3]) + "</author><scanTimes>" + views.get(Integer.parseInt(row[1]))
                + "</scanTimes><headPic>" + StubServer.FILES + row[5] + ".png</headPic>");
        int textId = 0;
        for (String[] text : texts ? Campus.rows("text") : new ArrayList<String[]>()) {
            if (text[1].equals(row[1])) {
                xml.append("<newsTexts id=\"").append(++textId).append("\">");
                if (!text[2].equals("-")) {
                    String[] image = image(text[2]);
                    xml.append("<newsImgs id=\"").append(textId).append("\"><url>").append(StubServer.FILES).append(text[2])
                            .append(".png</url><imgTitle>").append(StubServer.esc(text[3])).append("</imgTitle><width>")
                            .append(image[3]).append("</width><height>").append(image[4]).append("</height></newsImgs>");
                }
                xml.append("<content>").append(StubServer.esc(text[4])).append("</content></newsTexts>");
            }
        }
        return xml.append("</news>").toString();
    }

    static String[] image(String name) {
        for (String[] row : Campus.rows("image")) {
            if (row[1].equals(name)) {
                return row;
            }
        }
        return new String[] {"image", name, "000000", "0", "0"};
    }
}
