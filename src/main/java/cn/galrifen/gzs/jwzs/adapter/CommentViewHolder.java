/*
 * Looks up a comment row's child views once, in the constructor, so later binds of a recycled row
 * need no findViewById calls. Creating the holder also tags the row with it, and the reply type
 * view is kept private to this class.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

class CommentViewHolder {
    ImageView avatar;
    TextView nickName, timeView, contentView;
    LinearLayout replyButton, replyContainer;
    private TextView replyTypeView;
    final CommentAdapter adapter;

    CommentViewHolder(CommentAdapter adapter, View convertView) {
        super();
        this.adapter = adapter;

        // 初始化列表项子项View
        avatar = (ImageView) convertView.findViewById(R.id.userfaceiv);
        nickName = (TextView) convertView.findViewById(R.id.nickNametv);
        timeView = (TextView) convertView.findViewById(R.id.timetv);
        replyButton = (LinearLayout) convertView
                .findViewById(R.id.replylayoutBtn);
        contentView = (TextView) convertView.findViewById(R.id.contentTv);
        replyContainer = (LinearLayout) convertView
                .findViewById(R.id.commentandreplycontainer);
        replyTypeView = (TextView) convertView.findViewById(R.id.replytype);
        // Tagging here means callers need not call setTag themselves; getTag on the recycled row
        // returns this holder.
        convertView.setTag(this);
    }
}
