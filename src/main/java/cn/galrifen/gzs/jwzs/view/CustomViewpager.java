package cn.galrifen.gzs.jwzs.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the app's layouts (emoji pages, news banner).
 */
public class CustomViewpager extends ViewPager {

	public CustomViewpager(Context context) {
		super(context);
	}

	public CustomViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
