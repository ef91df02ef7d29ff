/*
 * Caches the five row views ChatAdapter looks up once per inflated chat row.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ChatViewHolder {
    TextView content;
    TextView timeView;
    ImageView avatar;
    TextView statusView;
    ProgressBar progressBar;
}
