/*
 * Callback fired when the user pulls the list down to refresh.
 */
package cn.galrifen.gzs.jwzs.helper;

public interface OnPullRefreshListener {
  public void onPullRefresh();
}
