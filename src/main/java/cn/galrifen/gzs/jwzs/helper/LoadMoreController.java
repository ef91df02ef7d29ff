/*
 * Wraps a PullToRefreshListView with pull-down refresh and a tappable "load more" footer. The
 * constructor attaches the footer, configures refresh labels and mode, then registers
 * RefreshListener and LastItemListener. Those listeners read the package-visible isLoading,
 * loadMoreListener and refreshCallback fields. setFooterState drives both the footer's look and
 * isLoading; callers must set state 5 after a page arrives, since every other state leaves
 * isLoading true and blocks automatic loading.
 */
package cn.galrifen.gzs.jwzs.helper;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.StringUtils2;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LoadMoreController {

  /**
   * Checked by LastItemListener; only footer state 5 clears it.
   */
  boolean isLoading = false;
  private TextView loadMoreText;
  private PullToRefreshListView listView;
  private View footerView;
  private View footerLayout;
  private ProgressBar progressBar;
  /**
   * Preference key for the last refresh time; when blank, the time is shown but not saved.
   */
  private String cacheKey;
  OnLoadMoreListener loadMoreListener;
  OnPullRefreshListener refreshCallback;

  public LoadMoreController(PullToRefreshListView pullToRefreshListView) {
    listView = pullToRefreshListView;
    initFooter();
    initRefreshLabels();
    bindListeners();
  }

  private void initRefreshLabels() {
    // Only the pull-down gesture is enabled; further pages are requested through the footer and
    // last-item listener.
    listView.setMode(Mode.PULL_FROM_START);
    Resources resources = listView.getContext().getResources();
    listView.getLoadingLayoutProxy(true, false).setPullLabel(
        resources.getString(R.string.pull_to_refresh_pull_label));
    listView.getLoadingLayoutProxy(true, false).setReleaseLabel(
        resources.getString(R.string.pull_to_refresh_release_label));
    listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
        resources.getString(R.string.pull_to_refresh_refreshing_label));
    listView.getLoadingLayoutProxy(false, true).setPullLabel(
        resources.getString(R.string.pull_up_load_more_lable));
    listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
        resources.getString(R.string.pull_up_loading_lable));
    listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
        resources.getString(R.string.pull_up_load_release_label));
    listView.setScrollingWhileRefreshingEnabled(true);
  }

  private void bindListeners() {
    listView.setOnRefreshListener(new RefreshListener(this));
    listView.setOnLastItemVisibleListener(new LastItemListener(this));
  }

  private void initFooter() {
    footerView = View.inflate(getContext(), R.layout.load_more_layout, null);
    footerLayout = footerView.findViewById(R.id.listviewfooter);
    // The footer starts hidden, so nothing shows until setFooterState picks a visible state.
    footerLayout.setVisibility(View.GONE);
    // The listener is on the whole footer view; states 1 and 2 disable that view so taps are
    // ignored.
    footerView.setOnClickListener(new FooterClickListener(this));
    progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar1);
    loadMoreText = (TextView) footerView.findViewById(R.id.textView);
    listView.getRefreshableView().addFooterView(footerView);
  }

  private Context getContext() {
    return listView.getContext();
  }

  public void updateLastUpdated() {
    // formatCurrentTime is called separately for the label and the saved value.
    listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(formatCurrentTime());
    if (!StringUtils2.isBlank(cacheKey)) {
      PreferenceUtil.putString(getContext(), cacheKey, formatCurrentTime());
    }
  }

  // 1 loading, 2 all loaded, 3 network error, 4 data error, 5 idle
  public void setFooterState(int state) {
    // States 3 and 4 enable the footer so a tap retries through FooterClickListener, while
    // isLoading stays true so scrolling does not retry. Unknown values change nothing.
    switch (state) {
      case 1:
        footerLayout.setVisibility(View.VISIBLE);
        footerView.setEnabled(false);
        loadMoreText.setText("加载中...");
        progressBar.setVisibility(View.VISIBLE);
        isLoading = true;
        break;

      case 2:
        // State 2 hides the whole footer layout.
        footerLayout.setVisibility(View.GONE);
        footerView.setEnabled(false);
        loadMoreText.setText("已加载全部");
        progressBar.setVisibility(View.GONE);
        isLoading = true;
        break;

      case 3:
        footerLayout.setVisibility(View.VISIBLE);
        footerView.setEnabled(true);
        loadMoreText.setText("网络错误，点击重试");
        progressBar.setVisibility(View.GONE);
        isLoading = true;
        break;

      case 4:
        footerLayout.setVisibility(View.VISIBLE);
        footerView.setEnabled(true);
        loadMoreText.setText("数据加载失败，点击重试");
        progressBar.setVisibility(View.GONE);
        isLoading = true;
        break;

      case 5:
        footerLayout.setVisibility(View.VISIBLE);
        footerView.setEnabled(true);
        loadMoreText.setText("更多");
        progressBar.setVisibility(View.GONE);
        isLoading = false;
        break;

      default:
        break;
    }
  }

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    loadMoreListener = listener;
  }

  public void setOnPullRefreshListener(OnPullRefreshListener listener) {
    refreshCallback = listener;

  }

  public void setCacheKey(String cacheKey) {
    this.cacheKey = cacheKey;
  }

  /**
   * Current date and time formatted for the device locale, with month and weekday names
   * abbreviated.
   */
  public String formatCurrentTime() {
    return DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
  }
}
