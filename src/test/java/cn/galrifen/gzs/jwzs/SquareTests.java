package cn.galrifen.gzs.jwzs;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.parser.FunnyThingsParser;

import java.util.List;

/** What the square's tests share: a logged-in user of their own, and posts made on the stand-in. */
public class SquareTests {

	/** A user name that no other test uses. */
	public static String unique(String prefix) {
		return prefix + Long.toString(System.nanoTime(), 36);
	}

	public static User login(String name) {
		AccountManager.getInstance().saveCredentials(name + "@galrifen", "123456");
		AccountManager.getInstance().setLoggedIn();
		User user = new User(name, "123456");
		user.setRealName(name);
		AppContext.getInstance().saveUser(user);
		return user;
	}

	/** The number in a Result's errorMessage: the id of what the stand-in saved. */
	public static int savedId(String result) {
		return Integer.parseInt(result.replaceAll("(?s).*<errorMessage>(\\d+)</errorMessage>.*", "$1"));
	}

	public static int post(String user, String content) throws Exception {
		return savedId(WebTests.postText("funnyAction_save", "userName", user, "content", content));
	}

	/** A post as the square's first page shows it. */
	@SuppressWarnings("unchecked")
	public static ChatSession find(int postId) throws Exception {
		for (ChatSession post : (List<ChatSession>) FunnyThingsParser.parse(WebTests.post("funnyAction_query", "maxId", "-1")).getItems()) {
			if (post.getType() == postId) {
				return post;
			}
		}
		return null;
	}
}
