/*
 * Validates the name and exam number fields, then starts the grade query on a new thread and shows
 * a loading dialog.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import cn.galrifen.gzs.jwzs.http.LoadingDialogUtil;

class SearchClickListener implements OnClickListener {
	
	final BandTestGradeActivity activity;
	
	SearchClickListener(BandTestGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if("".equals(activity.nameEdit.getText().toString().trim())){
			Toast.makeText(activity, "姓名不能为空", Toast.LENGTH_SHORT).show();
			
		}else if("".equals(activity.numberEdit.getText().toString().trim())){
			Toast.makeText(activity, "准考证号不能为空", Toast.LENGTH_SHORT).show();
		}else if(!activity.numberEdit.getText().toString().trim().matches("\\d{15}")){
			Toast.makeText(activity, "请输入15位准考证号!", Toast.LENGTH_SHORT).show();
		}else{
			// The name is stored on the activity before the thread starts, so the background work
			// can read it from there.
			activity.name = activity.nameEdit.getText().toString().trim();
			new Thread(activity.errorRunnable).start();
			activity.progressDialog = LoadingDialogUtil.createLoadingDialog(activity, "正在查询，请稍后...");
			activity.progressDialog.show();
		}
	}
}
