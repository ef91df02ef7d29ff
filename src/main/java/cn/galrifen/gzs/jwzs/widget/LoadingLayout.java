/*
 * A LinearLayout overlay that shows either a progress bar or a failure message. Its children are
 * looked up by id in onFinishInflate, so it works only when inflated from XML containing
 * loading_pb, loading_fail_layout and loading_fail_tv. retryEnabled and retryListener are
 * package-visible so that RetryTouchListener on the failure area can read them. showRetryable
 * turns retry on, showNonRetryable turns it off, and a touch calls the listener only while retry
 * is on.
 */
package cn.galrifen.gzs.jwzs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

/***
 * 数据加载 提示界面
 */
public class LoadingLayout extends LinearLayout {
    private ProgressBar progressBar = null;
    private LinearLayout failLayout = null;
    private TextView failText = null;
    RetryListener retryListener = null;
    boolean retryEnabled = true;// which means can touch failed layout to retry.

    /**
     * Child views are bound only in onFinishInflate, so call the show methods and
     * setLoadingVisible only after inflation.
     */
    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.loading_pb);
        failLayout = (LinearLayout) findViewById(R.id.loading_fail_layout);
        failLayout.setOnTouchListener(new RetryTouchListener(this));
        failText = (TextView) findViewById(R.id.loading_fail_tv);
    }

    public void showRetryable(CharSequence message) {
        this.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        failText.setText(message);
        failText.setTextColor(getResources().getColor(android.R.color.black));
        if (!retryEnabled) {
            retryEnabled = true;
        }
    }

    public void setLoadingVisible(boolean isLoading) {
        if (isLoading) {
            this.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
        } else {
            // Only the outer layout is hidden, and the children keep their last visibility until
            // one of the show methods sets them again.
            this.setVisibility(View.GONE);
        }
    }

    public void showNonRetryable(CharSequence message) {
        this.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        failText.setText(message);
        failText.setTextColor(getResources().getColor(android.R.color.background_dark));
        failText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        retryEnabled = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }
}
