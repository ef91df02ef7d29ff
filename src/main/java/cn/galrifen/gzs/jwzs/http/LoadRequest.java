/*
 * Pairs a key with the ImageView it was requested for, so staleness can be checked against the
 * loader's viewUrls map.
 */
package cn.galrifen.gzs.jwzs.http;

import android.widget.ImageView;

class LoadRequest {

	final ImageLoader2 loader;
	public String url;
	
	public ImageView view;
	
	public LoadRequest(ImageLoader2 loader,String url,ImageView view) {
		this.loader = loader;
		this.url = url;
		this.view = view;
	}

	
	
}
