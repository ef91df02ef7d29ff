/*
 * Click handler for a FunnyAdapter row's comment button; it passes its bound position and the
 * clicked view on to handleItemClick.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;

// 点击评论
class CommentClickListener implements View.OnClickListener {
    final FunnyAdapter adapter;
    private final int position;

    CommentClickListener(FunnyAdapter adapter,int position) {
      this.adapter = adapter;
      this.position = position;
    }

    public void onClick(View v) {
      this.adapter.handleItemClick(this.position, v);
    }
  }
