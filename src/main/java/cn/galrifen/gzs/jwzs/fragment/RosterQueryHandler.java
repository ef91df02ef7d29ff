/*
 * Turns a finished roster query into a map from group name to that group's entries and hands it,
 * with the owner, to AbstractRosterFragment.dispatchRosterMap. Each cursor row becomes one
 * MRoster, and rows sharing a groupname collect into one list. A second pass stamps each entry
 * with its group name before dispatch.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PresenceStatus;
import cn.galrifen.gzs.jwzs.manager.MRoster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 花名册查询处理器
 */
class RosterQueryHandler extends AsyncQueryHandler {
	final AbstractRosterFragment owner;
	public RosterQueryHandler(AbstractRosterFragment owner, ContentResolver cr) {
		super(cr);
		this.owner = owner;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);

		ConcurrentHashMap<String, List<MRoster>> result = new ConcurrentHashMap<String,List<MRoster>>();

		// A null cursor still dispatches, with an empty map.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// ConcurrentHashMap rejects null keys, so a row whose groupname is null throws
				// NullPointerException at containsKey.
				String groupName = cursor.getString(cursor.getColumnIndex("groupname"));
				String alias = cursor.getString(cursor.getColumnIndex("alias"));
				String jid = cursor.getString(cursor.getColumnIndex("jid"));
				int statusMode = cursor.getInt(cursor.getColumnIndex("status_mode"));
				String statusMessage = cursor.getString(cursor.getColumnIndex("status_message"));

				MRoster mroster = new MRoster();
				mroster.setNickname(alias);
				mroster.setJid(jid);
				mroster.setStatusMessage(statusMessage);
				// status_mode is used as a PresenceStatus ordinal, so it must lie between 0 and
				// the enum size minus one or the lookup throws.
				mroster.setPresence(PresenceStatus.values()[statusMode]);

				// 如果已经存在该分组
				if (result.containsKey(groupName)) {
					// 将该条目添加到分组的列表中
					result.get(groupName).add(mroster);
				} else {
					// 将分组添加到数组中
					List<MRoster> rosterList = new ArrayList<MRoster>();
					rosterList.add(mroster);
					result.put(groupName, rosterList);
				}
			}
			cursor.close();
		}
		
        // 对group进行初始化
        for (Iterator<Map.Entry<String, List<MRoster>>> iterator = result.entrySet().iterator(); iterator.hasNext();) {
			// Each entry gets the name of a group whose list contains it by equals, the last match
			// winning; an entry found only in its own list keeps the group it was read under.
			Map.Entry<String, List<MRoster>> entry = iterator.next();
			List<MRoster> rosters = entry.getValue();
			// 根据rosters找到相应的group，然后初始化该值
			for(MRoster r : rosters){//遍历每个好友
				for(Map.Entry<String, List<MRoster>> entry2 : result.entrySet()){
					String key2 = entry2.getKey();
					List<MRoster> rsts = entry2.getValue();
					if(rsts.contains(r)){//找出该好友在哪个分组
						//设置分组名称
						r.setGroupName(key2);
					}
				}
			}
        }
		Logger.info("查出来的结果为："+result);
		AbstractRosterFragment.dispatchRosterMap(owner, result);
	}
}
