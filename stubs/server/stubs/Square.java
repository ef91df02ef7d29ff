// Stand-in for the square actions of the app's campus server ("ZhuShou"): posts with pictures, praise,
// comments, replies, the block upload of a post's pictures, "about me" and the profile picture upload.
// Not the real server: it keeps what is posted in memory and answers in the XML the app's parsers read.
package stubs;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Square {
    /** Items per page; sent as totalCount, so a reply with fewer items is the last page. */
    static final int PAGE = 10;

    static class Post {
        int id;
        String user, content, time;
        List<String> pictures = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        LinkedHashSet<String> praises = new LinkedHashSet<>();
    }

    static class Comment {
        int id;
        Post post;
        String user, text, time;
        List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        int id;
        String source, target, text, time;
    }

    /** One interaction on a post: a comment, a reply or a praise, shown in "about me". */
    static class Event {
        String kind, user, text, time, target;
        Post post;
        Comment comment;
        int replyId, praiseId;
    }

    final StubServer stub;
    int lastId;
    final List<Post> posts = new ArrayList<>();
    final Map<Integer, Comment> comments = new HashMap<>();
    final List<Event> events = new ArrayList<>();
    /** Block uploads under way: file name -> bytes so far; finished files: server path -> URL. */
    final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    final Map<String, String> uploaded = new HashMap<>();
    /** Profile pictures: user -> URL. */
    final Map<String, String> avatars = new HashMap<>();

    Square(StubServer stub) {
        this.stub = stub;
    }

    public static void register(StubServer stub) {
        Square square = new Square(stub);
        stub.action("funnyAction_query", req -> req.xml(square.query(req.param("minId"))));
        stub.action("funnyAction_save", req -> req.xml(square.save(name(req.param("userName")), req.param("content"), req.param("serverPaths"))));
        stub.action("funnyAction_savePraise", req -> req.xml(square.praise(name(req.param("userName")), req.param("funnythingId"), true)));
        stub.action("funnyAction_delPraise", req -> req.xml(square.praise(name(req.param("userName")), req.param("funnythingId"), false)));
        stub.action("funnyCommentAction_save", req -> req.xml(square.comment(name(req.param("userName")), req.param("funnyThingId"), req.param("content"))));
        stub.action("replyAction_save", req -> req.xml(square.reply(req.param("commentId"), name(req.param("sourceAccount")), name(req.param("targetAccount")), req.param("content"))));
        stub.action("funnyAction_commentList", req -> req.xml(square.commentList(req.param("funnythingId"), req.param("hpage.pageNow"))));
        stub.action("funnyAction_meJoin", req -> req.xml(square.meJoin(name(req.param("userName")), req.param("hpage.pageNow"))));
        stub.action("uploadblk", req -> req.xml(square.uploadBlock(req.param("fileBlk.fileName"), req.param("fileBlk.start"), "true".equals(req.param("fileBlk.end")), req.param("fileBlk.blkStr"))));
        stub.action("accountAction_uploadPic", req -> {
            String user = name(req.param("userName"));
            byte[] bytes = req.files.get("userFile");
            if (user.isEmpty() || bytes == null || bytes.length == 0) {
                req.xml(StubServer.result(-1, "no picture"));
                return;
            }
            String url = stub.saveFile("face_" + UUID.randomUUID() + ext(req.fileNames.get("userFile")), bytes);
            square.setAvatar(user, url);
            req.xml(StubServer.result(0, url));
        });
    }

    synchronized void setAvatar(String user, String url) {
        avatars.put(user, url);
    }

    /** The account name without the "@host" that the app sometimes leaves on it. */
    static String name(String user) {
        if (user == null) {
            return "";
        }
        int at = user.lastIndexOf('@');
        return (at >= 0 ? user.substring(0, at) : user).trim();
    }

    static String ext(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 || fileName.length() - dot > 5 ? ".jpg" : fileName.substring(dot);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static int number(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    Post post(String id) {
        int postId = number(id, -1);
        for (Post post : posts) {
            if (post.id == postId) {
                return post;
            }
        }
        return null;
    }

    /** Newest first; with minId, the page of posts older than that one. */
    synchronized String query(String minId) {
        int below = number(minId, Integer.MAX_VALUE);
        StringBuilder items = new StringBuilder();
        int count = 0;
        for (int i = posts.size() - 1; i >= 0 && count < PAGE; i--) {
            if (posts.get(i).id < below) {
                items.append(ft(posts.get(i)));
                count++;
            }
        }
        return "<FunyThings>" + StubServer.result(0, "") + "<recordCount>" + count + "</recordCount><totalCount>"
                + PAGE + "</totalCount>" + items + "</FunyThings>";
    }

    /** A new post: text, pictures (origName#serverPath,...) or both. */
    synchronized String save(String user, String content, String serverPaths) {
        if (user.isEmpty()) {
            return StubServer.result(-1, "no user");
        }
        Post post = new Post();
        if (serverPaths != null && !serverPaths.isEmpty()) {
            for (String entry : serverPaths.split(",")) {
                String url = uploaded.get(entry.substring(entry.indexOf('#') + 1));
                if (url == null) {
                    return StubServer.result(-1, "no such upload: " + entry);
                }
                post.pictures.add(url);
            }
        }
        post.content = content == null ? "" : content.trim();
        if (post.content.isEmpty() && post.pictures.isEmpty()) {
            return StubServer.result(-1, "empty post");
        }
        post.id = ++lastId;
        post.user = user;
        post.time = now();
        posts.add(post);
        return StubServer.result(0, String.valueOf(post.id));
    }

    synchronized String praise(String user, String postId, boolean add) {
        Post post = post(postId);
        if (post == null || user.isEmpty()) {
            return StubServer.result(-1, "no such post");
        }
        if (add && post.praises.add(user)) {
            Event event = event("praise", user, post, "");
            event.praiseId = ++lastId;
        } else if (!add && post.praises.remove(user)) {
            events.removeIf(e -> e.kind.equals("praise") && e.post == post && e.user.equals(user));
        }
        return StubServer.result(0, "");
    }

    synchronized String comment(String user, String postId, String text) {
        Post post = post(postId);
        if (post == null || user.isEmpty() || text == null || text.trim().isEmpty()) {
            return StubServer.result(-1, post == null ? "no such post" : "empty comment");
        }
        Comment comment = new Comment();
        comment.id = ++lastId;
        comment.post = post;
        comment.user = user;
        comment.text = text;
        comment.time = now();
        post.comments.add(comment);
        comments.put(comment.id, comment);
        event("comment", user, post, text).comment = comment;
        return StubServer.result(0, String.valueOf(comment.id));
    }

    synchronized String reply(String commentId, String source, String target, String text) {
        Comment comment = comments.get(number(commentId, -1));
        if (comment == null || source.isEmpty() || target.isEmpty() || text == null || text.trim().isEmpty()) {
            return StubServer.result(-1, comment == null ? "no such comment" : "empty reply");
        }
        Reply reply = new Reply();
        reply.id = ++lastId;
        reply.source = source;
        reply.target = target;
        reply.text = text;
        reply.time = now();
        comment.replies.add(reply);
        Event event = event("reply", source, comment.post, text);
        event.comment = comment;
        event.replyId = reply.id;
        event.target = target;
        return StubServer.result(0, String.valueOf(reply.id));
    }

    Event event(String kind, String user, Post post, String text) {
        Event event = new Event();
        event.kind = kind;
        event.user = user;
        event.post = post;
        event.text = text;
        event.time = now();
        events.add(event);
        return event;
    }

    /** The post's comments, oldest first, page by page. */
    synchronized String commentList(String postId, String pageNow) {
        Post post = post(postId);
        List<Comment> all = post == null ? new ArrayList<>() : post.comments;
        int page = Math.max(1, number(pageNow, 1));
        StringBuilder items = new StringBuilder();
        int count = 0;
        for (int i = (page - 1) * PAGE; i < all.size() && count < PAGE; i++, count++) {
            Comment c = all.get(i);
            items.append("<ftc id=\"").append(c.id).append("\"><account>").append(account(c.user)).append("</account>")
                    .append(leaf("comment", c.text)).append(leaf("commentTime", c.time)).append(replies(c))
                    .append("</ftc>");
        }
        return "<FunnyThingCommentList>" + StubServer.result(0, "") + "<recordCount>" + count
                + "</recordCount><totalCount>" + PAGE + "</totalCount>" + page(page, all.size()) + "<ftcs>" + items
                + "</ftcs></FunnyThingCommentList>";
    }

    /** The interactions on the user's posts, on comments and replies to the user, and the user's own; newest first. */
    synchronized String meJoin(String user, String pageNow) {
        List<Event> mine = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            if (e.user.equals(user) || e.post.user.equals(user) || user.equals(e.target)
                    || (e.comment != null && e.comment.user.equals(user))) {
                mine.add(e);
            }
        }
        int page = Math.max(1, number(pageNow, 1));
        StringBuilder items = new StringBuilder();
        int count = 0;
        for (int i = (page - 1) * PAGE; i < mine.size() && count < PAGE; i++, count++) {
            Event e = mine.get(i);
            items.append("<aboutMeEntitiy>").append(leaf("casses", e.kind)).append(leaf("text", e.text))
                    .append(leaf("time", e.time)).append(leaf("funnyThingId", String.valueOf(e.post.id)))
                    .append(leaf("funnyThingCommentId", e.comment == null ? "" : String.valueOf(e.comment.id)))
                    .append(leaf("funnyThingcommentReplyId", e.replyId == 0 ? "" : String.valueOf(e.replyId)))
                    .append(leaf("praiseId", e.praiseId == 0 ? "" : String.valueOf(e.praiseId)))
                    .append("<aboutMeSourceUser>").append(account(e.user)).append("</aboutMeSourceUser>")
                    .append(ft(e.post)).append("</aboutMeEntitiy>");
        }
        return "<aboutMeEntityList>" + StubServer.result(0, "") + "<recordCount>" + count + "</recordCount><totalCount>"
                + PAGE + "</totalCount>" + page(page, mine.size()) + items + "</aboutMeEntityList>";
    }

    /** One block of a picture; the last block stores the file, whose server path the reply carries. */
    synchronized String uploadBlock(String fileName, String start, boolean end, String base64) {
        if (fileName == null || fileName.isEmpty() || base64 == null) {
            return StubServer.result(-1, "no block");
        }
        byte[] block;
        try {
            block = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return StubServer.result(-1, "bad block");
        }
        int offset = number(start, -1);
        ByteArrayOutputStream file = offset == 0 ? new ByteArrayOutputStream() : uploads.get(fileName);
        if (file == null || offset < 0 || offset > file.size()) {
            return StubServer.result(-1, "bad offset " + start);
        }
        if (offset < file.size()) {
            // a block sent again: keep what came before it
            byte[] before = file.toByteArray();
            file.reset();
            file.write(before, 0, offset);
        }
        file.write(block, 0, block.length);
        uploads.put(fileName, file);
        if (!end) {
            return StubServer.result(0, "");
        }
        uploads.remove(fileName);
        String path = "funny_" + UUID.randomUUID() + ext(fileName);
        uploaded.put(path, stub.saveFile(path, file.toByteArray()));
        return StubServer.result(0, path);
    }

    String ft(Post post) {
        StringBuilder xml = new StringBuilder("<ft id=\"" + post.id + "\"><account>" + account(post.user) + "</account>");
        xml.append(leaf("content", post.content)).append(leaf("releaseTime", post.time))
                .append(leaf("commentCount", String.valueOf(post.comments.size())))
                .append("<criticismAccount>0</criticismAccount>")
                .append(leaf("praiseAccount", String.valueOf(post.praises.size()))).append("<picList>");
        for (int i = 0; i < post.pictures.size(); i++) {
            String url = post.pictures.get(i);
            xml.append("<funnyPicList id=\"").append(i + 1).append("\">").append(leaf("picUrl", url))
                    .append(leaf("smallPicUrl", url)).append("</funnyPicList>");
        }
        xml.append("</picList><commenList>");
        for (Comment c : post.comments) {
            xml.append("<fc id=\"").append(c.id).append("\"><account>").append(account(c.user)).append("</account>")
                    .append(leaf("comment", c.text)).append(leaf("commentTime", c.time)).append(replies(c)).append("</fc>");
        }
        xml.append("</commenList><praiseList>");
        int i = 0;
        for (String user : post.praises) {
            xml.append("<praises id=\"").append(++i).append("\"><account>").append(account(user)).append("</account></praises>");
        }
        return xml.append("</praiseList></ft>").toString();
    }

    String replies(Comment c) {
        StringBuilder xml = new StringBuilder("<funnyReplyes>");
        for (Reply r : c.replies) {
            xml.append("<replyList id=\"").append(r.id).append("\"><sourceAccount>").append(account(r.source))
                    .append("</sourceAccount><targetAccount>").append(account(r.target)).append("</targetAccount>")
                    .append(leaf("repleyContent", r.text)).append(leaf("repleyTime", r.time)).append("</replyList>");
        }
        return xml.append("</funnyReplyes>").toString();
    }

    /** A user's fields, put straight inside account, sourceAccount, targetAccount or aboutMeSourceUser. */
    String account(String user) {
        String[] known = Campus.users.get(user);
        String face = known == null || known.length < 11 ? "" : StubServer.FILES + known[10] + ".png";
        return leaf("userName", user) + leaf("nickName", known == null ? user : known[3])
                + leaf("accountPicUrl", avatars.getOrDefault(user, face));
    }

    static String page(int page, int total) {
        return "<page><pageNow>" + page + "</pageNow><pageSize>" + PAGE + "</pageSize><pageCount>"
                + Math.max(1, (total + PAGE - 1) / PAGE) + "</pageCount></page>";
    }

    static String leaf(String tag, String text) {
        return "<" + tag + ">" + StubServer.esc(text) + "</" + tag + ">";
    }
}
