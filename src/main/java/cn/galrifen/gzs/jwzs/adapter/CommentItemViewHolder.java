/*
 * Holds the views of one comment-list row. They are found once by layout id when the row is
 * inflated, so later binds skip the lookups. The constructor stores the holder as the row's tag,
 * which is how a recycled row hands its holder back through getTag.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

class CommentItemViewHolder {
    final CommentListAdapter outer;
    ImageView userFace;
    TextView nickName;
    TextView time;
    LinearLayout replyLayout;
    TextView content;
    ImageView firstPhoto;
    TextView releaseUserName;//发布消息的用户昵称
    TextView funnyContent;//校园信息的内容
    LinearLayout commentContainer;
    TextView replyType;
    View funnyLayout;

    CommentItemViewHolder(CommentListAdapter adapter, View view) {
      this.outer = adapter;
      this.userFace = ((ImageView)view.findViewById(R.id.userfaceiv));
      this.nickName = ((TextView)view.findViewById(R.id.nickNametv));
      this.time = ((TextView)view.findViewById(R.id.timetv));
      this.replyLayout = ((LinearLayout)view.findViewById(R.id.replylayout));
      this.content = ((TextView)view.findViewById(R.id.contentTv));
      this.firstPhoto = ((ImageView)view.findViewById(R.id.firstphoto));
      this.releaseUserName = ((TextView)view.findViewById(R.id.relaseUserNickName));
      this.funnyContent = ((TextView)view.findViewById(R.id.funnythingcontent));
      this.commentContainer = ((LinearLayout)view.findViewById(R.id.commentandreplycontainer));
      this.replyType = ((TextView)view.findViewById(R.id.replytype));
      this.funnyLayout = view.findViewById(R.id.funnythinglayout);
      // Setting the tag last means the holder attached to the view already has all of its view
      // references filled in.
      view.setTag(this);
    }
  }
