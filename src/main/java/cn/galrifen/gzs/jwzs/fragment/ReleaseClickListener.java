/*
 * Opens the release screen for a result with request code 1, which SquareFragment.onActivityResult
 * handles by putting the returned post at the top.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.Intent;
import android.view.View;

import cn.galrifen.gzs.jwzs.activity.ReleaseFunnyThingActivity;

class ReleaseClickListener implements View.OnClickListener {

	final SquareFragment owner;

	ReleaseClickListener(SquareFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivityForResult(new Intent(owner.context, ReleaseFunnyThingActivity.class), 1);
	}
}
