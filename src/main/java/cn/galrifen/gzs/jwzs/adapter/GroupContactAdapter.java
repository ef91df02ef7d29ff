/*
 * Shows a checkable list of groups queried through the ZSCommProvider group URI for the logged-in
 * user, limited to names starting with teacher.group. or class.patriarch. The adapter starts with
 * no cursor, so rows appear only after loadGroups. getView reads the cursor row for each position,
 * shows a converted name and wires a GroupContactClickListener. That listener fills selectedItems
 * and calls the GroupContactListener. getSelectedIds reads the stored jids back in ascending
 * position order.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.AppDatabaseHelper;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.http.Logger;

/**
 * 群组联系人适配器
 *
 */
public class GroupContactAdapter extends android.support.v4.widget.SimpleCursorAdapter {

    private ContentResolver resolver;
    /**
     * Columns requested from the provider; getView reads jid and groupname by column name.
     */
    private static final String[] PROJECTION = new String[]{
            "_id", "jid",
            "groupname"};
    /**
     * Selections keyed by row position, each a SelectedContact2 holding the jid that
     * getSelectedIds returns.
     */
    SparseArray selectedItems;
    private LayoutInflater inflater;
    Activity activity;
    GroupContactListener listener;
    AppDatabaseHelper dbHelper;
    SQLiteDatabase database;

    /**
     * 群组名称与显示名称之间的转换
     *
     * @param name 原始名称
     * @return 转换后的名称
     */
    private String normalizeGroupName(String name) {
        // Prefixes are tested in order: teacher.group.math becomes math and class.patriarch.3
        // becomes 家长组3, while a name matching no branch is returned unchanged.
        String groupName = name;
        if (name.startsWith("teacher.group.")) {
            groupName = name.substring("teacher.group.".length());
        } else if (name.startsWith("class.patriarch.")) {
            groupName = "家长组"
                    + name.substring("class.patriarch.".length());
        } else if (name.endsWith("家长组")) {
            groupName = "class.patriarch."
                    + name.substring("家长组".length());
        }
        return groupName;
    }

    public GroupContactAdapter(Activity activity) {
        // A null cursor and layout id 0 are passed; rows are built by the overridden getView, and
        // data arrives later through loadGroups.
        super(activity, 0, null, PROJECTION, null);
        this.activity = activity;
        resolver = activity.getContentResolver();
        inflater = LayoutInflater.from(activity);
        selectedItems = new SparseArray();
        // The helper is opened for the account username, and its readable database is kept open
        // for getDatabase.
        dbHelper = new AppDatabaseHelper(this.activity,
                AppContext.getUsername());
        database = dbHelper.getReadableDatabase();
    }

    public void setListener(GroupContactListener listener) {
        this.listener = listener;
    }

    public void loadGroups() {
        Uri groupUri = ZSCommProvider.groupUri(AccountManager.getInstance()
                .getUsername());
        Logger.debug("groupUri:" + groupUri);
        // Each LIKE pattern ends in %, so it matches any name with that prefix; groupname DESC
        // puts teacher.group. names before class.patriarch. ones because t sorts after c.
        Cursor cursor = this.resolver.query(
                groupUri,
                PROJECTION, "groupname LIKE ?  OR groupname LIKE ?", new String[] { "teacher.group.%", "class.patriarch.%" }, "groupname DESC");
        // changeCursor closes the previous cursor, which is then also released from the activity's
        // managed cursors.
        Cursor old = getCursor();
        changeCursor(cursor);
        activity.stopManagingCursor(old);
    }

    public String[] getSelectedIds() {
        String[] selected_ids = new String[selectedItems.size()];
        for (int i = 0; i < selected_ids.length; i++) {
            selected_ids[i] = ((SelectedContact2) selectedItems.valueAt(i)).jid;
        }

        return selected_ids;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cursor cursor = getCursor();
        // getView reads the row at position straight from the cursor instead of using newView and
        // bindView, so a cursor must already be loaded.
        cursor.moveToPosition(position);

        // 从联系人数据库初始化值
        String name = cursor.getString(cursor.getColumnIndex("groupname"));

        // 转换为显示用的群组名称
        String groupName = normalizeGroupName(name);
        final String jid = cursor.getString(cursor.getColumnIndex("jid"));

        GroupContactViewHolder holder;
        if (convertView == null) {
            holder = new GroupContactViewHolder(this);
            convertView = inflater.inflate(
                    R.layout.contacts_item_layout, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.contact_name);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.ck_contacts);
            holder.button = (Button) convertView
                    .findViewById(R.id.contacts_btn);
            convertView.findViewById(R.id.header_icon).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (GroupContactViewHolder) convertView.getTag();
        }

        final String finalGroupName = groupName;
        // Rebuilt on every bind so a recycled row's button acts on its current position, name and
        // jid.
        holder.button.setOnClickListener(new GroupContactClickListener(this, holder, position, finalGroupName, jid));

        // Restored from selectedItems because a recycled row keeps the check state of the row it
        // showed before.
        if (selectedItems.get(position) != null) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.nameView.setText(new StringBuilder(String.valueOf(groupName)).toString());
        return convertView;
    }
}
