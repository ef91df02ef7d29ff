/*
 * Caches the views of one feed row for FunnyAdapter, looked up once by layout id when the row is
 * inflated. The photo area is wrapped in a PhotoGrid built with the adapter's context, so the
 * adapter needs its context set before any holder is created. The holder registers itself as the
 * row tag, which getView uses to recover it from recycled rows.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.PhotoGrid;

// 校园搞笑菜单Item布局的引用
    class FunnyViewHolder {
        final FunnyAdapter adapter;
        ImageView userFace;// 用户头像
        TextView nickName;// 昵称
        TextView content;// 内容
        View praiseBtn;// 赞
        View commentBtn;// 评论按钮
        PhotoGrid picContainer;// 图片 容器
        LinearLayout commentsLayout;// 评论
        TextView commentTv;// 有多少人评论
        TextView praiseText;// 有多少人点赞内容
        ImageView praiseIcon;// 有多少人点赞图标
        TextView praisedUsers;// 点赞的用户
        TextView releaseTime;// 发布时间

        public FunnyViewHolder(FunnyAdapter fadapter,View view) {
          this.adapter = fadapter;
          this.userFace = ((ImageView)view.findViewById(R.id.user_face));
          this.nickName = ((TextView)view.findViewById(R.id.nick_name));
          this.content = ((TextView)view.findViewById(R.id.funny_content));
          this.praiseBtn = view.findViewById(R.id.praise_btn);
          this.commentBtn = view.findViewById(R.id.comment_btn);
          this.picContainer = new PhotoGrid((LinearLayout)view.findViewById(R.id.pic_container),
        		  fadapter.context);
          this.commentsLayout = ((LinearLayout)view.findViewById(R.id.funny_comments_layout));
          this.commentTv = ((TextView)view.findViewById(R.id.comment_tv));
          this.praiseText = ((TextView)view.findViewById(R.id.praise_text_tv));
          this.praiseIcon = ((ImageView)view.findViewById(R.id.praise_icon_iv));
          this.praisedUsers = ((TextView)view.findViewById(R.id.praised_users));
          this.releaseTime = ((TextView)view.findViewById(R.id.releasTime));
          // Setting the tag last means it exposes a holder whose fields are all assigned.
          view.setTag(this);
        }
      }
