/*
 * Header that grows as a list is pulled: the inflated content sits in a container whose height the
 * caller sets through setVisiableHeight, and setState switches between a hint text and a progress
 * bar. Bottom gravity keeps the content against the lower edge while the height grows, so it is
 * uncovered from the bottom up.
 */
package cn.galrifen.gzs.jwzs.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

/**
 * 声明  主要为 顶部ListView展示加载更早消息的视图
 */
public class MsgHeaderView extends LinearLayout {

	/**
	 * The three values setState tells apart; any other value is shown like STATE_NORMAL.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private LinearLayout container;
	private View progressBar;
	private TextView hintText;

	public MsgHeaderView(Context context) {
		super(context);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.msg_header_view, null);
		// Starts collapsed; the list opens it as it is pulled down.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);
		progressBar = container.findViewById(R.id.msg_header_progressbar);
		hintText = (TextView) container.findViewById(R.id.msg_header_hint_textview);
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Negative heights are clamped to 0, so the layout height never falls into the negative
		// values Android reserves for MATCH_PARENT and WRAP_CONTENT.
		lp.height = Math.max(0, height);
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Reads the layout height directly, which after setVisiableHeight is zero or more.
		return container.getLayoutParams().height;
	}

	/**
	 * Normal and ready show their hint; loading shows only the progress bar.
	 */
	public void setState(int state) {
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		hintText.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		hintText.setText(state == STATE_READY ? R.string.msg_header_hint_ready : R.string.msg_header_hint_normal);
	}
}
