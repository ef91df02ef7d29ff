/*
 * Shows a fixed list of three sample names, each bound into the R.id.nickName text of a
 * friend_application_item row.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;

/**
 * @描述 新好友提示
 */
public class NewFriendActivity extends BaseExtrasActivity {

	private ListView listView;

	private void initData() {
		String[] data = { "哈哈", "呵呵", "啊啊" };
		listView.setAdapter(new ArrayAdapter(this,
				R.layout.friend_application_item, R.id.nickName, data));
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friend);

		// initView must run first, because initData sets the adapter on listView.
		initView();
		initData();
	}
}
