/*
 * Logs the bound position, then reports it to the CommentListAdapter's host through
 * onCommentChanged, with -1 for both remaining arguments.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;

import cn.galrifen.gzs.jwzs.http.Logger;

class PositionClickListener
    implements View.OnClickListener
  {
    final CommentListAdapter outer;
    private final int position;

    PositionClickListener(CommentListAdapter adapter, int position)
    {
      this.outer = adapter;
      this.position = position;
    }

    public void onClick(View v)
    {
      Logger.debug(getClass(), "click position:" + this.position);
      this.outer.host.onCommentChanged(this.position, -1, -1);
    }
  }
