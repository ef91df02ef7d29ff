/*
 * Starts CommentDetailActivity from the CommentListAdapter's context, with the bound ChatSession
 * attached as the extra "funnything.key". This putExtra call requires ChatSession to be
 * Serializable or Parcelable.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Intent;
import android.view.View;

import cn.galrifen.gzs.jwzs.activity.CommentDetailActivity;
import cn.galrifen.gzs.jwzs.model.ChatSession;

class OpenCommentDetailListener
    implements View.OnClickListener
  {
    final CommentListAdapter outer;
    private final ChatSession funnyThing;

    OpenCommentDetailListener(CommentListAdapter adapter, ChatSession funnyThing)
    {
      this.outer = adapter;
      this.funnyThing = funnyThing;
    }

    public void onClick(View v)
    {
      Intent intent = new Intent(this.outer.context, CommentDetailActivity.class);
      intent.putExtra("funnything.key", this.funnyThing);
      this.outer.context.startActivity(intent);
    }
  }
