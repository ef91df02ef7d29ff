/*
 * Shows a grid of image paths the user can pick from. The paths come either from an "extra_images"
 * list passed in, or from an ImageScanTask scan that runs when that extra is absent. PhotoAdapter
 * reports the picked count back through onCountChanged, which keeps the confirm button text in
 * step. Confirming saves the adapter's selection through SelectedImageStore and closes any open
 * PhotoListActivity along with this screen. The scan task is cancelled in onDestroy so it does not
 * outlive the screen.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.PhotoAdapter;
import cn.galrifen.gzs.jwzs.adapter.SelectionListener;
import cn.galrifen.gzs.jwzs.http.StorageUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.photo.ImageScanTask;
import cn.galrifen.gzs.jwzs.photo.SelectedImageStore;
import cn.galrifen.gzs.jwzs.widget.LoadingLayout;

import java.util.ArrayList;

public class PhotoActivity extends BaseExtrasActivity implements View.OnClickListener, SelectionListener {

	private TextView titleText, rightText, leftText;
	private Button confirmButton;
	LoadingLayout loadingLayout = null;
	private GridView imageGrid = null;
	private int selectedCount;
	private ImageScanTask loadPhotosTask;
	private PhotoAdapter photoAdapter;
	/**
	 * Static, so it outlives this screen. When no image list is passed in, onCreate replaces it
	 * with the selection stored by SelectedImageStore.
	 */
	public static ArrayList sharedPhotos = new ArrayList<String>();
	/**
	 * Group list handed on to PhotoListActivity by the album link. Null or empty makes that link
	 * show a toast instead of navigating.
	 */
	ArrayList selectedGroups;

	/**
	 * An empty or null list only adds the no-images message; the adapter is still built with that
	 * list. The listener is attached before notifySelectionChanged so that any notification that
	 * call sends already reaches onCountChanged.
	 */
	void showPhotos(ArrayList photos) {
		if (photos == null || photos.size() == 0) {
			loadingLayout.showNonRetryable(getString(R.string.no_images));
		}
		photoAdapter = new PhotoAdapter(this, photos, imageGrid);
		photoAdapter.setSelectionListener(this);
		photoAdapter.notifySelectionChanged();
		imageGrid.setAdapter(photoAdapter);
	}

	private void initViews() {

		leftText = (TextView) findViewById(R.id.ivTitleBtnLeftText);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		imageGrid = (GridView) findViewById(R.id.images_gv);
		confirmButton = (Button) findViewById(R.id.confirmBtn);
		rightText = (TextView) findViewById(R.id.right_text_tv);
		titleText = (TextView) findViewById(R.id.title_content);
		rightText.setText(R.string.cancel);
		leftText.setText(R.string.album);
		titleText.setText(R.string.recently_photos);
		leftText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		leftText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		rightText.setOnClickListener(this);
	}

	/**
	 * Without external storage the message replaces the loading state and no scan starts. A new
	 * task is created only when none exists or the last one has FINISHED, so a second call during
	 * a running scan does nothing.
	 */
	private void loadPhotos() {
		loadingLayout.setLoadingVisible(true);
		if (!StorageUtil.hasSdcard()) {
			loadingLayout.showNonRetryable(getString(R.string.donot_has_sdcard));
			return;
		}
		if (loadPhotosTask == null || loadPhotosTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadPhotosTask = new ImageScanTask(this, new PhotoLoadCallback(this));
			loadPhotosTask.execute(new Void[0]);
		}
	}

	@Override
	public void onCountChanged(int count) {
		// Kept so the confirm click can tell whether anything is picked. For example, a count of 3
		// formats confirm_num_btn with 3, while 0 falls back to the plain confirm text.
		selectedCount = count;
		if (count > 0) {
			confirmButton.setText(String.format(getString(R.string.confirm_num_btn), count));
		} else {
			confirmButton.setText(R.string.confirm);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleBtnLeftText:// 到图库
			if (selectedGroups == null || selectedGroups.isEmpty()) {
				ToastUtil.showToast(this, "没有图片被发现!");
				return;
			}
			Intent i = new Intent(this, PhotoListActivity.class);
			i.putParcelableArrayListExtra("extra_imagegroups", selectedGroups);
			startActivity(i);
			// This screen closes after launching the group list, so it does not stay underneath.
			finish();
			break;
		case R.id.right_text_tv:
			finish();
			break;
		case R.id.confirmBtn:
			if (photoAdapter != null) {
				// The selection is saved and PhotoListActivity is closed even when nothing is
				// picked. Only then does a zero count keep this screen open with a toast.
				SelectedImageStore.saveSelectedImages(this, photoAdapter.getSelected());
			}
			if (PhotoListActivity.instance != null) {
				PhotoListActivity.instance.finish();
			}
			if (selectedCount <= 0) {
				ToastUtil.showToast(this, R.string.please_chose_pic);
			} else {
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recently_photo);
		String title = getIntent().getStringExtra("extra_title");
		initViews();
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		// This branch is the path from PhotoListActivity, where a group's images arrive directly,
		// so the album link is hidden. Otherwise the stored selection is reloaded and a fresh scan
		// is started.
		if (getIntent().hasExtra("extra_images")) {
			leftText.setVisibility(View.GONE);
			showPhotos(getIntent().getStringArrayListExtra("extra_images"));
		} else {
			sharedPhotos = SelectedImageStore.loadSelectedImages(this);
			loadPhotos();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (loadPhotosTask != null) {
			// Passing true asks the task to interrupt a running scan. Clearing the field means
			// loadPhotos would create a new task.
			loadPhotosTask.cancel(true);
			loadPhotosTask = null;
		}
		super.onDestroy();
	}

}
