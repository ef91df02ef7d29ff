// Stand-in for the app's update server: the version document that parser/AppUpdateParser reads and the file it
// names, both from stubs/data/update/ (version.properties and the file named there).
package stubs;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class Update {
    public static void register(StubServer stub) {
        Path dir = stub.data.resolve("update");
        stub.action("appManage_checkVersion", req -> {
            Properties version = new Properties();
            try (Reader in = Files.newBufferedReader(dir.resolve("version.properties"), StandardCharsets.UTF_8)) {
                version.load(in);
            }
            String url = "http://" + req.header("Host") + "/ZhuShou/zhushou/appManage_download.action?file="
                    + version.getProperty("file");
            req.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><appUpdate>"
                    + "<versionCode>" + StubServer.esc(version.getProperty("versionCode")) + "</versionCode>"
                    + "<versionName>" + StubServer.esc(version.getProperty("versionName")) + "</versionName>"
                    + "<downloadUrl>" + StubServer.esc(url) + "</downloadUrl>"
                    + "<updateLog>" + StubServer.esc(version.getProperty("updateLog")) + "</updateLog></appUpdate>");
        });
        stub.action("appManage_download", req -> {
            String name = req.param("file");
            Path file = name == null || name.contains("/") || name.contains("\\") ? null : dir.resolve(name);
            if (file == null || !Files.isRegularFile(file)) {
                req.reply(404, "text/plain", "no file " + name);
                return;
            }
            req.reply(200, "application/vnd.android.package-archive", Files.readAllBytes(file));
        });
    }
}
