/*
 * Base for actions run on text entered in ContactFragment's edit dialog.
 */
package cn.galrifen.gzs.jwzs.fragment;

public abstract class TextInputCallback {
	final ContactFragment owner;

	public TextInputCallback(ContactFragment contactfragment1) {
		owner = contactfragment1;
	}

	public abstract void onInput(String s);
}
