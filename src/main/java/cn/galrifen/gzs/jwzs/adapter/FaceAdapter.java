/*
 * Fills one page of an emoji picker grid. The constructor copies the drawable ids from the
 * app-wide emoji map into faceIds, in the map's iteration order. getView then maps each cell to a
 * global index from the page number. Each page has AppContext.pageSize emoji cells plus one extra
 * cell at the end, drawn as the delete button.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 表情适配器
 */
public class FaceAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private int page = 0;
	private Map emotionMap;
	private List faceIds = new ArrayList();
	
	public FaceAdapter(Context context, int page) {
		this.inflater = LayoutInflater.from(context);
		this.page = page;
		emotionMap = AppContext.getInstance().getEmojiMap();
		loadFaces();
	}
	
	/**
	 * Only the map's values, which are image resource ids, are kept, so face order follows
	 * entrySet iteration.
	 */
	private void loadFaces() {
		Set set = emotionMap.entrySet();
		for (Object object : set) {
			Map.Entry emotion = (Map.Entry) object;
			faceIds.add(emotion.getValue());
		}
	}

	@Override
	public int getCount() {
		// The extra cell is the delete button drawn at position pageSize.
		return AppContext.pageSize + 1;
	}

	@Override
	public Object getItem(int position) {
		return faceIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			FaceHolder holder = new FaceHolder();
			convertView = inflater.inflate(R.layout.face_zsjl, null, false);
			holder.faceView = (ImageView) convertView.findViewById(R.id.face_iv);
			convertView.setTag(holder);
		}
		
		FaceHolder holder = (FaceHolder) convertView.getTag();
		
		if(position == AppContext.pageSize) { //每页最后一个表情图片显示为删除按钮
			holder.faceView.setImageResource(R.drawable.emotion_del_selector);
			holder.faceView.setBackgroundDrawable(null);
		} else {
			// The index continues across pages. With a pageSize of 20, page 2 at position 3 gives
			// 43. Indices of 107 and above get no image, so a short last page shows blank cells.
			int index = page * AppContext.pageSize + position;
			if(index < 107) {
				holder.faceView.setImageResource((Integer) faceIds.get(index));
			} else {
				holder.faceView.setImageDrawable(null);
			}
		}
		
		return convertView;
	}
}
