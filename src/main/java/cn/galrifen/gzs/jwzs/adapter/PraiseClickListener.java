/*
 * Toggles the current user's praise on a post. The praised state is read from the session at click
 * time, so consecutive clicks alternate between adding and removing. The icon, the session's
 * praise list and the praised-user line are all updated locally before the request is sent.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;

import cn.galrifen.gzs.jwzs.QueryTask;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.model.ChatSession;

// 赞的点击事件
class PraiseClickListener implements View.OnClickListener {
    final FunnyAdapter adapter;
    private final ChatSession chatSession;
    private final User user;
    private final FunnyViewHolder holder;

    PraiseClickListener(FunnyAdapter adapter, ChatSession chatSession, User user, FunnyViewHolder holder) {
      this.adapter = adapter;
      this.chatSession = chatSession;
      this.user = user;
      this.holder = holder;
    }

    public void onClick(View v) {
      String url = null;
      if (!this.chatSession.containsFriend(this.user.getUsername())) {
        this.adapter.showPraiseState(this.holder, true);
        this.adapter.viewHelper.updatePraiseUser(this.chatSession, this.user, true);
        url = "http://server.example:9001/ZhuShou/zhushou/funnyAction_savePraise.action";
      } else {
        this.adapter.showPraiseState(this.holder, false);
        this.adapter.viewHelper.updatePraiseUser(this.chatSession, this.user, false);
        url = "http://server.example:9001/ZhuShou/zhushou/funnyAction_delPraise.action";
      }
      this.adapter.showPraisedUsers(this.holder, this.chatSession);
      // The background request carries the chosen endpoint, the user's name and the post's type as
      // a string, in that order.
      new QueryTask(this.adapter.context).execute(new String[] { url, this.user.getUsername(), String.valueOf(this.chatSession.getType()) });
    }
  }
