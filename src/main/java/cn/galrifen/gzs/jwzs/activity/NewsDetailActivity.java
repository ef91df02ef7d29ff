/*
 * Displays one news item passed as the serializable "news" extra: a header with title and subtitle
 * sits above a list whose adapter is built from the item's tags. onCreate shows a loading dialog,
 * starts a NewsDetailLoader thread and queues a view-count task on TaskExecutor. The loader's
 * handler is cleared in onDestroy. When a result comes back, resultCode picks which ServerStatus
 * row to scroll to.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.NewsTextImgsAdapter;
import cn.galrifen.gzs.jwzs.http.DensityUtils;
import cn.galrifen.gzs.jwzs.http.TaskExecutor;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.model.ProfileInfo;
import cn.galrifen.gzs.jwzs.model.ServerStatus;

/**
 * @描述 新闻详情页
 */
public class NewsDetailActivity extends BaseExtrasActivity {

	NewsDetailHandler loader;
	ListView listView;
	ProfileInfo news;
	NewsTextImgsAdapter adapter;

	private void loadNews() {
		showDialog(R.id.load_dialog, null);// 显示正在加载对话框
		new NewsDetailLoader(this).start();
	}

	private void subscribeNews() {
		TaskExecutor.getInstance().execute(new NewsViewCountRunnable(this));
	}

	private void initNewsHeader() {
		loader = new NewsDetailHandler(this);
		news = (ProfileInfo) getIntent().getSerializableExtra("news");
		adapter = new NewsTextImgsAdapter(this, news.getTags());
		View headerView = LayoutInflater.from(this).inflate( R.layout.news_detail_header, null);

		TextView title = (TextView) headerView.findViewById(R.id.news_title);
		TextView sp = (TextView) headerView.findViewById(R.id.sub_title);

		title.setText(news.getName());
		sp.setText(news.getEmail() + news.getPhone() );
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		// 将setItemsCanFocus设置为false，表示里面的item不会抢夺焦点
		listView.setItemsCanFocus(false);
	}

	private void initTitleBar() {
		ViewHelper.setBackButton(this);
		ViewHelper.setTitle(this, R.string.nc_school_news);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void finishWithCancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 根据返回的位置将 ListView 滑动至对应条目
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is the index of the picture last shown, not a result status; find its row.
		int position = -1;
		// Counts ServerStatus rows until the one numbered resultCode is reached. For example, rows
		// Text, Status, Text, Status with resultCode 1 stop at position 3.
		for (int seen = -1; seen < resultCode; ) {
			if (adapter.getItem(++position) instanceof ServerStatus) seen++;
		}
		final ServerStatus status = (ServerStatus) adapter.getItem(position);
		// Centres the row vertically, then raises it by 10 dp. For example, a 1000 px list and a
		// 400 px limit give 300 px minus 10 dp.
		int offset = (listView.getHeight() - status.getLimit()) / 2- DensityUtils.dip2px(this, 10.0F);
		// position + 1 skips the header view, which occupies row 0 of the list.
		listView.setSelectionFromTop(position + 1, offset);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		initTitleBar();
		initNewsHeader();
		loadNews();
		subscribeNews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loader.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets RESULT_CANCELED before finishing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finishWithCancel();
		}
		return super.onKeyDown(keyCode, event);
	}
}
