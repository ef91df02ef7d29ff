/*
 * Shows a list of UploadItem entries. Each row has a local-file thumbnail, a progress bar, a
 * transferred-size label and a shortened preview of the message text. Only items with a non-null
 * category are bound, and abbreviate shortens the preview.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.UploadItem;
import cn.galrifen.gzs.jwzs.http.StorageUtil;
import cn.galrifen.gzs.jwzs.http.StringUtils2;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UploadProgressAdapter extends BaseAdapter
{
	private Context context;
	private List items;

	public UploadItem getUploadItem(int position)
	{
		return (UploadItem)this.items.get(position);
	}

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public UploadProgressAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
	}
	/**
	 * Cuts text to at most 8 characters plus "...", or at an earlier newline when the whole text
	 * is 8 characters or fewer. Traces: "abcdefghij" gives "abcdefgh...", an 8-character "hi",
	 * newline, "there" gives "hi...", and an 11-character text with a newline at index 5 is still
	 * cut at 8. "short" and "" come back unchanged.
	 */
	public String abbreviate(String text){
		int pos = text.indexOf('\n');
		if (pos < 0)
			pos = 0;
		if((pos > 8) || (text.length()>8))
			pos = 8;
		if (pos > 0)
			text = text.substring(0, pos) + "...";
		return text;
	}

	public int getCount()
	{
		return this.items.size();
	}

	public Object getItem(int position)
	{
		return getUploadItem(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		UploadViewHolder holder;
		UploadItem item;
		if (convertView == null)
		{
			holder = new UploadViewHolder(this);
			convertView = View.inflate(this.context, R.layout.progress_item, null);
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.imageView);
			holder.contentText = (TextView)convertView.findViewById(R.id.content_tv);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar1);
			holder.stateText = (TextView)convertView.findViewById(R.id.upload_state_tv);
			convertView.setTag(holder);
		}else
			holder = (UploadViewHolder)convertView.getTag();
		item =(UploadItem)this.items.get(position);
		if (item.category != null){
			this.imageLoader.displayImage(StorageUtil.toFileUri(item.category.getFilepath()), holder.thumbnail, ViewHelper.createImageOptions(false));
			int max = holder.progressBar.getMax();
			int uploaded =(int)item.category.getUploadSize();
			int total =(int)item.category.getFileSize();
			// Multiplying before dividing keeps integer precision: with max 100, 512000 bytes
			// uploaded and 1024000 total, the bar gets 50.
			holder.progressBar.setProgress(max * uploaded / total);
			if (uploaded > 0){
				// Sizes are shown in whole kilobytes, for example 500KB/1000KB for the figures
				// above. Before any bytes are sent, the label is left as it was.
				holder.stateText.setText(uploaded / 1024+ "KB/" + total / 1024+ "KB");
			}
			String content = item.file.getContent();
			if (!StringUtils2.isBlank(content))
				holder.contentText.setText("发布广播:" + abbreviate(content));
		}
	
		return convertView;
	}
}
