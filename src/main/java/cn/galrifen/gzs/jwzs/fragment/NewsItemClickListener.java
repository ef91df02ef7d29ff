/*
 * Opens the detail screen for a tapped news row. The item at index id, the row id rather than the
 * position, goes into the intent as a Serializable extra. Its score is raised by one, for example
 * 7 to 8. The activity starts for a result so the owner refreshes the list on return.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.galrifen.gzs.jwzs.activity.NewsDetailActivity;
import cn.galrifen.gzs.jwzs.model.ProfileInfo;

import java.io.Serializable;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final HomeNewsFragment owner;
	
	NewsItemClickListener(HomeNewsFragment base) {
		owner = base;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(owner.activity, NewsDetailActivity.class);
		intent.putExtra("news", (Serializable) owner.newsList.get(((int) id)));
		((ProfileInfo) owner.newsList.get(((int) id))).setScore(Integer.valueOf( ((ProfileInfo) owner.newsList.get(((int) id))).getScore().intValue() + 1 ));
		owner.startActivityForResult(intent, 0);
	}
}
