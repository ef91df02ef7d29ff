package cn.galrifen.gzs.jwzs.view;

/**
 * Told which entry of a SpinnerPopupWindow was picked.
 */
public interface OnItemSelectCallback {
	void onItemSelected(int index);
}
