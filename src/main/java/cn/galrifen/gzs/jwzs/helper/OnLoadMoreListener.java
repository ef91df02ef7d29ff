/*
 * Callback the controller fires when the footer asks for the next page.
 */
package cn.galrifen.gzs.jwzs.helper;

public interface OnLoadMoreListener {
  public void onLoadMore();
}
