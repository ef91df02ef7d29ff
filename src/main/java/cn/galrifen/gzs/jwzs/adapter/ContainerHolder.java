/*
 * Holds the container view of a NewsTextImgsAdapter row, so recycled rows reuse it instead of
 * looking it up again.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.ViewGroup;

class ContainerHolder {
	final NewsTextImgsAdapter adapter;
	ViewGroup container;
	
	ContainerHolder(NewsTextImgsAdapter adapter){
		this.adapter = adapter;
	}
}
