/*
 * Runs one pull-to-refresh cycle. In the background it asks the service for its login state. Back
 * on the main thread it stops the spinner and, if the service is connected, reloads the fragment's
 * data and shows a success toast; otherwise it shows a failure toast.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.os.AsyncTask;
import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.service.CoreService2;

/**
 * 刷新异步任务
 */
public class RefreshTask extends AsyncTask<Void, Void, String[]>{

	final PullRefreshFragment owner;
	
	protected RefreshTask(PullRefreshFragment pullRefreshFragment) {
		owner=pullRefreshFragment;
	}
	// 刷新完成
	protected void finishRefresh(String[] result){
		// The spinner stops first, so it also ends when the service is gone.
		owner.scrollView.onRefreshComplete();
		if (owner.isServiceConnected()) {
			//重新加载数据
			owner.reloadData();
			ToastUtil.showToast(owner.getActivity(), "刷新成功!");
		} else {
			ToastUtil.showToast(owner.getActivity(), "刷新失败");
		}
		super.onPostExecute(result);
	};
	
	protected String[] refreshInBackground(Void... params) {
		CoreService2 service = owner.getService();
		if (service != null) {
			try {
				// The returned value is not used, and the task always returns null.
				service.isLoggedIn();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected String[] doInBackground(Void... params) {
		return refreshInBackground(params);
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		finishRefresh(result);
	}
}
