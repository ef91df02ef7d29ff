package cn.galrifen.gzs.jwzs.manager;

import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.exception.AuthException;
import cn.galrifen.gzs.jwzs.exception.FormatException;
import cn.galrifen.gzs.jwzs.exception.ResponseException;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.smack.SearchUser;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

public class UserManager {
    private static Class selfClass = UserManager.class;

    private UserManager() {
    }

    public static User getUser(CoreService2 aidlService, String userId, boolean refresh) {
        UserDao userDao = new UserDao();
        Logger.info("用户名：" + userId);
        User user = userDao.getUserById(EmojiUtils.stripAtSuffix(userId));
        if (user == null || refresh) {
            user = fetchUserRemote(aidlService, userId);
        }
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
        User user = new User();
        user.setUsername(searchUser.getUsername());
        user.setUserFace(searchUser.getUserFace());
        user.setBirthday(searchUser.getBirthday());
        user.setRealName(searchUser.getRealName());
        user.setHobby(searchUser.getHobby());
        user.setNickname(searchUser.getNickname());
        user.setIntroduce(searchUser.getIntroduce());
        user.setSex(searchUser.getSex());
        user.setSignature(searchUser.getSignature());
        user.setUserType(searchUser.getUserType());
        user.setEmail(searchUser.getEmail());
        return user;
    }


    /**
     * 通过jid查询SearchUser
     */
    public static SearchUser searchUser(CoreService2 aidlService, String jid) throws RemoteException {
        return aidlService.searchUser(jid);
    }


    public static VCard toVCard(User user) {
        VCard vcard = new VCard();
        vcard.setField("USERFACE", user.getUserFace() == null ? "" : user.getUserFace());
        vcard.setField("BIRTHDAY", user.getBirthday() == null ? "" : user.getBirthday());
        vcard.setField("HOBBY", user.getHobby() == null ? "" : user.getHobby());
        vcard.setNickName(user.getNickname() == null ? "" : user.getNickname());
        vcard.setField("INTRODUCE", user.getIntroduce() == null ? "" : user.getIntroduce());
        vcard.setField("SEX", user.getSex() == null ? "" : user.getSex());
        vcard.setField("SIGNATURE", user.getSignature() == null ? "" : user.getSignature());
        return vcard;
    }

    //手动拉取服务器上用户资料
    private static User fetchUserRemote(CoreService2 aidlService, String userId) {
        UserDao userDao = new UserDao();
        User user = null;
        try {
            SearchUser searchUser = searchUser(aidlService, EmojiUtils.stripAtSuffix(userId));
            user = fromSearchUser(searchUser);
            userDao.insertUser(user);
        } catch (Exception e) {
            Logger.error(e);
            user = new User();
            user.setUsername(EmojiUtils.stripAtSuffix(userId));
            userDao.insertUser(user);
        }
        return user;
    }


    public static void saveUser(User user) {
        UserDao userDao = new UserDao();
        userDao.insertUser(user);
        AppContext.getInstance().getContentResolver().notifyChange(UserDao.CONTENT_URI, null);
    }


    public static void register(CoreService2 aidlService, String username, String pass) throws ResponseException, AuthException, FormatException {
        int code = -3;
        try {
            code = aidlService.register(username, pass);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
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
