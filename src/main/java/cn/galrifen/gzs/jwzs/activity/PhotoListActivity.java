/*
 * Lists image groups received as the "extra_imagegroups" parcelable list; tapping a group opens
 * PhotoActivity with the group's directory name as title and its image paths as "extra_images".
 * The static instance is set in onCreate and cleared in onDestroy, which lets PhotoActivity finish
 * this screen after the user confirms a selection.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.ImageGroupAdapter;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.photo.ImageGroup;

import java.util.ArrayList;
import java.util.List;

public class PhotoListActivity  extends BaseExtrasActivity implements AdapterView.OnItemClickListener{

	private ListView groupListView;
	private ImageGroupAdapter groupAdapter;
	private List imageGroups;
	public static BaseExtrasActivity	instance	= null;


	private void setupGroupList(List imageGroups) {
		groupAdapter = new ImageGroupAdapter(this, imageGroups, groupListView);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_listbak);
		groupListView = (ListView) findViewById(R.id.dir_image_list);
		if (getIntent().hasExtra("extra_imagegroups")) {
			imageGroups = getIntent().getParcelableArrayListExtra("extra_imagegroups");
		}
		// A missing extra leaves the list null, so an empty list is used instead and a warning is
		// logged. The adapter is then always built.
		if(imageGroups==null){
			imageGroups = new ArrayList();
			Logger.warn(getClass(), "imagGrops is null");
		}			
		setupGroupList(imageGroups);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A null group makes the tap do nothing.
		ImageGroup group = groupAdapter.getGroup(position);
		if (group != null) {
			ArrayList images = group.getImages();
			Intent i = new Intent(this, PhotoActivity.class);
			i.putExtra("extra_title", group.getDirName());
			i.putStringArrayListExtra("extra_images", images);
			startActivity(i);
		}
	}
	
}
