/*
 * Opens CourseDetailActivity for one timetable cell, handing over its row and column through
 * static fields set just before the activity starts rather than through intent extras.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Intent;
import android.view.View;

import cn.galrifen.gzs.jwzs.activity.CourseDetailActivity;

class CourseClickListener implements View.OnClickListener {
	
	final CourseTableAdapter adapter;
	private final int row;
	private final int column;
	
	CourseClickListener(CourseTableAdapter adapter,int row,int column) {
		this.adapter = adapter;	
		this.row = row;
		this.column = column;
	}
	
	@Override
	public void onClick(View v) {
		CourseDetailActivity.groupIndex = row;
		CourseDetailActivity.itemIndex = column;
		Intent intent = new Intent(adapter.context,CourseDetailActivity.class);
		adapter.context.startActivity(intent);
	}

}
