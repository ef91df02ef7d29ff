/*
 * Binds UserNotice comments to comment_item rows for a list. Each bind loads an avatar, shows a
 * display name, a relative time, emoji-converted text and one reply view per FriendRelation, and
 * hides the reply button on the current user's own comments. Click listeners are created fresh on
 * every bind so they capture that row's position and user.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.CommentViewBuilder;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.CommentActionListener;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DateFormatter;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.EmojiUtils2;
import cn.galrifen.gzs.jwzs.http.StringUtils2;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.UserNotice;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    /**
     * Stored for callers through the getter and setter; getView does not read it.
     */
    private int selectedPosition = -1;
    private Context context;
    /**
     * A raw list whose elements are cast to UserNotice in getComment; a null list counts as empty
     * in getCount.
     */
    private List comments;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private CommentViewBuilder replyBuilder;
    CommentActionListener listener;

    public CommentAdapter(Context context, List comments,
                          CommentActionListener listener) {
        super();
        this.context = context;
        this.comments = comments;
        this.listener = listener;
        replyBuilder = new CommentViewBuilder(context, listener);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public UserNotice getComment(int position) {
        return (UserNotice) comments.get(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return getComment(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.comment_item, parent, false);
            holder = new CommentViewHolder(this, convertView);
        } else {
            // Reuse assumes the view's tag holds a CommentViewHolder; this method never sets the
            // tag itself.
            holder = (CommentViewHolder) convertView.getTag();
        }

        // 绑定数据
        UserNotice c = getComment(position);
        User user = c.getUser();

        // The value from user.getDepartment() is passed as the image URI for the avatar.
        imageLoader.displayImage(user.getDepartment(), holder.avatar, ViewHelper.createImageOptions());
        // 绑定数据
        holder.nickName.setText(StringUtils2.getDisplayName(user));

        // The time shown comes from parsing the notice's content; when that parse gives null the
        // label is cleared so a recycled row shows no old time.
        Date date = DateUtils2.parseDate((c.getContent()));
        if (date != null) {
            holder.timeView.setText(DateFormatter.formatRelativeTime(date.getTime()));
        } else {
            holder.timeView.setText(null);
        }

        String title = c.getTitle();
        if (title == null) {
            // A null title becomes an empty string before the emoji conversion.
            title = "";
        }
        // 绑定数据
        holder.contentView.setText(EmojiUtils2.toEmojiSpannable(context, title, true));

        // Recycled rows still hold the previous comment's reply views, so they are removed before
        // new ones are added.
        holder.replyContainer.removeAllViews();

        // 绑定数据并创建回复视图
        List replys = c.getItems();
        if (replys == null) {
            replys = new ArrayList();
        }

        int i = 0;
        for (Iterator iterator = replys.iterator(); iterator.hasNext(); i++) {
            FriendRelation reply = (FriendRelation) iterator.next();

            // The row position is passed twice along with the reply index i, which counts from 0
            // in list order.
            TextView rv = replyBuilder.buildReplyView(position, position, i,
                    reply);
            holder.replyContainer.addView(rv);
        }

        AppContext appContext = (AppContext) context.getApplicationContext();
        User currentUser = appContext.getCurrentUser();
        // 自己不回复自己

        if (c.getUser().getUsername().equals(currentUser.getUsername())) {
            holder.replyButton.setVisibility(View.INVISIBLE);
        } else {
            holder.replyButton.setVisibility(View.VISIBLE);
            // 设置回复监听
            holder.replyButton.setOnClickListener(new ReplyClickListener(this, position));
        }

        // 对评论头像或名字点击，查看此用户
        holder.nickName.setOnClickListener(new CommentUserClickListener(this, user));
        holder.avatar.setOnClickListener(new CommentFaceClickListener(this, user));
        return convertView;
    }
}
