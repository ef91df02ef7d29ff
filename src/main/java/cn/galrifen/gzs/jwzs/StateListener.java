/*
 * Callback interface whose single method receives the new boolean state.
 */
package cn.galrifen.gzs.jwzs;

public interface StateListener {
	
	public void onStateChanged(boolean state);
}
