/*
 * Backs the course-timetable app widget's collection view by giving the widget host a
 * RemoteViewsFactory for each request.
 */
package cn.galrifen.gzs.jwzs.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViewsService;

/**
 * 课表小部件进程服务类
 */
@SuppressLint("NewApi")
public class CourseDataService extends RemoteViewsService
{

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	/**
	 * 获得WidgetFactory
	 */
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		// Each call builds a new CourseWidgetFactory from this service, the application context
		// and the request intent.
		return new CourseWidgetFactory(this, this.getApplicationContext(), intent);
	}
}
