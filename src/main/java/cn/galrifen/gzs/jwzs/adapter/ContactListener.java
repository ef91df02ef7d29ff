/*
 * Callbacks through which ContactsAdapter2 row clicks report selection size and added or removed
 * views.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;

public interface ContactListener {
    public void onSelectionCountChanged(int selected_count);

    public void addContact(View avatar);

    public void revomeContact(View avatar);
}
