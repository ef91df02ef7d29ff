/*
 * Loads the current account's grouped roster through a content query handler and hands the groups
 * to subclasses through the onRosterChanged hook. onActivityCreated must run first: it fetches the
 * AccountManager singleton, builds the query handler and registers a content observer on the
 * account's roster URI. Each onResume registers a broadcast receiver for three roster actions and
 * presence changes, then re-queries. onPause and onDestroyView undo those registrations. A
 * finished roster map goes through applyRosterMap, where RosterManager.buildGroupList turns it
 * into a group list for onRosterChanged.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.PresenceStatus;
import cn.galrifen.gzs.jwzs.manager.MRoster;
import cn.galrifen.gzs.jwzs.manager.RosterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 显示联系人管理基类，提供存取操作
 * 提供处理联系人在线状态变化的操作
 */
public abstract class AbstractRosterFragment extends PullRefreshFragment {
	RosterQueryHandler rosterQuery;
	protected Map rosterMap = null;
	Handler handler = new Handler();
	Runnable refreshTask = new ChangeNotifyTask(this);
	private ContactObserver rosterObserver;
	/**
	 * Null until onActivityCreated, so calling queryRoster earlier throws NullPointerException.
	 * Its username selects both the observed roster URI and the queried group URI.
	 */
	private AccountManager rosterManager;

	// 静态入口，将联系人数据交给 applyRosterMap 处理
	static void dispatchRosterMap(AbstractRosterFragment fragment, Map map) {
		fragment.applyRosterMap(map);
	}

	/**
	 * Empty hook, synchronized on the fragment, for subclasses to override.
	 */
	protected synchronized void onRosterSync() {

	}

	/**
	 * The default onRosterChanged does nothing, so any display of the built groups happens only in
	 * subclass overrides.
	 */
	private void applyRosterMap(Map map) {
		onRosterChanged(RosterManager.buildGroupList(map));
	}

	protected synchronized void onRosterChanged(List grpItems) {

	}

	/**
	 * 获取联系人列表.
	 */
	public void queryRoster() {
		Object token = new Object();
		Uri rosterUri = ZSCommProvider.rosterGroupUri(rosterManager
				.getUsername());
		// With the setting "显示离线好友" off, offline contacts are left out of the groups.
		boolean showOffline = PreferenceUtil.getBoolean(getActivity(), "showOffline", true);
		// Query token is 0 and no sort order is passed. When showOffline is true, which is also
		// the result when the preference is unset, selection and arguments are both null and every
		// row comes back. Otherwise the single argument is the offline constant's ordinal as a
		// string.
		rosterQuery.startQuery(0, token, rosterUri, new String[] {
				"alias", "groupname",
				"jid", "status_mode",
				"status_message" }, showOffline ? null : "status_mode != ?",
				showOffline ? null : new String[] { String.valueOf(PresenceStatus.offline.ordinal()) }, null);
	}

	public List newRosterList() {
		return new ArrayList<>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rosterManager = AccountManager.getInstance();
		rosterQuery = new RosterQueryHandler(this, getActivity()
				.getContentResolver());
		rosterObserver = new ContactObserver(this);
		// Watches the roster URI with notifyForDescendants true, so changes to child URIs notify
		// too. It is unregistered in onDestroyView.
		getActivity()
				.getContentResolver()
				.registerContentObserver(
						ZSCommProvider.rosterUri(rosterManager.getUsername()),
						true, rosterObserver);
	}

	/**
	 * One receiver instance is made with the fragment and reused, so each onPause unregisters
	 * exactly what the matching onResume registered.
	 */
	private BroadcastReceiver rosterReceiver = new RefreshReceiver(this);
	
	@Override
	public void onResume() {
		super.onResume();
		// 注册广播，用于处理联系人数据变化及联系人状态变化
		IntentFilter filter = new IntentFilter(MRoster.ACTION_ENTRY_ADDED);
		filter.addAction(MRoster.ACTION_ENTRY_DELETED);
		filter.addAction(MRoster.ACTION_ENTRY_UPDATE);
		filter.addAction("presence_change");
		getActivity().registerReceiver(rosterReceiver, filter);
		// Queried on every resume, the first included, so a change of the offline setting shows at
		// once.
		queryRoster();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this relies on onResume running before every onPause.
		getActivity().unregisterReceiver(rosterReceiver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getContentResolver().unregisterContentObserver(
				rosterObserver);
	}

}
