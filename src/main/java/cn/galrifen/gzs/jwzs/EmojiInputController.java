/*
 * Controls a text input that switches between the soft keyboard and a paged emoji panel. The
 * constructor builds six GridView pages of emoji in the pager, hooks the key listener on the
 * EditText and loads emoji names from the application's emoji map. isFaceShown and isKeyboardShown
 * track which of the two is up. Each show, hide or toggle method updates these flags together with
 * the toggle icon and panel visibility. The package-private fields are read and written by the
 * listener classes, which keep a reference to this controller.
 */
package cn.galrifen.gzs.jwzs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.galrifen.gzs.jwzs.adapter.FaceAdapter;
import cn.galrifen.gzs.jwzs.adapter.ViewListAdapter;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.http.DensityUtils;
import cn.galrifen.gzs.jwzs.view.CirclePageIndicator;
import cn.galrifen.gzs.jwzs.view.CustomViewpager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 表情输入控制器
 *
 */
public class EmojiInputController
{
	EditText editText;

	Context context;

	/**
	 * Told false when the input closes, here or through the back key in EmojiKeyListener.
	 */
	StateListener listener;

	ViewGroup emojiContainer;

	private InputMethodManager inputMethodManager;

	/**
	 * EmojiKeyListener checks its softInputMode before handling back.
	 */
	WindowManager.LayoutParams windowParams;

	// 表情面板的状态
	private boolean isFaceShown = false;

	// 输入法键盘的状态
	private boolean isKeyboardShown = false;

	// 表情/键盘切换图标
	private ImageView toggleIcon;

	// 发送按钮
	private Button sendButton;

	// 表情名称列表
	List emojiNames;

	// 表情分页
	private CustomViewpager  viewPager;

	// 表情面板
	private LinearLayout facePanel;

	// 表情当前的页面
	int currentPage = 0;


	public EmojiInputController(Context context, EditText editText, CustomViewpager viewPager,
							ViewGroup emojiContainer, LinearLayout facePanel, ImageView toggleIcon,
						Button sendButton, CirclePageIndicator circlePageIndicator)
	{
		this.context = context;
		this.editText = editText;
		this.viewPager = viewPager;
		this.facePanel = facePanel;
		this.toggleIcon = toggleIcon;
		this.sendButton = sendButton;
		// The context must be an Activity; any other Context throws ClassCastException here.
		this.windowParams = ((Activity) this.context).getWindow().getAttributes();
		this.emojiContainer = emojiContainer;
		setupPager(circlePageIndicator);
		this.editText.setOnKeyListener(new EmojiKeyListener(this));
		this.inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		loadEmojiNames();
	}

	private GridView createEmojiGrid(int pageIndex)
	{
		GridView gv = new GridView(context);

		gv.setNumColumns(7);// 一行几个columns
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		gv.setGravity(Gravity.CENTER);
		FaceAdapter faceAdapter = new FaceAdapter(context, pageIndex);
		gv.setAdapter(faceAdapter);
		// 注意，在GridView内部的子View如果想要滚动事件，需要添加相应的Listener。
		gv.setOnTouchListener(createTouchListener());
		gv.setOnItemClickListener(new EmojiItemClickListener(this));
		return gv;
	}

	private void setupPager(CirclePageIndicator circlePageIndicator)
	{
		List<GridView> items = new ArrayList<GridView>();
		// Six pages are built, and each FaceAdapter is given its page index.
		for(int pageIndex = 0; pageIndex < 6; pageIndex++) {
			items.add(createEmojiGrid(pageIndex));
		}
		ViewListAdapter pageViewAdapter = new ViewListAdapter(items);

		viewPager.setAdapter(pageViewAdapter);
		viewPager.setCurrentItem(currentPage);

		circlePageIndicator.setViewPager(viewPager);
		pageViewAdapter.notifyDataSetChanged();

		// The panel starts hidden; toggleFacePanel shows it.
		facePanel.setVisibility(View.GONE);

		// The page listener is set on the indicator, not on the pager directly.
		circlePageIndicator.setOnPageChangeListener(new PageChangeListener(this));
	}

	private void loadEmojiNames()
	{
		Set<String> keys = AppContext.getInstance().getEmojiMap().keySet();
		emojiNames = new ArrayList<String>();
		// Names follow the key set's iteration order; EmojiItemClickListener indexes this list
		// with the same position it uses for the map's values.
		emojiNames.addAll(keys);
	}

	/**
	 * 处理GridView内部的事件
	 */
	private View.OnTouchListener createTouchListener()
	{
		return new MoveBlockingTouchListener(this);
	}

	/**
	 * Hides the panel, container and keyboard, returns the pager to its first page and clears both
	 * flags, but leaves the text and listener alone.
	 */
	public void resetPanels()
	{
		facePanel.setVisibility(View.GONE);
		toggleIcon.setImageResource(R.drawable.face_icon);
		viewPager.setCurrentItem(0);
		emojiContainer.setVisibility(View.GONE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		isKeyboardShown = false;
		isFaceShown = false;
	}

	/**
	 * 根据ListView选中的位置来定位emojiContainer的位置
	 *
	 * @param listView
	 * @param position
	 * @param hasUbb
	 */
	public void showInputAt(final ListView listView, final int position, boolean hasUbb)
	{

		// Shows the container, focuses the edit text, then scrolls so the row at position + 3 with
		// hasUbb, else position + 2, sits at list height + 5 dp − container height from the list
		// top; for example 1000 px, 10 px and 300 px give 710 px.
		emojiContainer.setVisibility(View.VISIBLE);

		editText.requestFocus();

		// 让ListView的对应项位于输入区域上方
		listView.setSelectionFromTop(hasUbb ? (position + 3) : (position + 2), listView.getHeight()
				+ DensityUtils.dip2px(context, 5.0F) - emojiContainer.getHeight());

		// 显示键盘
		inputMethodManager.showSoftInput(editText, 0);
		isKeyboardShown = true;
	}

	public void setListener(StateListener stateListener)
	{
		this.listener = stateListener;
	}

	public void showKeyboard()
	{
		inputMethodManager.showSoftInput(editText, 0);
		toggleIcon.setImageResource(R.drawable.face_icon);
		facePanel.setVisibility(View.GONE);
		isFaceShown = false;
		isKeyboardShown = true;
	}

	/**
	 * Unlike resetPanels, also clears the text and tells the listener false.
	 */
	public void close()
	{
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		resetPanels();
		isFaceShown = false;
		isKeyboardShown = false;
		emojiContainer.setVisibility(View.GONE);
		editText.setText(null);
		if (listener != null) listener.onStateChanged(false);
	}

	public boolean isFaceShown()
	{
		return isFaceShown;
	}

	public boolean isKeyboardShown()
	{
		return isKeyboardShown;
	}

	/**
	 * Hiding the keyboard blocks the calling thread for 80 ms before the panel is shown; the other
	 * branch hides the panel and asks for the keyboard.
	 */
	public void toggleFacePanel()
	{
		if (!isFaceShown) // 面板没显示
		{
			// 隐藏键盘
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			isKeyboardShown = false;
			try
			{
				Thread.sleep(80L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			facePanel.setVisibility(View.VISIBLE);
			toggleIcon.setImageResource(R.drawable.keybord_icon);
			isFaceShown = true;
		}
		else
		{
			facePanel.setVisibility(View.GONE);
			// 显示键盘
			inputMethodManager.showSoftInput(editText, 0);
			toggleIcon.setImageResource(R.drawable.face_icon);
			isFaceShown = false;
			isKeyboardShown = true;
		}
	}
}
