/*
 * Full-screen pager over the image URLs passed in the picUrls extra, with a caption showing the
 * page number and the matching entry from imgNotes. onCreate finds the views and wires the
 * listeners, then loadArguments reads the extras, draws the caption and sets the adapter at the
 * starting position. Each page change updates position, redraws the caption and sets the page as
 * the activity result. The save button copies the current image from the image loader's disc cache
 * into the save directory.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ImageFileUtil;
import cn.galrifen.gzs.jwzs.http.StorageUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

public class ImgPagerViewActivity extends BaseExtrasActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {
	/** 分页控件 */
	private ViewPager pager;
	/** 类似于Dialog显示的状态条 */
	private TextView noteView;
	/** 信息文字 */
	private String[] imgNotes;
	/** 返回BTN */
	private Button backButton;
	/** 页面位置 */
	private int position;
	/** 保存图片按钮 */
	private Button savePicButton;
	/** 取消保存图片按钮 */
	private Button savePicCancelButton;
	/** 图片Url集合 */
	String[] picUrls;
	/** UniversalImageLoader : 加载图片用的 */
	ImageLoader imageLoader;
	/** AdapterPager */
	ImagePagerAdapter adapter;

	private void showNote(int currentPosition) {
		// Page numbers are shown starting from 1: position 0 of 5 URLs formats 1 and 5. A null
		// note becomes an empty string, and imgNotes must be at least as long as picUrls.
		SpannableString titleString = new SpannableString(String.format(getString(R.string.pic_note),currentPosition + 1,picUrls.length));
		SpannableString contentString = new SpannableString(String.format(getString(R.string.pic_note_content), imgNotes[currentPosition] == null ? "" : imgNotes[currentPosition]));

		// The title is 22 dip and the note 16 dip; the true argument makes the sizes
		// density-independent.
		titleString.setSpan(new AbsoluteSizeSpan(22, true), 0,titleString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentString.setSpan(new AbsoluteSizeSpan(16, true), 0,	contentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		noteView.setText(titleString);
		noteView.append(contentString);
	}

	private void loadArguments() {
		Intent intent = getIntent();
		picUrls = intent.getStringArrayExtra("picUrls");
		imgNotes = intent.getStringArrayExtra("imgNotes");
		// Defaults to the first page when the extra is absent.
		position = intent.getIntExtra("position", 0);

		showNote(position);

		adapter = new ImagePagerAdapter(this);
		pager.setAdapter(adapter);
		pager.setCurrentItem(position);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		pager = (ViewPager) findViewById(R.id.pic_pagerview);
		backButton = (Button) findViewById(R.id.back_btn);
		noteView = (TextView) findViewById(R.id.picNoteTv);
		savePicButton = (Button) findViewById(R.id.save_pic_btn);
		savePicCancelButton = (Button) findViewById(R.id.save_cancel_btn);

		backButton.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
		savePicButton.setOnClickListener(this);
		savePicCancelButton.setOnClickListener(this);
		// 设置状态栏滚动
		noteView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * 构建加载图片Options
	 */
	final DisplayImageOptions buildDisplayOptions() {
		// One placeholder drawable covers loading, failure and empty URLs. Images are cached on
		// disc only, and the save action reads files back from that disc cache.
		return new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.pic_thumb)
				.showImageForEmptyUri(R.drawable.pic_thumb)
				.showImageOnLoading(R.drawable.pic_thumb).cacheOnDisc(true)
				.cacheInMemory(false).build();
	}

	/**
	 * 控件出现
	 */
	final void showBars() {
		findViewById(R.id.pic_view_bar_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.pic_info_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * 控件隐藏
	 */
	final void hideBars() {
		findViewById(R.id.pic_view_bar_layout).setVisibility(View.GONE);
		findViewById(R.id.pic_info_layout).setVisibility(View.GONE);
	}

	/**
	 * 页面切换动作监听
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 页面选中
	 */
	@Override
	public void onPageSelected(int arg0) {
		position = arg0;
		// 显示信息
		showNote(position);
		// The result code carries the index of the last selected page to the caller.
		setResult(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 点击动作
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.picNoteTv) {
			ToastUtil.showToast(this, "OnClick");
		} else if (view.getId() == R.id.back_btn) {
			finish();
		} else if (view.getId() == R.id.save_pic_btn) {
			try {
				// The current page's file is taken from the loader's disc cache and copied under a
				// newly generated .jpg name in the save directory; an IOException shows a failure
				// toast instead.
				File imageFile = imageLoader.getDiscCache().get(
						picUrls[position]);
				String dir = StorageUtil.getSaveDir();
				ImageFileUtil.saveImage(this, dir + ImageFileUtil.generateFileName() + ".jpg",imageFile);
				ToastUtil.showToast(getApplicationContext(), "保存成功");
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtil.showToast(getApplicationContext(), "保存失败");
			}
		} else if (view.getId() == R.id.save_cancel_btn) {
			findViewById(R.id.pic_save_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Activity创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pics_pagerview);
		initViews();
		// 加载参数
		loadArguments();
	}

	/**
	 * 触摸事件监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.picNoteTv) {
			ToastUtil.showToast(this, "onTouch");
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}
}
