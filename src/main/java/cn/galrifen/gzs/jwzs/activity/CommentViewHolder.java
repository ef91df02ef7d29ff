/*
 * Holds the views of one comment row so an adapter can bind them without looking them up again.
 * The picture area is wrapped in a PhotoGrid built on the row's pic_container layout with the
 * activity's context. The praise button, icon, text and user list are kept separately so each part
 * can be updated on its own.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

/**
 * ViewHolder,减少findViewById使用次数
 */
class CommentViewHolder {

	final CommentDetailActivity activity;
	ImageView avatar;
	TextView nickName;
	TextView time;
	View replyLayout;
	TextView content;
	View commentBtn;
	PhotoGrid picContainer;
	View praiseBtn;
	TextView praisedUsers;
	ImageView praiseIcon;
	TextView praiseText;

	public CommentViewHolder(CommentDetailActivity activity, View view) {
		this.activity = activity;

		avatar = (ImageView) view.findViewById(R.id.userfaceiv);

		nickName = (TextView) view.findViewById(R.id.nickNametv);

		time = (TextView) view.findViewById(R.id.timetv);

		replyLayout = view.findViewById(R.id.replylayout);
		content = (TextView) view.findViewById(R.id.contentTv);

		// This first lookup searches the whole activity. It is overwritten further down by the
		// lookup in the row view, which is the value that remains.
		commentBtn = activity.findViewById(R.id.comment_btn);

		LinearLayout picContainerGroup = (LinearLayout) view.findViewById(R.id.pic_container);
		picContainer = new PhotoGrid(picContainerGroup, activity.context);

		praiseBtn = view.findViewById(R.id.praise_btn);

		praiseIcon = (ImageView) view.findViewById(R.id.praise_icon_iv);

		praiseText = (TextView) view.findViewById(R.id.praise_text_tv);
		commentBtn = view.findViewById(R.id.comment_btn);

		praisedUsers = (TextView) view.findViewById(R.id.praised_users);
	}

}
