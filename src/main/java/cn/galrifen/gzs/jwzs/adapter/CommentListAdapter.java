/*
 * Builds the rows of a list of Interaction items: who acted and when, what they wrote unless the
 * item is a praise, and, when it has a target session, that session's author, first picture, last
 * message and its comment and reply rows. getView fills a newly inflated or recycled row through
 * CommentItemViewHolder and leaves text sizes and the comment and reply views to one
 * CommentViewBuilder, which shares the host listener. Click listeners are made fresh on each bind
 * with the user, position or session they act on.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.galrifen.gzs.jwzs.CommentViewBuilder;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.CommentActionListener;
import cn.galrifen.gzs.jwzs.entity.Interaction;
import cn.galrifen.gzs.jwzs.entity.InteractionType;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DateFormatter;
import cn.galrifen.gzs.jwzs.http.EmojiUtils2;
import cn.galrifen.gzs.jwzs.http.StringUtils2;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.NameValue;
import cn.galrifen.gzs.jwzs.model.UserNotice;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter{
	Context context;
	private List items;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int selectedPosition = -1;
	CommentActionListener host;
	private CommentViewBuilder helper; 
	public CommentListAdapter(Context c,List i,
			final CommentActionListener explorerActivity) {
		context = c;
		items = i;
		host = explorerActivity;
		helper = new CommentViewBuilder(c, explorerActivity);
	}
	
	/**
	 * The list is untyped, so an element that isn't an Interaction throws ClassCastException here.
	 */
	public Interaction getEntity(int i) {
		Interaction v = (Interaction)items.get(i);
		return v;
	}
	

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		if(items==null)return 0;
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CommentItemViewHolder holder;
		if(view==null){
			view = LayoutInflater.from(context).inflate(R.layout.about_me_layout_item, parent, false);
			holder = new CommentItemViewHolder(this, view);
		}else{
			// A recycled row is expected to carry its holder as the view's tag.
			holder = (CommentItemViewHolder)view.getTag();
		}
		final Interaction entity = getEntity(position); 
		final User user = entity.getUser();
		imageLoader.displayImage(user.getDepartment(), holder.userFace, ViewHelper.createImageOptions());
		// A blank real name falls back to the user name.
		holder.nickName.setText(StringUtils2.isBlank(user.getRealName())?user.getUsername():user.getRealName());
		holder.nickName.setOnClickListener(new UserClickListener(this,user));
		holder.userFace.setOnClickListener(new UserInfoClickListener(this,user));
		if(entity.getCreatedTime()!=null){
			holder.time.setText(DateFormatter.formatRelativeTime(entity.getCreatedTime().getTime()));
		}else{
			holder.time.setText(null);
		}
		
		// Praise rows carry no text; the reply area is made INVISIBLE, not GONE, so it still takes
		// its space and the row keeps its height.
		if(entity.getType()==InteractionType.praise){
			holder.content.setVisibility(View.GONE);
			holder.replyType.setVisibility(View.VISIBLE);
			holder.replyLayout.setVisibility(View.INVISIBLE);
		}else{
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.VISIBLE);
			holder.replyType.setVisibility(View.GONE);
			String text = entity.getContent();
			if(text==null) {
				text = "";
			}
			holder.content.setText(EmojiUtils2.toEmojiSpannable(context, text, true));
		}
		final ChatSession funny = entity.getTarget();
		// A recycled row still holds the previous item's comment rows, so they are dropped before
		// rebuilding, and also when there is no target.
		holder.commentContainer.removeAllViews();
		if(funny!=null){
			User releaseUser = funny.getUser();
			List<NameValue> photos = funny.getMessages();
			
			if(StringUtils2.isEmpty(photos)){
				holder.firstPhoto.setVisibility(View.GONE);
			}else{
				holder.firstPhoto.setVisibility(View.VISIBLE);
				imageLoader.displayImage(photos.get(0).getValue(), holder.firstPhoto,ViewHelper.createImageOptions(false,true));
			}
			String userName = "";
			if(releaseUser!=null){
				// Only a null real name falls back here; an empty one is shown as it is.
				if(releaseUser.getRealName()==null){
					userName = releaseUser.getUsername();
				}else{
					userName = releaseUser.getRealName();
				}
			}
			// With a message the name gets a colon, so author "A" reads "A:" before the text, in
			// normal style and default size.
			if(StringUtils2.isBlank(funny.getLastMessage())==false){
				userName = userName + ":";
				holder.funnyContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				holder.releaseUserName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				holder.funnyContent.setText(EmojiUtils2.toEmojiSpannable(context, funny.getLastMessage(), true));
				helper.setDefaultTextSize(holder.funnyContent);
				helper.setDefaultTextSize(holder.releaseUserName);
			}else{
				// Pictures without a message read as the author's photos: name and "的照片" in bold
				// at size 16.
				if(!StringUtils2.isEmpty(photos)){
					holder.funnyContent.setText("的照片");
					holder.funnyContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					holder.releaseUserName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					helper.setTextSizeValue(holder.funnyContent, 16);
					helper.setTextSizeValue(holder.releaseUserName, 16);
				}else{
					holder.funnyContent.setText(null);
					holder.funnyContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					holder.releaseUserName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					helper.setDefaultTextSize(holder.funnyContent);
					helper.setDefaultTextSize(holder.releaseUserName);
				}
			}
			holder.releaseUserName.setText(userName);
			
			List<UserNotice> notices = funny.getMembers();
			if(notices==null)notices = new ArrayList();
			int i=0;
			for(UserNotice n:notices){
				// Each comment row and reply view is told its place as (row, comment i, reply j);
				// the second reply to the first comment of row 3 gets (3, 0, 1).
				SpannableString s = helper.buildCommentSpan(position, i, n);
				LinearLayout row = helper.createCommentRow(s);
				List<FriendRelation> items = n.getItems();
				// Null members or replies count as none, so the loops add no row or view.
				if(items==null)items = new ArrayList();
				int j=0;
				for(FriendRelation r : items){
					row.addView(helper.buildReplyView(position, i, j, r));
					j++;
				}
				holder.commentContainer.addView(row);
				i++;
			}
			holder.replyLayout.setOnClickListener(new PositionClickListener(this,position));
			holder.funnyLayout.setOnClickListener(new OpenCommentDetailListener(this,funny));
		}else{
			// The listeners are cleared too, so a recycled row doesn't keep acting on the session
			// it showed before.
			holder.firstPhoto.setVisibility(View.GONE);
			holder.releaseUserName.setText(null);
			holder.funnyContent.setText(null);
			holder.replyLayout.setOnClickListener(null);
			holder.funnyLayout.setOnClickListener(null);
		}
		return view;
	}

}
