/*
 * Static helpers that load, convert, save and register users. getUser reads the local UserDao
 * first and turns to a search through the CoreService2 interface only on a miss or when refresh is
 * set; the search result is converted by fromSearchUser and cached. toVCard goes the other way,
 * from a User to a VCard. saveUser writes a user and notifies content observers, and register maps
 * the service's numeric result to exceptions.
 */
package cn.galrifen.gzs.jwzs.manager;

import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.exception.ApiException;
import cn.galrifen.gzs.jwzs.exception.AuthException;
import cn.galrifen.gzs.jwzs.exception.FormatException;
import cn.galrifen.gzs.jwzs.exception.ResponseException;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.smack.SearchUser;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

public class UserManager {
    private static Class selfClass = UserManager.class;

    private UserManager() {
    }

    public static User getUser(CoreService2 aidlService, String userId, boolean refresh) {
        UserDao userDao = new UserDao();
        Logger.info("用户名：" + userId);
        // Looks up by the id after EmojiUtils.stripAtSuffix; for example, a cached user with
        // refresh false returns without any remote call.
        User user = userDao.getUserById(EmojiUtils.stripAtSuffix(userId));
        if (user == null || refresh) {
            user = fetchUserRemote(aidlService, userId);
        }
        // Makes sure the result is non-null and holds at least the username.
        if (user == null) {
            user = new User();
            user.setUsername(EmojiUtils.stripAtSuffix(userId));
        }
        return user;
    }

    /**
     * 将SearchUser转化为User
     *
     * @param searchUser 待转User
     * @return 结果
     */
    public static User fromSearchUser(SearchUser searchUser) {
        // Copies search values into User fields with different names, the same pairing
        // IncomingMessageListener uses for VCard data. Where a field is set twice, the later call
        // wins, so email ends up as the birthday value and realName as the nickname.
        User user = new User();
        user.setUsername(searchUser.getUsername());
        user.setEmail(searchUser.getEmail());
        user.setDepartment(searchUser.getUserFace());
        user.setEmail(searchUser.getBirthday());
        user.setRealName(searchUser.getGname());
        user.setEnrollmentYear(searchUser.getHobby());
        user.setRealName(searchUser.getNickname());
        user.setPhone(searchUser.getIntroduce());
        user.setAddress(searchUser.getSex());
        user.setClassNo(searchUser.getSignature());
        user.setPresence(searchUser.getUserType());
        user.setSignature(searchUser.getClassName());
        return user;
    }


    /**
     * 通过jid查询SearchUser
     */
    public static SearchUser searchUser(CoreService2 aidlService, String jid) throws RemoteException {
        // A RemoteException from the service goes to the caller.
        return aidlService.searchUserByJid(jid);
    }


    public static VCard toVCard(User user) {
        VCard vcard = new VCard();
        // Null User fields are written as empty strings.
        vcard.setField("USERFACE", user.getDepartment() == null ? "" : user.getDepartment());
        vcard.setField("BIRTHDAY", user.getEmail() == null ? "" : user.getEmail());
        vcard.setField("HOBBY", user.getEnrollmentYear() == null ? "" : user.getEnrollmentYear());
        vcard.setNickName(user.getRealName() == null ? "" : user.getRealName());
        vcard.setField("INTRODUCE", user.getPhone() == null ? "" : user.getPhone());
        vcard.setField("SEX", user.getAddress() == null ? "" : user.getAddress());
        vcard.setField("SIGNATRUE", user.getClassNo() == null ? "" : user.getClassNo());
        return vcard;
    }

    //手动拉取服务器上用户资料
    private static User fetchUserRemote(CoreService2 aidlService, String userId) {
        UserDao userDao = new UserDao();
        User user = null;
        try {
            // Any exception, including a failed service call, lands in the catch.
            SearchUser searchUser = searchUser(aidlService, EmojiUtils.stripAtSuffix(userId));
            user = fromSearchUser(searchUser);
            // Only a successful lookup is cached. The fallback user below is returned but not
            // stored, so the next getUser tries the remote search again.
            userDao.insertUser(user);
        } catch (Exception e) {
            Logger.error(e);
            user = new User();
            user.setUsername(EmojiUtils.stripAtSuffix(userId));
        }
        return user;
    }


    public static void saveUser(User user) {
        UserDao userDao = new UserDao();
        userDao.insertUser(user);
        // Notifying UserDao.CONTENT_URI lets observers of user data reload after the insert.
        AppContext.getInstance().getContentResolver().notifyChange(UserDao.CONTENT_URI, null);
    }


    public static void register(CoreService2 aidlService, String username, String pass) throws ResponseException, AuthException, FormatException,
            ApiException, SmackException, IOException, XMPPException {
        // Starts at -3, so a RemoteException, which is only printed, still ends as
        // ResponseException.
        int code = -3;
        try {
            code = aidlService.register(username, pass);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // -2 gives FormatException and -1 gives AuthException; 0 or any other value counts as
        // success, so code 0 returns normally.
        switch (code) {
            case -3:
                throw new ResponseException();
            case -2:
                throw new FormatException();
            case -1:
                throw new AuthException();
            default:
                break;
        }
    }
}
