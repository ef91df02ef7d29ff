/*
 * Footer row, inflated from xlistview_footer, that MsgListView adds under its list. During a pull
 * up the owner stretches it by changing the inner content view's bottom margin. setState picks
 * what it shows: the ready or normal hint text, or the progress bar while loading. hideContent
 * collapses the content to zero height when load-more is off.
 */
package cn.galrifen.gzs.jwzs.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

/**
 * 声明  主要为 底部ListView展示刷新的视图
 */
public class FooterView extends LinearLayout {

	/**
	 * 正常
	 */
	public final static int STATE_NORMAL = 0;
	/**
	 * 准备加载
	 */
	public final static int STATE_READY = 1;
	/**
	 * 加载中
	 */
	public final static int STATE_LOADING = 2;

	private Context context;

	private View contentView;
	private View progressBar;
	private TextView hintText;

	public FooterView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflating with a null parent drops the XML root's layout attributes, so explicit
		// match-width, wrap-height params are set after adding.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void hideContent() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void showContent() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 设置 bottomMargin 值, 负值忽略.
	 */
	public void setBottomMargin(int height) {
		// For example, a margin of 30 and a drag delta of -40 give -10, which is ignored, so the
		// margin stays 30.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	/**
	 * Any value other than STATE_READY or STATE_LOADING, STATE_NORMAL included, shows the normal
	 * hint.
	 */
	public void setState(int state) {
		hintText.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintText.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_normal);
		}
	}
}
