/*
 * Lists photo folders as ImageGroup entries. Each row shows the folder's first image as a
 * thumbnail and its name with the image count. Thumbnails come from the ImageLoader2 singleton,
 * and a placeholder shows when it returns no bitmap at once. Rows are recycled through
 * ImageTextHolder.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.photo.ImageGroup;
import cn.galrifen.gzs.jwzs.photo.ImageLoader2;

import java.util.List;

public class ImageGroupAdapter extends BaseAdapter {

	List groups;
	Context context;
	View anchorView;

	

	public ImageGroupAdapter(Context context, List groups, View anchorView) {
		this.groups = groups;
		this.anchorView = anchorView;
		this.context = context;
	}

	/**
	 * Returns null for an out-of-range position instead of throwing, and getItem and getView rely
	 * on that.
	 */
	public ImageGroup getGroup(int position) {
		return (position >= 0 && position < groups.size())? (ImageGroup) groups.get(position) : null;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageTextHolder holder;
		if (convertView == null) {
			holder = new ImageTextHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_item_listbak, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.dir_first_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.dir_name);
			convertView.setTag(holder);
		} else {
			holder = (ImageTextHolder) convertView.getTag();
		}
		
		// A null group leaves the recycled row showing whatever it held before.
		ImageGroup group = getGroup(position);
		if (group != null) {
			String firstImagePath = group.getFirstImgPath();
			// Tagging the avatar with the path it should show marks which image the recycled view
			// now belongs to. The tag is set before the load starts.
			holder.avatar.setTag(firstImagePath);
			// Example label: a folder named Camera holding 12 images reads "Camera(12)".
			holder.nameText.setText(group.getDirName() + "(" + group.getImageCount() + ")");
			// A non-null return is used at once. Otherwise the placeholder shows and
			// BitmapTagCallback gets the later result.
			Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(firstImagePath, holder.avatar, new BitmapTagCallback(this));
			if (bitmap != null) {
				holder.avatar.setImageBitmap(bitmap);
			} else {
				holder.avatar.setImageResource(R.drawable.pic_thumb);
			}
		}
		
		return convertView;
	}
}
