/*
 * Runs a CetQueryClient query, stores the result on BandTestGradeActivity and posts resultRunnable
 * to its handler.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.accounts.NetworkErrorException;

import cn.galrifen.gzs.jwzs.http.CetQueryClient;

class LoadUserNameRunnable implements Runnable {

	final BandTestGradeActivity activity;

	LoadUserNameRunnable(BandTestGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			CetQueryClient s = new CetQueryClient();
			// On NetworkErrorException nothing is posted, and result keeps its previous value.
			activity.result = s.query();
			activity.handler.post(activity.resultRunnable);
		} catch (NetworkErrorException e) {
			e.printStackTrace();
		}
	}
}
