/*
 * Lists pending uploads and lets the user mark them for deletion. reloadTasks builds one
 * UploadItem per record from PendingMessageDao and pairs it with the first unfinished UploadTask
 * found for its sequence. Tapping a row records it in selectedItem and opens a one-button delete
 * popup. The receiver, registered only between onStart and onStop, calls onUploadProgressChanged
 * to rebuild the list. returnResult sends removedTaskIds back to the caller.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.UploadProgressAdapter;
import cn.galrifen.gzs.jwzs.db.PendingMessageDao;
import cn.galrifen.gzs.jwzs.db.UploadTaskDao;
import cn.galrifen.gzs.jwzs.entity.Funnything;
import cn.galrifen.gzs.jwzs.entity.UploadTask;
import cn.galrifen.gzs.jwzs.http.StringUtils2;
import cn.galrifen.gzs.jwzs.receiver.ChatChangeReceiver;
import cn.galrifen.gzs.jwzs.receiver.UploadListener;
import cn.galrifen.gzs.jwzs.view.MenuPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传进度界面
 */
public class UploadProgressActivity extends BaseExtrasActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, UploadListener {


    private static final String TAG = UploadProgressActivity.class.getName();

    /**
     * The adapter is given this same list instance in onCreate, so reloadTasks refills it in place
     * rather than assigning a new list.
     */
    List<UploadItem> items = new ArrayList<>();

    UploadProgressAdapter adapter;

    MenuPopupWindow buttonDialog;

    private TextView leftTitleText;

    PendingMessageDao taskDao = new PendingMessageDao();

    UploadTaskDao uploadDao = new UploadTaskDao();

    ArrayList<String> removedTaskIds = new ArrayList<>();

    /**
     * Set to the tapped row before the delete popup opens, so it always refers to the row whose
     * popup is showing.
     */
    UploadItem selectedItem;

    private ChatChangeReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.upload_progress_activity);

        // Runs before the views are set up. When there is nothing to show it calls finish, but the
        // rest of onCreate still runs.
        reloadTasks();

        leftTitleText = (TextView) findViewById(R.id.ivTitleBtnLeftText);
        leftTitleText.setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.tasklist);
        adapter = new UploadProgressAdapter(this, items);
        buttonDialog = MenuPopupWindow.create(this, createDeleteButtons());

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        receiver = new ChatChangeReceiver(this);
    }

    /**
     * Clears and rebuilds items from the database. The local DAOs created here shadow the fields
     * of the same names. The activity finishes itself whenever the rebuilt list is empty.
     */
    private void reloadTasks() {
        items.clear();
        PendingMessageDao taskDao = new PendingMessageDao();
        UploadTaskDao uploadDao = new UploadTaskDao();
        List<Funnything> tasks = taskDao.queryAllRecords();

        if (!StringUtils2.isEmpty(tasks)) {
            for (int i = 0; i < tasks.size(); i++) {
                UploadItem item = new UploadItem(this);
                item.file = tasks.get(i);
                List<UploadTask> uploads = uploadDao.queryBySeq(tasks.get(i).getSequence());
                if (!StringUtils2.isEmpty(uploads)) {
                    // 取第一个尚未上传完成的任务
                    for (UploadTask uploadTask : uploads) {
                        // Example: uploads at 100/100, 40/100 and 0/100 select the second one.
                        // When every upload is complete, category keeps whatever value UploadItem
                        // gives it.
                        if (uploadTask.getUploadSize() < uploadTask.getFileSize()) {
                            item.category = uploadTask;
                            break;
                        }
                    }
                }

                items.add(item);
            }
        }

        if (StringUtils2.isEmpty(items)) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBtnLeftText:
                returnResult();
                break;
        }
    }


    private Button[] createDeleteButtons() {
        Button deletePassBtn = new Button(this);
        deletePassBtn.setText(R.string.delete_btn);
        deletePassBtn.setOnClickListener(new UploadDeleteClickListener(this));

        return new Button[]{deletePassBtn};
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedItem = items.get(position);
        buttonDialog.show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop so the two calls stay balanced. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        this.registerReceiver(receiver, new IntentFilter(ChatChangeReceiver.ACTION));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the register in onStart, so progress broadcasts only reach this screen while it
        // is started.
        this.unregisterReceiver(receiver);
    }


    @Override
    public void onUploadProgressChanged() {
        Log.i(TAG, "上传进度改变 广播");
        reloadTasks();
        // Must come after reloadTasks so the adapter redraws from the refreshed list.
        adapter.notifyDataSetChanged();
    }



    final void returnResult() {
        Intent data = new Intent();
        // Returns RESULT_OK with the removed ids under removeTaskList, even when that list is
        // empty.
        data.putStringArrayListExtra("removeTaskList", removedTaskIds);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

}
