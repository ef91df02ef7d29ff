/*
 * Shows groups of images with text as one flat list. Each group's images come first, followed by a
 * single text row with the group's name. The constructor flattens the groups into items, one entry
 * per list row. It also fills two lists that run side by side, texts with image URLs and imgNotes
 * with image details, both in image order. Clicking an image opens ImgPagerViewActivity with every
 * picture and the index of the one clicked. Rows are rebuilt on each getView inside a recycled
 * container.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.ImgPagerViewActivity;
import cn.galrifen.gzs.jwzs.http.DensityUtils;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.model.GroupInfo;
import cn.galrifen.gzs.jwzs.model.ServerStatus;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图文混排列表适配器
 */
public class NewsTextImgsAdapter extends BaseAdapter {

	Context context;
	/**
	 * These hold one entry per image, in the same order as the ServerStatus rows in items, and the
	 * pager extras are built from them.
	 */
	List texts = new ArrayList();
	List imgNotes = new ArrayList();
	/**
	 * Rows hold ServerStatus images and GroupInfo captions mixed together, and getView tells them
	 * apart by type.
	 */
	private List items = new ArrayList();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;
	private List dataList;
	
	public NewsTextImgsAdapter(Context context, List dataList){
		this.context = context;
		this.dataList = dataList;
		inflater = LayoutInflater.from(this.context);
		for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
			GroupInfo group = (GroupInfo) iterator.next();
			for (Iterator iter = group.getMembers().iterator(); iter.hasNext();) {
				ServerStatus image = (ServerStatus) iter.next();
				items.add(image);
				texts.add(image.getName());
				imgNotes.add(image.getDetail());
			}
			// The group comes after its members, so its caption row sits below its images. Groups
			// {a,b} and {c} give the rows a,b,G1,c,G2.
			items.add(group);
		}
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The cast below needs context to be an Activity, because the pager is started for a
			// result with request code 0.
			Intent intent = new Intent(context, ImgPagerViewActivity.class);
			// The view id is the adapter position that addImage sets on the image; the pager wants
			// the image's index among the pictures.
			int index = 0;
			// Example with the rows a,b,G1,c,G2: clicking c, whose id is 3, counts the two images
			// among rows 0 to 2. The index is 2, which is c's place in texts.
			for (int i = 0; i < view.getId(); i++) {
				if (items.get(i) instanceof ServerStatus) index++;
			}
			intent.putExtra("position", index);
			String[] picUrls = new String[texts.size()];
			texts.toArray(picUrls);
			String[] imgNoteContents = new String[imgNotes.size()];
			imgNotes.toArray(imgNoteContents);
			intent.putExtra("picUrls", picUrls);
			intent.putExtra("imgNotes", imgNoteContents);
			((Activity)context).startActivityForResult(intent, 0);
		}
	};
	
	/**
	 * The height keeps the image's aspect ratio from its count and limit fields. With a width of
	 * 720, a count of 800 and a limit of 600, the height is 540. The position becomes the view id,
	 * which the click listener later turns into an image index.
	 */
	private void addImage(int position, int width, ServerStatus image, ViewGroup parent){
		int x = image.getCount();
		int y = image.getLimit();
		int height = (int) (((float)y / (float)x) * width);
		ImageView iv = new ImageView(context);
		iv.setOnClickListener(clickListener);
		iv.setId(position);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		layoutParams.setMargins(0, DensityUtils.dip2px(context, 10f), 0, 0);
		iv.setLayoutParams(layoutParams);
		// The image name is used as the load URI, the same string the pager gets from texts.
		imageLoader.displayImage(image.getName(), iv, ViewHelper.createImageOptions(false));
		parent.addView(iv);
	}
	
	private void addText(String text, ViewGroup parent){
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, DensityUtils.dip2px(context, 10f), 0, 0);
		tv.setLayoutParams(layoutParams);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		// A null caption still adds a TextView, but a hidden one, so the row keeps its structure.
		if(text != null){
			tv.setText(text.trim());
		}else{
			tv.setVisibility(View.GONE);
		}
		tv.setLineSpacing(1.2f, 1.2f);
		tv.setTextColor(context.getResources().getColor(R.color.black));
		parent.addView(tv);
	}
	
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
		ContainerHolder container;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.news_text_imgs_item, null);
			container = new ContainerHolder(this);
			container.container = (ViewGroup) convertView.findViewById(R.id.text_img_container);
			convertView.setTag(container);
		}else{
			container = (ContainerHolder) convertView.getTag();
		}
		//防止item重复
		container.container.removeAllViews();
		Object item = items.get(position);
		if(items.get(position) instanceof ServerStatus){
			ServerStatus image = (ServerStatus) item;
			// The image width is taken from the list's current width.
			addImage(position, parent.getWidth(), image, container.container);
		}else{
			GroupInfo group = (GroupInfo) item;
			addText(group.getName(), container.container);
		}
		return convertView;
	}

    /**
     * Rows are not selectable as list items, so only the click listeners on images react.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
