/*
 * Listens for broadcasts and, when the action equals the conflict action string, asks the owning
 * CoreService to open its dialog activity; any other action is ignored.
 */
package cn.galrifen.gzs.jwzs.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.http.StringUtils2;

class ConflictReceiver extends BroadcastReceiver
{
	ConflictReceiver(CoreService pullService)
	{
		this.pullService = pullService;
	}
	
	final CoreService pullService;
	
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (StringUtils2.isEqual(action, "cn.galrifen.gzs.jwzs.smack.conflict.action"))
		{
			pullService.openDialogActivity();
		}
	}
	
}
