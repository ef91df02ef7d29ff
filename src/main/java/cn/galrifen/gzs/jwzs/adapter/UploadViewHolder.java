/*
 * Caches the thumbnail, message text, progress bar and size label of one upload row;
 * UploadProgressAdapter fills it at inflation and keeps it as the row tag.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class UploadViewHolder { 
	    ImageView thumbnail;// 上传图片的缩略图
	    TextView contentText;// 上传的消息内容
	    ProgressBar progressBar; // 进度条
	    TextView stateText;//显示上传的文件大小以及上传到的大小
	    final UploadProgressAdapter adapter;

	    UploadViewHolder(UploadProgressAdapter uploadProgressAdapter) {
	      this.adapter = uploadProgressAdapter;
	    }
	  }
