/*
 * Backs a multi-select list of contact strings. Each row shows the string after translateGroupName
 * and a checkbox whose state comes from selectedItems. A ContactClickListener on each row's button
 * edits selectedItems and calls the ContactListener. getSelectedIds then reads the stored jids
 * back.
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
import cn.galrifen.gzs.jwzs.http.EmojiUtils;

import java.util.List;

/**
 * 可多选的联系人列表适配器
 */
public class ContactsAdapter2 extends BaseAdapter {

	Context context;
	/**
	 * Selections keyed by row position. Each value is a ContactInfoHolder whose subtitle holds the
	 * jid.
	 */
	SparseArray selectedItems;
	private List items;
	private LayoutInflater inflater;
	/**
	 * Set through setListener; row clicks call it directly, so it must be set before any row is
	 * tapped.
	 */
	ContactListener listener;

	public ContactsAdapter2(Context activity, List groups) {
		context = activity;
		inflater = LayoutInflater.from(context);
		items = groups;
		selectedItems = new SparseArray();
	}

	public void setListener(ContactListener listener) {
		this.listener = listener;
	}

	public String[] getSelectedIds() {
		// SparseArray keeps its keys sorted, so ids come out in ascending row order; with rows 5
		// and 2 selected the result is the jid of row 2, then the jid of row 5.
		String[] selected_ids = new String[selectedItems.size()];
		for (int i = 0; i < selected_ids.length; i++) {
			selected_ids[i] = ((ContactInfoHolder) selectedItems.valueAt(i)).subtitle;
		}
		return selected_ids;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The same list string serves as the jid and, after translateGroupName, as the shown name.
		final String name = EmojiUtils.translateGroupName((String) items.get(position));
		final String jid = (String) items.get(position);

		ContactRowHolder holder;
		if (convertView == null) {
			holder = new ContactRowHolder(this);
			convertView = inflater.inflate(
					R.layout.contacts_item_layout, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.contact_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.ck_contacts);
			holder.button = (Button) convertView
					.findViewById(R.id.contacts_btn);
			convertView.findViewById(R.id.header_icon).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ContactRowHolder) convertView.getTag();
		}

		// A new listener is attached on every bind so a recycled row's button acts on its current
		// position, name and jid.
		holder.button.setOnClickListener(new ContactClickListener(this, holder, position, name, jid));

		// Set on every bind because a recycled row still carries the check state of the row it
		// showed before.
		if (selectedItems.get(position) != null) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		holder.textView.setText(new StringBuilder(String.valueOf(name)).toString());
		return convertView;
	}
}
