/*
 * Concrete adapter that adds nothing to BaseSpinnerAdapter beyond a constructor taking a context.
 */
package cn.galrifen.gzs.jwzs.view;

import android.content.Context;

public class SpinnerListAdapter extends BaseSpinnerAdapter {
	
	public SpinnerListAdapter(Context context) {
		super(context);
	}
	
}
