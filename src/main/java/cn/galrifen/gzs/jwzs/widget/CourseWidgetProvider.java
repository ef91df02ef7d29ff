/*
 * Builds the home-screen course widget's views and pushes them to every placed instance of this
 * provider. refreshWidget picks between an empty placeholder and the course list. The list shows
 * when the database has a latest user or the "course_data_file" preference is set, and otherwise
 * the placeholder shows. In both cases a tap opens SplashActivity. Each lifecycle callback, and
 * every broadcast received, rebuilds the widget through refreshWidget after the base class has
 * handled it.
 */
package cn.galrifen.gzs.jwzs.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.SplashActivity;
import cn.galrifen.gzs.jwzs.db.UserInfoDao;
import cn.galrifen.gzs.jwzs.entity.Attachment;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.service.CourseDataService;

public class CourseWidgetProvider extends AppWidgetProvider {

	@SuppressLint("NewApi")
	private void refreshWidget(Context context) {
		UserInfoDao userDao = new UserInfoDao(context);
		Attachment user = userDao.getLatestUser();
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout_4_4);

		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 and an equal
		// intent, so each refresh installs a fresh one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, SplashActivity.class),
				PendingIntent.FLAG_CANCEL_CURRENT);
		// 如果数据库中没有默认用户
		if (user == null) {
			// 且导入本地课程的案并不存在
			if (PreferenceUtil.getString(context,
					"course_data_file", null) == null) {
				rv.setViewVisibility(R.id.courseLayout, View.GONE);
				rv.setViewVisibility(R.id.noCourseLayout, View.VISIBLE);
				rv.setOnClickPendingIntent(R.id.noCourseLayout, pendingIntent);
			} else {
				// 已经导入本地课程
				// 显示Widget
				rv.setViewVisibility(R.id.courseLayout, View.VISIBLE);
				rv.setViewVisibility(R.id.noCourseLayout, View.GONE);
				rv.setOnClickPendingIntent(R.id.courseLayout, pendingIntent);
				Intent serviceIntent = new Intent(context,
						CourseDataService.class);
				// The rows come from CourseDataService through setRemoteAdapter, and the widget
				// host binds to that service, not this provider.
				rv.setRemoteAdapter(R.id.listView, serviceIntent);
			}
		} else {
			// 显示Widget
			rv.setViewVisibility(R.id.courseLayout, View.VISIBLE);
			rv.setViewVisibility(R.id.noCourseLayout, View.GONE);
			rv.setOnClickPendingIntent(R.id.courseLayout, pendingIntent);
			Intent serviceIntent = new Intent(context, CourseDataService.class);
			rv.setRemoteAdapter(R.id.listView, serviceIntent);
		}

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context,
				CourseWidgetProvider.class);
		// The ids come from this provider's component, so every placed instance is told to reload
		// its list data.
		manager.notifyAppWidgetViewDataChanged(
				manager.getAppWidgetIds(componentName), R.id.listView);
		// Updating by ComponentName replaces the views on all instances of this provider at once.
		manager.updateAppWidget(componentName, rv);

	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		refreshWidget(context);
	}

	@SuppressLint("NewApi")
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		refreshWidget(context);
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Logger.debug("action=" + intent.getAction() + " intent=" + intent);
		// super.onReceive already routes the standard widget actions to the callbacks below, which
		// refresh too, so this refresh also covers actions the base class ignores.
		refreshWidget(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		refreshWidget(context);
	}

}
