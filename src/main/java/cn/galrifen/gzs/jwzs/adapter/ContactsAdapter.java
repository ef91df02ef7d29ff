/*
 * Lists contact names with a checkbox per row and tracks which rows are selected, keyed by list
 * position in a SparseArray of SelectedContact. Each bind attaches a new ContactCheckListener to
 * the row button, which updates the map and reports to the GroupContactListener given through
 * setListener. getView reads the map back to restore each recycled checkbox. setListener has to be
 * called before any row is clicked, because the click handler calls the listener directly.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {

    List items;// 联系人数据
    Context context;
    private LayoutInflater inflater;
    SparseArray selected;
    GroupContactListener listener;

    public ContactsAdapter(Context context, List items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        selected = new SparseArray();
    }

    public void setListener(GroupContactListener listener) {
        this.listener = listener;
    }

    /**
     * Names come out in ascending position order because SparseArray keeps its keys sorted. With
     * positions 4 and 1 selected, the result is items[1] then items[4], whatever the click order.
     */
    public String[] getSelectedNames() {
        String[] names = new String[selected.size()];
        for (int i = 0; i < names.length; i++) {
            SelectedContact contact = (SelectedContact) selected.valueAt(i);
            names[i] = contact.name;
        }
        return names;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder(this);
            convertView = inflater.inflate(R.layout.contacts_item_layout, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.contact_name);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.ck_contacts);
            holder.button = (Button) convertView.findViewById(R.id.contacts_btn);
            // The header icon is hidden once, at inflation, since recycled rows keep that
            // visibility.
            View v = convertView.findViewById(R.id.header_icon);
            v.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        holder.button.setOnClickListener(new ContactCheckListener(this, holder,
                position));
        // A recycled row still shows the check state of the contact it last displayed, so the
        // state is set explicitly in both cases.
        if (selected.get(position) != null) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.nameText.setText((CharSequence) items.get(position));
        return convertView;
    }

}
