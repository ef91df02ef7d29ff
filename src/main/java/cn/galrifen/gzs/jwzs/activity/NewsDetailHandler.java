package cn.galrifen.gzs.jwzs.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.NewsTextImgsAdapter;
import cn.galrifen.gzs.jwzs.model.ProfileInfo;

/**
 * Takes the loaded news item on the UI thread: closes the loading dialog and shows the fresh text
 * and pictures. After clear() it drops whatever still arrives.
 */
class NewsDetailHandler extends Handler {
	private NewsDetailActivity activity;

	NewsDetailHandler(NewsDetailActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity == null) {
			return;
		}
		activity.removeDialog(R.id.load_dialog);
		ProfileInfo detail = (ProfileInfo) msg.obj;
		if (detail != null && detail.getTags() != null) {
			activity.news.setTags(detail.getTags());
			activity.adapter = new NewsTextImgsAdapter(activity, detail.getTags());
			activity.listView.setAdapter(activity.adapter);
		}
	}

	void clear() {
		removeCallbacksAndMessages(null);
		activity = null;
	}
}
