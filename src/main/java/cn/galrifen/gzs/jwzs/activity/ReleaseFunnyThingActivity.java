/*
 * A compose screen for a post made of text plus images. Picked image paths live in
 * SelectedImageStore, which PhotoActivity and the camera result both write to. The grid adapter is
 * rebuilt on each onResume, so the grid shows the stored list after returning from a picker or the
 * camera. An emoji panel swaps places with the soft keyboard. Submitting checks the content and
 * login, then runs ReleaseFunnyThingTask with the text. When the screen finishes, onDestroy
 * deletes the captured photo file and clears the stored selection.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.PhotoGridAdapter;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.http.EmojiUtils2;
import cn.galrifen.gzs.jwzs.http.EmoticonPager;
import cn.galrifen.gzs.jwzs.http.ImageFileUtil;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.StorageUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.photo.SelectedImageStore;
import cn.galrifen.gzs.jwzs.view.CustomViewpager;
import cn.galrifen.gzs.jwzs.view.MenuPopupWindow;

import java.io.File;
import java.util.ArrayList;

public class ReleaseFunnyThingActivity extends BaseExtrasActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	String logTag = "ReleaseFunnyThingActivity";
	
	private TextView leftText,rightText,titleText;
	private CustomViewpager facePager;
	EditText contentEdit;
	private PhotoGridAdapter imageAdapter;
	private GridView imageGrid;
	/**
	 * The file the camera is told to write into. It is kept so onActivityResult can find the
	 * picture and cancel/destroy can delete it.
	 */
	private File photoFile;
	private ImageView faceSwitch;
	private LinearLayout faceLayout;
	/**
	 * Holds the album/camera menu built by createPickerButtons; it is shown from onItemClick.
	 */
	MenuPopupWindow facePopup;

	/**
	 * Returns the emoji area to its closed state: panel hidden, face icon restored, pager back on
	 * page 0. The keyboard is hidden only when asked to.
	 */
	final void resetFacePanel(boolean needHideKeyboard) {
		faceLayout.setVisibility(View.GONE);
		faceSwitch.setImageResource(R.drawable.face_icon);
		facePager.setCurrentItem(0);
		if (needHideKeyboard) {
			EmojiUtils2.hideKeyboard(this);
		}
	}
	
	private void bindListeners() {
		contentEdit.setOnKeyListener(new  BackKeyListener(this));
		contentEdit.setOnTouchListener(new TouchHideListener(this));
		findViewById(R.id.LinearLayout1).setOnClickListener(new HideInputListener(this));
	}


	private void initViews() {
		leftText =(TextView)findViewById(R.id.ivTitleBtnLeftText);
		rightText =(TextView)findViewById(R.id.right_text_tv);
		titleText =(TextView)findViewById(R.id.title_content);
		faceSwitch = (ImageView) findViewById(R.id.face_switch_iv);
		facePager = (CustomViewpager) findViewById(R.id.face_pager);
		faceLayout = (LinearLayout) findViewById(R.id.face_ll);
		contentEdit = (EditText) findViewById(R.id.content);
		imageGrid = (GridView) findViewById(R.id.images_gv);
		facePopup = MenuPopupWindow.create(this, createPickerButtons());	
		leftText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		leftText.setText(R.string.release_funnything_cancle);
		rightText.setText(R.string.release_funnything);
		titleText.setText(R.string.release_funnything_title);
		imageGrid.setOnItemClickListener(this);
		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);
		faceSwitch.setOnClickListener(this);
	}
	private void refreshImageAdapter() {
		imageAdapter = new PhotoGridAdapter(this, imageGrid);
		imageGrid.setAdapter(imageAdapter);		
	}

	/**
	 * 打开照相机
	 */
	final void openCamera() {
		// The camera writes to photoFile through EXTRA_OUTPUT. Request code 2 is the one
		// onActivityResult handles.
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		photoFile = ImageFileUtil.createImageFile();
		Uri mUri = Uri.fromFile(photoFile);
		Log.i(logTag, "Uri:"+mUri.toString());
		i.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(i, 2);
	}
	private Button[] createPickerButtons(){
		Button btCamera = new Button(this);
		Button btAlbum = new Button(this);
		btCamera.setText(R.string.traffic_camera);
		btAlbum.setText(R.string.select_from_album);
		btCamera.setOnClickListener(new DismissMenuListener(this));
		btAlbum.setOnClickListener(new OpenPhotoListener(this));	
		// The album button comes first, then the camera button.
		return new Button[] {btAlbum, btCamera};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture changes nothing.
		if (resultCode != Activity.RESULT_OK) {

			return;
		}
		switch (requestCode) {
		case 2:
			// The stored list is reloaded before appending, so picks saved elsewhere are kept; 2
			// stored paths plus a new capture saves 3. If the camera produced no file, nothing is
			// added.
			if (photoFile != null && photoFile.exists()) {
				String path = photoFile.getAbsolutePath();
				ArrayList imagePaths = SelectedImageStore.loadSelectedImages(this);
				imagePaths.add(path);
				SelectedImageStore.saveSelectedImages(this, imagePaths);
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleBtnLeftText:  
			// Cancelling drops the captured file. Because finish() follows, onDestroy also clears
			// the stored selection.
			StorageUtil.deleteFile(photoFile);
			photoFile = null;
			EmojiUtils2.hideKeyboard(this);
			finish();							
			break;
		case R.id.right_text_tv:
			String content = contentEdit.getText().toString().trim();
			// Text may be empty when at least one image is stored. Text over 250 characters is
			// rejected, so 251 fails and 250 passes. The login prompt comes only after the content
			// checks succeed.
			if (TextUtils.isEmpty(content) && SelectedImageStore.loadSelectedImages(this).isEmpty()) {
				Toast toast = Toast.makeText(getApplicationContext(), R.string.funnything_content_isempty, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (content.length() > 250 ) {
				String msg = getString(R.string.word_count_over_limit, 250);
				ToastUtil.showToast(getApplicationContext(), msg);
				return;
			}
			if (!AppContext.getInstance().isLoggedIn()) {
				startActivity(new Intent(this, LoginDialog.class));
				return;
			}

	       new ReleaseFunnyThingTask(this).execute(content);
			break;
		case R.id.face_switch_iv:
			// Opening the panel hides the keyboard and shows the keyboard icon. Closing it brings
			// the keyboard back to contentEdit and restores the face icon.
			if (!faceLayout.isShown()) {
				EmojiUtils2.hideKeyboard(this);
				try {
					// This 80 ms pause blocks the UI thread between hiding the keyboard and
					// showing the panel.
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				faceLayout.setVisibility(View.VISIBLE);
				faceSwitch.setImageResource(R.drawable.keybord_icon);
			} else {
				faceLayout.setVisibility(View.GONE);
				EmojiUtils2.showKeyboard(this, contentEdit);
				faceSwitch.setImageResource(R.drawable.face_icon);
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_funny_thing);
		initViews();
		bindListeners();
		EmoticonPager.initEmojiPager(this, facePager, contentEdit);	
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(getClass(), "onResume .......");
		// A new adapter is built on every resume, so the grid is recreated after the camera, the
		// album picker or the image browser returns.
		refreshImageAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A rotation recreates the screen: the selection and the captured photo stay for it.
		if (!isFinishing()) {
			return;
		}
		StorageUtil.deleteFile(photoFile);
		photoFile = null;
		SelectedImageStore.clearSelectedImages(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ArrayList imagePaths = imageAdapter.getPhotoPaths();
		// The cell just past the last path is the add button. With 3 paths, positions 0–2 open the
		// browser at that index, and position 3 shows the picker menu.
		if (position == imagePaths.size()) {  //click at the add image button
			//open photo picker dialog 
			facePopup.show();		
		} else {
			Intent i = new Intent(this, ImageBrowseActivity.class);
			i.putExtra("extra_images", imagePaths);
			i.putExtra("extra_index", position);
			startActivity(i);
		}
	}
}
