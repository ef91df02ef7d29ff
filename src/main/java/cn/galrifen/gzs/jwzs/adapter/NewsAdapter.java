/*
 * Lists entries as rows with an icon, a title, a secondary line and a number, read from
 * ProfileInfo objects. Titles shrink in steps as they get longer. Icons load through the shared
 * Universal Image Loader instance. pauseLoading and resumeLoading let the caller stop and restart
 * that loading, for example while the list scrolls.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.model.ProfileInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private List items;
	private Context context;
	private ImageLoader imageLoader;
	
	public NewsAdapter(Context context, List items) {
		super();
		this.items = items;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Pauses the process-wide ImageLoader singleton, so it affects every user of that instance,
	 * not just this list.
	 */
	public void pauseLoading(){
		imageLoader.pause();
	}
	
	public void resumeLoading(){
		imageLoader.resume();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsHolder container;
		if(convertView == null){
			container = new NewsHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
			
			container.icon = (ImageView) convertView.findViewById(R.id.newsIcon);
			container.titleView = (TextView) convertView.findViewById(R.id.newsTitle);
			container.dateView = (TextView) convertView.findViewById(R.id.newsDate);
			container.timeView = (TextView) convertView.findViewById(R.id.stime);
			
			convertView.setTag(container);
		}else{
			container = (NewsHolder) convertView.getTag();
		}
		ProfileInfo info = (ProfileInfo) items.get(position);
		// Thresholds run from the longest title down. A 55-character title fails the check for
		// more than 62 and passes the one for more than 50, so it gets 12.4. A 42-character title
		// falls through to 16.
		if(info.getName().length() > 62){
			container.titleView.setTextSize(10.8f);
		}else if(info.getName().length() > 50){
			container.titleView.setTextSize(12.4f);
		}else if(info.getName().length() > 42){
			container.titleView.setTextSize(14f);
		}else{
			container.titleView.setTextSize(16f);
		}
		container.titleView.setText(info.getName());
		// The date view joins the email and phone fields with a space, and the time view shows the
		// score.
		container.dateView.setText(info.getEmail() + " " + info.getPhone());
		container.timeView.setText(String.valueOf(info.getScore()));
		// The address field is used as the icon's image URI.
		imageLoader.displayImage(info.getAddress(), container.icon, ViewHelper.createImageOptions(true));
		
		return convertView;
	}
}
