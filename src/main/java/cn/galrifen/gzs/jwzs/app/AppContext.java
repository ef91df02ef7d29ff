/*
 * Application singleton that tracks the signed-in user, maps chat emoji tokens to drawables and
 * sets up the shared image loader. onCreate stores the static instance that the static helpers
 * rely on, installs the crash handler when allowed, and only in the main process fills the emoji
 * map, configures the image loader and registers with SystemReceiver for user-data broadcasts.
 * Login status is kept in loginState. It is resolved lazily from UserDao on the first isLoggedIn
 * call and set directly by saveUser. getCurrentUser, getFriendName and onUserDataChanged share the
 * cached currentUser, which each of them can refill from the database.
 */
package cn.galrifen.gzs.jwzs.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.db.UserInfoDao;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.entity.Attachment;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.CrashHandler;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;

import com.b.a.d;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.util.StringUtils;

public class AppContext extends Application implements UserDataListener {
    /**
     * Assigned in onCreate; getInstance and the static helpers that use it see null before the
     * Application has been created.
     */
    private static AppContext instance;
    /**
     * A LinkedHashMap keeps insertion order, so iterating yields the tokens in the order
     * registerEmojis adds them. It is filled only in the main process.
     */
    private Map emojiMap = new LinkedHashMap();
    public static int pageSize = 20;
    private User currentUser;
    /**
     * Three states: -1 means not yet checked against the database, 0 means logged out and 1 means
     * logged in.
     */
    private int loginState = -1;

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Looks up the "alias" column of the current account's roster row whose jid equals who. If
     * there is no row, who itself is used, and either way the result passes through
     * EmojiUtils.stripAtSuffix. A null who returns "" before any query.
     */
    public static String getDisplayName(String who) {
        String displayName = who;
        if (who == null) {
            return "";
        }
        // The roster URI is keyed by the full account username from AccountManager, not the bare
        // address returned by getUsername.
        Uri allRosterUri = ZSCommProvider.rosterUri(AccountManager.getInstance().getUsername());
        Cursor rosterCursor = AppContext.getInstance().getContentResolver()
                .query(allRosterUri, new String[]{"alias"},
                        "jid = ?", new String[]{who}, null);
        // Only the first matching row is read; any further rows with the same jid are ignored.
        if (rosterCursor.moveToNext()) {
            displayName = (rosterCursor.getString(rosterCursor.getColumnIndex("alias")));
        }
        rosterCursor.close();
        return EmojiUtils.stripAtSuffix(displayName);
    }

    /**
     * Configures the image loader with threads at NORM_PRIORITY - 2 (5 - 2 = 3), one cached size
     * per image in memory, MD5-named disc cache files, a weak-reference memory cache and an 8 *
     * 1024 * 1024 = 8388608-byte disc cache. LIFO order makes the most recently queued load start
     * first. It runs once per main process from onCreate.
     */
    public static void initImageLoader(Context context) {
        @SuppressWarnings("deprecation")
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new WeakMemoryCache())// You can pass your own
                        // memory cache
                        // implementation
                .discCacheSize(8 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO);

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * parseBareAddress drops the resource part after "/", so "user@host/phone" becomes
     * "user@host".
     */
    public static String getUsername() {
        return StringUtils.parseBareAddress(AccountManager.getInstance()
                .getUsername());
    }

    /**
     * Each bracketed token maps to one drawable. The numbered series runs f_static_000 through
     * f_static_106 in order, and a key put twice would keep only the later drawable.
     */
    private void registerEmojis() {
        emojiMap.put("[呲牙]", R.drawable.f_static_000);
        emojiMap.put("[调皮]", R.drawable.f_static_001);
        emojiMap.put("[流汗]", R.drawable.f_static_002);
        emojiMap.put("[偷笑]", R.drawable.f_static_003);
        emojiMap.put("[再见]", R.drawable.f_static_004);
        emojiMap.put("[敲打]", R.drawable.f_static_005);
        emojiMap.put("[擦汗]", R.drawable.f_static_006);
        emojiMap.put("[猪头]", R.drawable.f_static_007);
        emojiMap.put("[玫瑰]", R.drawable.f_static_008);
        emojiMap.put("[流泪]", R.drawable.f_static_009);
        emojiMap.put("[大哭]", R.drawable.f_static_010);
        emojiMap.put("[嘘]", R.drawable.f_static_011);
        emojiMap.put("[酷]", R.drawable.f_static_012);
        emojiMap.put("[抓狂]", R.drawable.f_static_013);
        emojiMap.put("[委屈]", R.drawable.f_static_014);
        emojiMap.put("[便便]", R.drawable.f_static_015);
        emojiMap.put("[炸弹]", R.drawable.f_static_016);
        emojiMap.put("[菜刀]", R.drawable.f_static_017);
        emojiMap.put("[可爱]", R.drawable.f_static_018);
        emojiMap.put("[色]", R.drawable.f_static_019);
        emojiMap.put("[害羞]", R.drawable.f_static_020);
        emojiMap.put("[得意]", R.drawable.f_static_021);
        emojiMap.put("[吐]", R.drawable.f_static_022);
        emojiMap.put("[微笑]", R.drawable.f_static_023);
        emojiMap.put("[发怒]", R.drawable.f_static_024);
        emojiMap.put("[尴尬]", R.drawable.f_static_025);
        emojiMap.put("[惊恐]", R.drawable.f_static_026);
        emojiMap.put("[冷汗]", R.drawable.f_static_027);
        emojiMap.put("[爱心]", R.drawable.f_static_028);
        emojiMap.put("[示爱]", R.drawable.f_static_029);
        emojiMap.put("[白眼]", R.drawable.f_static_030);
        emojiMap.put("[傲慢]", R.drawable.f_static_031);
        emojiMap.put("[难过]", R.drawable.f_static_032);
        emojiMap.put("[惊讶]", R.drawable.f_static_033);
        emojiMap.put("[疑问]", R.drawable.f_static_034);
        emojiMap.put("[睡]", R.drawable.f_static_035);
        emojiMap.put("[亲亲]", R.drawable.f_static_036);
        emojiMap.put("[憨笑]", R.drawable.f_static_037);
        emojiMap.put("[爱情]", R.drawable.f_static_038);
        emojiMap.put("[衰]", R.drawable.f_static_039);
        emojiMap.put("[撇嘴]", R.drawable.f_static_040);
        emojiMap.put("[阴险]", R.drawable.f_static_041);
        emojiMap.put("[奋斗]", R.drawable.f_static_042);
        emojiMap.put("[发呆]", R.drawable.f_static_043);
        emojiMap.put("[右哼哼]", R.drawable.f_static_044);
        emojiMap.put("[拥抱]", R.drawable.f_static_045);
        emojiMap.put("[坏笑]", R.drawable.f_static_046);
        emojiMap.put("[飞吻]", R.drawable.f_static_047);
        emojiMap.put("[鄙视]", R.drawable.f_static_048);
        emojiMap.put("[晕]", R.drawable.f_static_049);
        emojiMap.put("[大兵]", R.drawable.f_static_050);
        emojiMap.put("[可怜]", R.drawable.f_static_051);
        emojiMap.put("[强]", R.drawable.f_static_052);
        emojiMap.put("[弱]", R.drawable.f_static_053);
        emojiMap.put("[握手]", R.drawable.f_static_054);
        emojiMap.put("[胜利]", R.drawable.f_static_055);
        emojiMap.put("[抱拳]", R.drawable.f_static_056);
        emojiMap.put("[凋谢]", R.drawable.f_static_057);
        emojiMap.put("[饭]", R.drawable.f_static_058);
        emojiMap.put("[蛋糕]", R.drawable.f_static_059);
        emojiMap.put("[西瓜]", R.drawable.f_static_060);
        emojiMap.put("[啤酒]", R.drawable.f_static_061);
        emojiMap.put("[飘虫]", R.drawable.f_static_062);
        emojiMap.put("[勾引]", R.drawable.f_static_063);
        emojiMap.put("[OK]", R.drawable.f_static_064);
        emojiMap.put("[爱你]", R.drawable.f_static_065);
        emojiMap.put("[咖啡]", R.drawable.f_static_066);
        emojiMap.put("[钱]", R.drawable.f_static_067);
        emojiMap.put("[月亮]", R.drawable.f_static_068);
        emojiMap.put("[美女]", R.drawable.f_static_069);
        emojiMap.put("[刀]", R.drawable.f_static_070);
        emojiMap.put("[发抖]", R.drawable.f_static_071);
        emojiMap.put("[差劲]", R.drawable.f_static_072);
        emojiMap.put("[拳头]", R.drawable.f_static_073);
        emojiMap.put("[心碎]", R.drawable.f_static_074);
        emojiMap.put("[太阳]", R.drawable.f_static_075);
        emojiMap.put("[礼物]", R.drawable.f_static_076);
        emojiMap.put("[足球]", R.drawable.f_static_077);
        emojiMap.put("[骷髅]", R.drawable.f_static_078);
        emojiMap.put("[挥手]", R.drawable.f_static_079);
        emojiMap.put("[闪电]", R.drawable.f_static_080);
        emojiMap.put("[饥饿]", R.drawable.f_static_081);
        emojiMap.put("[困]", R.drawable.f_static_082);
        emojiMap.put("[咒骂]", R.drawable.f_static_083);
        emojiMap.put("[折磨]", R.drawable.f_static_084);
        emojiMap.put("[抠鼻]", R.drawable.f_static_085);
        emojiMap.put("[鼓掌]", R.drawable.f_static_086);
        emojiMap.put("[糗大了]", R.drawable.f_static_087);
        emojiMap.put("[左哼哼]", R.drawable.f_static_088);
        emojiMap.put("[哈欠]", R.drawable.f_static_089);
        emojiMap.put("[快哭了]", R.drawable.f_static_090);
        emojiMap.put("[吓]", R.drawable.f_static_091);
        emojiMap.put("[篮球]", R.drawable.f_static_092);
        emojiMap.put("[乒乓球]", R.drawable.f_static_093);
        emojiMap.put("[NO]", R.drawable.f_static_094);
        emojiMap.put("[跳跳]", R.drawable.f_static_095);
        emojiMap.put("[怄火]", R.drawable.f_static_096);
        emojiMap.put("[转圈]", R.drawable.f_static_097);
        emojiMap.put("[磕头]", R.drawable.f_static_098);
        emojiMap.put("[回头]", R.drawable.f_static_099);
        emojiMap.put("[跳绳]", R.drawable.f_static_100);
        emojiMap.put("[激动]", R.drawable.f_static_101);
        emojiMap.put("[街舞]", R.drawable.f_static_102);
        emojiMap.put("[献吻]", R.drawable.f_static_103);
        emojiMap.put("[左太极]", R.drawable.f_static_104);
        emojiMap.put("[右太极]", R.drawable.f_static_105);
        emojiMap.put("[闭嘴]", R.drawable.f_static_106);
        // This last token uses a button icon rather than the numbered emoji series.
        emojiMap.put("[赞]",R.drawable.praised_btn_icon);
    }

    /**
     * True only when some running process has this process's pid and its name equals the package
     * name. Processes started under another name, such as "package:remote", get false, so the
     * setup in onCreate is skipped there.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        Logger.debug("mainProcessName=[" + mainProcessName + "] myPid=[" + myPid + "]");
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            Logger.debug("info.pid=[" + info.pid + "] info.processName=[" + info.processName + "]");
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The grade is set to 1 before the insert because isLoggedIn accepts a stored user only when
     * its grade is 1. The user is then cached and loginState becomes 1 without rereading the
     * database.
     */
    public void saveUser(User user){
        UserDao userDao = new UserDao(this);
        user.setGrade(1);
        userDao.insertUser(user);
        currentUser = user;
        loginState = 1;
    }

    /**
     * The broadcast's user argument is ignored and the current user is reread from UserDao, so a
     * null extra does not clear the cached user.
     */
    @Override
    public void onUserDataChanged(User user) {
        currentUser = new UserDao(this).getCurrentUser();
    }

    /**
     * Check if the user is logged in.
     *
     * @return true if the user is logged in.
     */
    public boolean isLoggedIn() {
        // Only the first call in a process queries the database. After that, the cached 0 or 1 is
        // returned, and in this class only saveUser changes it again.
        if (loginState == -1) {
            UserDao userDao = new UserDao(this);
            User userTemp = userDao.getCurrentUser();
            if (userTemp != null && userTemp.getGrade() == 1) {
                // A stored user's timestamp is refreshed and written back once per process, on
                // this first check.
                userTemp.setTimestamp(System.currentTimeMillis());
                userDao.updateUser(userTemp);
                currentUser = userTemp;
                loginState = 1;
            } else {
                loginState = 0;
            }
        }
        // Since -1 has been resolved above, only 0 yields false.
        return (loginState == 0) ? false : true;
    }

    public User getCurrentUser(){
        // isLoggedIn may already have set currentUser while resolving the state. The extra query
        // runs only if it is still null and the state is 1, for example after onUserDataChanged
        // read back null.
        if(currentUser == null && isLoggedIn()){
            currentUser = new UserDao(this).getCurrentUser();
        }
        return currentUser;
    }

    /**
     * Returns the file name of the first Attachment that UserInfoDao returns for the current
     * username. It returns null when there is no current user or the lookup returns null.
     */
    public String getFriendName(){
        UserInfoDao userInfoDao = new UserInfoDao(this);
        if(getCurrentUser() != null){
            // The getCurrentUser call above has filled currentUser, so reading the field directly
            // here sees the same user.
            Attachment[] users = userInfoDao.getUsersById(currentUser.getUsername());
            if(users != null){
                return users[0].getFileName();
            }
        }
        return null;
    }

    public boolean hasLocalUser(){
        UserInfoDao userInfoDao = new UserInfoDao(this);
        return userInfoDao.getLatestUser() != null;
    }

    /**
     * A random UUID is created on first use and saved under "app_unique_id". Later calls return
     * the stored value, and a new one is generated whenever the stored value is missing or empty.
     */
    public String getUniqueId(){
        String uniqueID = PreferenceUtil.getString(this, "app_unique_id", "");
        if (TextUtils.isEmpty(uniqueID)) {
            uniqueID = UUID.randomUUID().toString();
            PreferenceUtil.putString(this, "app_unique_id", uniqueID);
        }
        return uniqueID;
    }

    public Map getEmojiMap() {
        // Returns null instead of an empty map when registerEmojis has not run, as in non-main
        // processes, so callers must check for null.
        return (!emojiMap.isEmpty() ? emojiMap : null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that the static helpers and getInstance work for code
        // triggered during startup.
        instance = this;
        d.a = Logger.isDebug();
        // The "reportcrash" preference defaults to true in non-debug builds and false in debug
        // ones. The handler is installed only when the preference is true and logging is not in
        // debug mode, and this happens in every process because it comes before the main-process
        // check.
        boolean reportCrash = PreferenceUtil.getBoolean(this, "reportcrash", !Logger.isDebug());
        if(reportCrash && !Logger.isDebug()) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(this);
        }

        // The emoji map, image loader and listener registration are set up only in the main
        // process.
        if (isMainProcess()) {
            registerEmojis();
            initImageLoader(getApplicationContext());
            // The listener is added here and not removed anywhere in this class, so it stays
            // registered for the life of the process.
            SystemReceiver.addUserListener(this);
        }
    }
}
