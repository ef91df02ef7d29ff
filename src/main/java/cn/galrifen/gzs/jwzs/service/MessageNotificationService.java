/*
 * Abstract service base that posts one status-bar notification per sender. onCreate fetches the
 * vibrator, a wake lock and the notification manager. Subclasses then call showNotification, which
 * picks the target activity by message type and builds the notification with a running per-sender
 * message count. It adds the LED settings, reuses the sender's notification id so newer messages
 * replace older ones, and vibrates, all while holding the wake lock. Binding returns null, and
 * start requests return START_STICKY.
 */
package cn.galrifen.gzs.jwzs.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.AboutMeActivity;
import cn.galrifen.gzs.jwzs.activity.ChatActivity;
import cn.galrifen.gzs.jwzs.activity.NavActivity;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.manager.MessageType;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageNotificationService extends Service {

	private static final String TAG = MessageNotificationService.class
			.getName();

	// 标志
	protected static int startFlag = Service.START_STICKY;

	private Vibrator vibrator;
	// Android手机的唤醒锁
	protected PowerManager.WakeLock wakeLock;
	// 放置消息个数
	private Map messageCounts = new HashMap(2);
	// 缓存的通知ID
	private Map notificationIds = new HashMap(2);
	// 初始的通知ID
	private int notificationIdCounter = 2;
	private Notification notification;
	private NotificationManager notificationManager;
	private Intent chatIntent;

	// 初始化通知消息
	private void initNotificationState() {
		//获取通知栏管理器 
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Default target for taps; showNotification swaps this intent for known message types
		// before building.
		chatIntent = new Intent(this, ChatActivity.class);
	}

	// 制订通知的动作
	private void buildNotification(String from, String alias, String message) {

		NotificationCompat.Builder builder;	
		int count = 0;
		if (messageCounts.containsKey(from))
		{
			// Per-sender running count: the third message from the same sender stores and shows 3.
			count = ((Integer)messageCounts.get(from)).intValue();
		}
		
		
		count++;
		messageCounts.put(from, count);
		
		
		//消息发送者的名称
		String contactName;
		if ((alias != null) && (alias.length() != 0)) {
			contactName = alias;
		} else {
			// With no usable alias, the sender string is shown after passing through
			// EmojiUtils.stripAtSuffix.
			contactName = EmojiUtils.stripAtSuffix(from);
		}

		String tickerText = contactName;
		if (PreferenceUtil.getBoolean(this, "ticker", true)) {
			// Ticker length: for "hi\nthere" the newline gives 2, so the label is "hi [...]"; a
			// 30-character line without a newline stays 0 and shows whole; any message over 50
			// characters is cut to 50 plus " [...]".
			int tickerLeng = message.indexOf('\n');
			if (tickerLeng < 0) {
				tickerLeng = 0;
			}
			if (((tickerLeng > 50) || (message.length() > 50))) {
				tickerLeng = 50;
			}
			
			String labelText = message;

			if (tickerLeng > 0) {
				labelText = message.substring(0, tickerLeng) + " [...]";
			}
			
			//滚动提示为发送者名称和消息摘要的组合
			tickerText = contactName + ":" + labelText;
		}
		

		Uri dataUri = Uri.parse(from);
		
		// Each sender's address becomes the intent data, so pending intents for different senders
		// stay distinct while FLAG_UPDATE_CURRENT refreshes the extras of the same sender's one.
		chatIntent.setData(dataUri);
		chatIntent.putExtra(ChatActivity.EXTRA_NICKNAME, alias);
		chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.logo_notifiy);
		builder = new NotificationCompat.Builder(this);
		// setNumber hides the badge for a first message and shows the count from the second
		// onward.
		builder.setLargeIcon(largeIcon)
				.setSmallIcon(R.drawable.logo_notifiy)
				.setTicker(tickerText)
				.setOnlyAlertOnce(true)
				.setContentTitle(contactName)
				.setContentText(message)
				.setContentIntent(pendingIntent)
				.setNumber(count > 1 ? count : 0)
				.setAutoCancel(true);

		notification = builder.build();
	}

	private void configureLed() {
		if (PreferenceUtil.getBoolean(this, "led", true)) {
			notification.ledARGB = -65281;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			// The LED bit is ORed in so flags already set by the builder, such as auto-cancel, are
			// kept.
			notification.flags = (0x1 | notification.flags);
		}
	}

	protected void showNotification(String from, String alias, String message,
			MessageType msgType, boolean isAlert) {

		if (isAlert) {
			
			Logger.debug("msgType:" + msgType);

			// Types not listed here keep the intent left by the previous call, or the ChatActivity
			// one from onCreate.
			switch (msgType) {
			case message:
				chatIntent = new Intent(this, ChatActivity.class);
				break;

			case subscribe:
				chatIntent = new Intent(this, NavActivity.class);
				break;
				
			case comment:
			case reply:
			case praise:
				chatIntent = new Intent(this, AboutMeActivity.class);
			}


			// The wake lock is held while the notification is built, vibrated and posted, then
			// released.
			this.wakeLock.acquire();

			buildNotification(from, alias, message);

			configureLed();

			int notificationId;
			// Ids start after 2: the first new sender gets 3, the next 4, and a repeat sender
			// reuses its id so its notification is replaced.
			if (notificationIds.containsKey(from)) {
				notificationId = (Integer) notificationIds.get(from);
			} else {
				notificationIdCounter++;
				notificationId = notificationIdCounter;
				notificationIds.put(from, notificationId);
			}

			if (PreferenceUtil.getBoolean(this, "vibration_list", true)) {
				vibrator.vibrate(400L);
			}

			notificationManager.notify(notificationId, notification);

			wakeLock.release();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.info(TAG, "called onBind()");
		// Returning null means clients cannot bind to this service.
		return null;
	}


	@Override
	public void onCreate() {
		Logger.info(TAG, "called onCreate()");
		super.onCreate();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
				.newWakeLock(1, "JWZS");
		initNotificationState();
	}

	@Override
	public void onDestroy() {
		Logger.info(TAG, "called onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		Logger.info(TAG, "called onRebind()");
		super.onRebind(intent);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info(TAG, "called onStartCommand()");
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.info(TAG, "called onUnbind()");
		return super.onUnbind(intent);
	}
}
