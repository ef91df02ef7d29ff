/*
 * Click handler on a FunnyAdapter row's comment-count text; it hands its fixed position and the
 * clicked view, whose tag holds that position, to handleItemClick.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;

// 点击评论
class ItemClickListener implements View.OnClickListener {
    final FunnyAdapter adapter;
    private final int position;

    ItemClickListener(FunnyAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
    }

    public void onClick(View v) {
      this.adapter.handleItemClick(this.position, v);
    }
  }
