/*
 * Shows one image full screen, panned with one finger and pinch-zoomed with two, by editing a
 * single Matrix applied to an ImageView built in code. onCreate creates the views, then starts a
 * thread that loads the first URL from the picUrls extra. onTouch rebuilds matrix from
 * savedMatrix, the snapshot taken when a gesture starts. It pushes the result to the view, then
 * checkMatrixBounds limits the scale and recenters through centerImage. centerImage and
 * fitToScreen read originalBitmap and metrics, so both must be set before touches arrive.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import cn.galrifen.gzs.jwzs.R;

/**
 * 图片大图Dialog
 */
public class ImageZoomDialog extends BaseExtrasActivity implements android.view.View.OnClickListener, android.view.View.OnTouchListener {
	/** 图片子控件 */
	ImageView imageView;
	/** 保存图片按钮 */
	Button saveButton;
	/** 当前显示的bitmap */
	private Bitmap currentBitmap;

	/** 原始图片资源 */
	Bitmap originalBitmap;
	/** 屏幕分辨率信息 */
	DisplayMetrics metrics;
	/** 最小比例 */
	float minScale;

	/** 动作模式判定 */
	int touchMode = 0;
	/** 按住模式 */
	static final int MODE_DRAGING = 1;
	/** 多点触控模式 */
	static final int MODE_ZOOMING = 2;
	/** 手指不动模式 */
	static final int MODE_NONE = 0;

	/**
	 * Live transform of the image; savedMatrix keeps its value from the start of the current drag
	 * or pinch, so each move is computed from that base and is not added onto the last move.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this.
	 */
	float oldDistance = 1f;

	String TAG = "ImageZoomDialog";

	private ViewSwitcher viewSwitcher;
	private Button closeButton;
	
	private Button zoomInButton;
	private Button zoomOutButton;
	
	/**
	 * Cumulative factor for the zoom buttons, separate from the touch matrix; 0.8 and 1.25 undo
	 * each other, so one zoom out then one zoom in returns to 1.0.
	 */
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	
	private int lastAction = 0; 

	/**
	 * 获取距离
	 * 
	 * @param event
	 * @return
	 */
	@SuppressLint("NewApi")
	private float getDistance(MotionEvent event) {
		// Needs at least two pointers; fingers at (0,0) and (30,40) give a distance of 50.
		float x = event.getX(0) - event.getX(1); 
		float y = event.getY(0) - event.getY(1); 
		return (float) Math.sqrt(x * x + y * y); 
	}

	/**
	 * 计算中点坐标
	 * 
	 * @param point
	 * @param event
	 */
	@SuppressLint("NewApi")
	private void calculateMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		imageView = new ImageView(this);
		// 设置控件的对其方式为左上角
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		// onTouch consumes every event, so taps reach imageClickListener only through the
		// performClick call there.
		imageView.setOnTouchListener(this);
		imageView.setOnClickListener(imageClickListener);

		viewSwitcher = (ViewSwitcher) this.findViewById(R.id.imagezoomdialog_view_switcher);
		viewSwitcher.addView(imageView);
		
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(new SaveImageClickListener(this));
		
		closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * 加载图片
	 */
	private void loadImage() {
		// Only the first URL is shown; a missing extra or an empty array throws here.
		String[] picUrls = this.getIntent().getStringArrayExtra("picUrls");
		String message = getString(R.string.msg_load_image_fail);
		final ImageLoadHandler handler = new ImageLoadHandler(this, message);
		new ImageLoadThread(this, picUrls[0], handler).start();
	}
	
	/**
	 * 检查各个矩阵边界
	 */
	final void checkMatrixBounds() {
		float[] values = new float[9];
		matrix.getValues(values);

		// 如果正在缩放 则进行缩放比例检查并且进行强制还原
		if (touchMode == MODE_ZOOMING) {
			// 限制缩放
			if (values[0] < minScale) {
				// setScale also clears any translation, so the image jumps back to the origin
				// before recenterImage moves it into place.
				matrix.setScale(minScale, minScale);
			}

			// 限制过度放大 最多4倍
			if (values[0] > 4f) {
				// Above 4x the pinch is undone by restoring the matrix saved when the second
				// finger went down.
				matrix.set(savedMatrix);
			}
		}
		recenterImage();
	}
	
	/**
	 * 调整图片置中
	 */
	private void recenterImage() {
		centerImage(true, true);
	}

	
	private void zoomOut() {
		int bitmapWidth = originalBitmap.getWidth();
		int bitmapHeight = originalBitmap.getHeight();
		
		scaleX = (float) (scaleX * 0.8);
		scaleY = (float) (scaleY * 0.8);

		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);

		// Each step rescales originalBitmap, not the last result, so resampling loss does not
		// build up; three zoom-ins give 1.25^3 ≈ 1.95.
		currentBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		imageView.setImageBitmap(currentBitmap);
	}

	private void zoomIn() {
		try {
			int bitmapWidth = originalBitmap.getWidth();
			int bitmapHeight = originalBitmap.getHeight();
			
			scaleX = (float) (scaleX * 1.25);
			scaleY = (float) (scaleY * 1.25);

			Matrix matrix = new Matrix();
			matrix.postScale(scaleX, scaleY);

			currentBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
			imageView.setImageBitmap(currentBitmap);
		} catch (Exception e) {
		}
	}

	
	/**
	 * 置中显示
	 * 
	 * @param horizontal
	 *            水平滚动
	 * @param vertical
	 *            垂直滚动
	 */
	protected void centerImage(boolean horizontal, boolean vertical) {
		Matrix m = new Matrix();
		m.set(matrix);
		// Mapping the bitmap bounds through a copy of matrix gives the on-screen rectangle without
		// changing matrix.
		RectF rect = new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			int screenHeight = metrics.heightPixels;
			// An image shorter than the screen is centered: screen 1920, image 1000, top 0 gives
			// deltaY = 460. A taller one is only pulled so that no gap shows at the top or bottom.
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = imageView.getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = metrics.widthPixels;
			if (width < screenWidth) {
				// The same rule applies horizontally: width 2000 on a 1080 screen with left at 50
				// gives deltaX = -50, which closes the left gap.
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}
		matrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 适合屏幕
	 */
	public void fitToScreen(){
		// The float cast keeps fractions, so 1080 / 540 gives 2.0; this also becomes the lowest
		// scale checkMatrixBounds allows.
		float scale = (float) metrics.widthPixels / originalBitmap.getWidth();
		minScale = scale;
		matrix.postScale(scale, scale);
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		if (v == zoomInButton) {
			zoomIn();
		} else if (v == zoomOutButton) {
			zoomOut();
		}
	}

	/**
	 * Dialog创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom_dialog);
		initViews();
		loadImage();
	}

	/**
	 * 触摸时间处理事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		final int action = event.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: // 第一个手指按下
			savedMatrix.set(matrix); 
			startPoint.set(event.getX(), event.getY());
			touchMode = MODE_DRAGING; 
			break;

		case MotionEvent.ACTION_UP: // 第一个手指松开
			// A release within the touch slop counts as a tap. Because this listener returns true,
			// the view's own click handling never runs, so the click is fired by hand.
			if (touchMode == MODE_DRAGING
					&& Math.hypot(event.getX() - startPoint.x, event.getY() - startPoint.y) < ViewConfiguration
							.get(v.getContext()).getScaledTouchSlop()) {
				v.performClick();
			}
		// ACTION_UP falls through here, so both a full release and a pointer release end the
		// current mode.
		case MotionEvent.ACTION_POINTER_UP:// 第二个手指松开
			touchMode = MODE_NONE;
			break;

		case MotionEvent.ACTION_POINTER_DOWN: // 第二个手指按下 多点触控
			oldDistance = getDistance(event); 
			// A spacing of 10 px or less is ignored, which keeps the divisor of the zoom ratio
			// away from zero.
			if (oldDistance > 10f) { 
				savedMatrix.set(matrix); 
				calculateMidPoint(midPoint, event); 
				touchMode = MODE_ZOOMING; 
			}
			break;

		case MotionEvent.ACTION_MOVE: // 手指移动
			if (touchMode == MODE_DRAGING) { 
				matrix.set(savedMatrix); 
				matrix.postTranslate(event.getX() - startPoint.x, event.getY()
						- startPoint.y); 
			} else if (touchMode == MODE_ZOOMING) { 
				float newDist = getDistance(event); 
				if (newDist > 10f) { 
					matrix.set(savedMatrix);
					// The ratio to the starting spacing is applied around the pinch midpoint: 100
					// px growing to 150 px scales by 1.5.
					float tScale = newDist / oldDistance; 
					matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
				}
			}
			break;
		}

		// The view gets matrix before checkMatrixBounds adjusts it, so the limits and centering
		// show up with the next touch event.
		view.setImageMatrix(matrix); 
		checkMatrixBounds();

		return true;
	}
	
	/**
	 * Created during field initialization, before onCreate, so it already exists when initViews
	 * attaches it.
	 */
	public View.OnClickListener imageClickListener = new CloseDialogClickListener(ImageZoomDialog.this);
	
}
