/*
 * MsgListView fires these on released pulls, and onLoadMore also on footer taps.
 */
package cn.galrifen.gzs.jwzs.xlistview;

// 暴露接口
public interface XListViewListener {
    public void onRefresh();

    public void onLoadMore();
}
