/*
 * Gets the number of selected photos each time PhotoAdapter's selection changes.
 */
package cn.galrifen.gzs.jwzs.adapter;

public interface SelectionListener {
	void onCountChanged(int count);
}
