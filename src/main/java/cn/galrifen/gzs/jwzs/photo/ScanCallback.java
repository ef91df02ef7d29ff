/*
 * Receives a scan's success flag, its title and the list of ImageGroup folders found.
 */
package cn.galrifen.gzs.jwzs.photo;

import java.util.ArrayList;

public interface ScanCallback {

	public void onScanFinished(boolean success, String title, ArrayList imageDirs);
}
