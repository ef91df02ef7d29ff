/*
 * Base fragment that wires a pull-to-refresh scroll view to RefreshListener2, which starts a
 * RefreshTask on each pull. Subclasses supply reloadData and getService, which the task calls back
 * through this class.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.service.CoreService2;

/**
 * 基本的拉动刷新界面的碎片
 */
public abstract class PullRefreshFragment extends Fragment{

	protected PullToRefreshScrollView scrollView;
	
	protected abstract void reloadData();
	
	protected abstract CoreService2 getService();
	/**
	 * Returns false both when there is no service and when the remote call throws, so callers
	 * treat the two cases alike.
	 */
	public boolean isServiceConnected(){
		boolean connected=false;
		 CoreService2 service = getService();
			if (service != null) {
				try {
					connected = service.isConnected();
				} catch (RemoteException e) {
					e.printStackTrace();
				} 
			}
		return connected;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//获取拉动scrollview
		scrollView=(PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		scrollView.setOnRefreshListener(new RefreshListener2(this));
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends any refresh still running when the fragment leaves the foreground; relies on
		// onViewCreated having set scrollView.
		scrollView.onRefreshComplete();
	}
}
