/*
 * Attached to each whole FunnyAdapter row; a click starts CommentDetailActivity from the adapter's
 * context, passing that row's ChatSession under the extra key "funnything.key".
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Intent;
import android.view.View;

import cn.galrifen.gzs.jwzs.activity.CommentDetailActivity;
import cn.galrifen.gzs.jwzs.model.ChatSession;

// 查看校园搞笑评论详情
class OpenDetailListener implements View.OnClickListener {
    final FunnyAdapter adapter;
    private final ChatSession chatSession;

    OpenDetailListener(FunnyAdapter adapter, ChatSession chatSession) {
      this.adapter = adapter;
      this.chatSession = chatSession;
    }

    public void onClick(View v) {
      Intent intent = new Intent(this.adapter.context, CommentDetailActivity.class);
      intent.putExtra("funnything.key", this.chatSession);
      this.adapter.context.startActivity(intent);
    }
  }
