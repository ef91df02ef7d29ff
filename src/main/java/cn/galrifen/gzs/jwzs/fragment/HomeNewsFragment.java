/*
 * Shows a pull-to-refresh news list whose header is an image carousel with a dot indicator.
 * onAttach stores the activity. onViewCreated then builds the title bar, the carousel images and
 * the list, in that order, because the list setup sizes the pager start and the dots from
 * headImages. Cached news appears at once when present, and loadNews starts a NewsLoadTask that
 * reads and writes the shared fields loadMode, lastNewsId, loadError and newsList. Listener
 * classes set loadMode to full reload (2) or append (1) before calling loadNews.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.NewsAdapter;
import cn.galrifen.gzs.jwzs.helper.LoadMoreController;
import cn.galrifen.gzs.jwzs.http.DensityUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.StringUtils2;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.view.CustomViewpager;
import cn.galrifen.gzs.jwzs.widget.LoadingLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsFragment extends Fragment implements ViewPager.OnPageChangeListener {
	PullToRefreshListView listView;// 刷新列表视图容器
	LoadingLayout loadingLayout;// 转盘加载等待容器
	LoadMoreController newsLoader;
	Activity activity;
	List newsList = new ArrayList<>();// 新闻列表数据
	NewsAdapter newsAdapter;// 新闻列表适配器
	/**
	 * Shared with HeadPagerAdapter, which indexes it by pager position modulo its length.
	 */
	ImageView[] headImages;
	/**
	 * Set by onViewCreated so the first loadNews forces a full reload; cleared once used.
	 */
	private boolean reloadPending = false;
	/**
	 * Set once, to the pager's starting item, and read to choose the first highlighted dot.
	 * onPageSelected does not update it.
	 */
	private int currentPage;
	/**
	 * 1 after a failed fetch in NewsLoadTask; reset to 0 once showNews has reported it.
	 */
	int loadError = 0;
	/**
	 * Level of the last item shown, sent as minId on a load more; -1 until a load sets it.
	 */
	int lastNewsId = -1;
	/**
	 * 2 asks NewsLoadTask for the newest page and replaces the list; 1 appends items after
	 * lastNewsId. Starts at 2.
	 */
	int loadMode = 2;
	private NewsLoadTask loadTask;
	private ImageView[] pointImages;
	private TextView titleView;
	private Button leftButton;

	private void initHeadImages() {
		// Five views drive the carousel: the adapter's modulo, the dot count and the start item 5
		// * 100 = 500.
		headImages = new ImageView[5];
		int bgId = 0;
		for (int i = 0; i < headImages.length; i++) {
			headImages[i] = new ImageView(activity);
			headImages[i].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			headImages[i].setScaleType(ScaleType.FIT_XY);// 图片的缩放模式
			switch (i) {
			case 0:
				bgId = R.drawable.landscape_school_01;
				break;
			case 1:
				bgId = R.drawable.landscape_school_02;
				break;
			case 2:
				bgId = R.drawable.landscape_school_03;
				break;
			case 3:
				bgId = R.drawable.landscape_school_04;
				break;
			case 4:
				bgId = R.drawable.landscape_school_05;
				break;
			}
			if (bgId != 0) {
				headImages[i].setImageResource(bgId);
			}

		}
	}

	/**
	 * Returns the list NewsLoadTask saves after a full reload; callers treat null and empty alike.
	 */
	final ArrayList loadCachedNews() {
		return (ArrayList) PreferenceUtil.getObject(activity,
				"home_page_news_data");
	}

	/**
	 * 初始化主页头部栏
	 */
	private void initTitleBar(View rootView) {
		titleView = (TextView) rootView.findViewById(R.id.title_content);
		titleView.setText(R.string.school_news);
		leftButton = (Button) rootView.findViewById(R.id.titlebar_left_btn);
	}
	
	private void initPointIndicator(ViewGroup parentView) {
		pointImages = new ImageView[headImages.length];
		// One dot per image. currentPage 500 with five images gives 500 % 5 = 0, so the first dot
		// starts highlighted.
		for (int i = 0; i < headImages.length; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			// 5dp left margin converted to pixels for the device density.
			params.setMargins(DensityUtils.dip2px(activity, 5), 0, 0, 0);
			pointImages[i] = new ImageView(activity);
			pointImages[i].setLayoutParams(params);
			// 当前页对应的圆点使用高亮图片
			if (currentPage % headImages.length != i) {
				pointImages[i].setImageResource(R.drawable.ad_figure_point_1);
			} else {
				pointImages[i].setImageResource(R.drawable.ad_figure_point_2);
			}
			parentView.addView(pointImages[i]);
		}
	}

	private void initListView(View rootView) {
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list);
		newsLoader = new LoadMoreController(listView);
		// Keyed by the same address NewsLoadTask posts to.
		newsLoader.setCacheKey("http://news-server.example:9001/ZhuShou/zhushou/newsAction_query.action");
		newsLoader.setOnLoadMoreListener(new NewsLoadMoreListener(this));
		newsLoader.setOnPullRefreshListener(new NewsRefreshListener(this));
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		ListView lvNews = listView.getRefreshableView();
		// 添加header
		ViewGroup headView = (ViewGroup) LayoutInflater.from(activity).inflate(
				R.layout.pull_list_viewpager_head, null);
		// The header is added before setAdapter, which older ListView versions require.
		lvNews.addHeaderView(headView);

		loadingLayout = (LoadingLayout) rootView
				.findViewById(R.id.loading_layout);
		ArrayList cachedData = loadCachedNews();// 缓存的新闻数据
		// With cached items the list is filled before the adapter is made, so they show without
		// waiting. Otherwise the spinner shows until showNews hides it.
		if (cachedData == null || cachedData.isEmpty()) {
			loadingLayout.setLoadingVisible(true);
		} else {
			newsList.addAll(cachedData);
		}

		newsAdapter = new NewsAdapter(activity, newsList);

		CustomViewpager headPager = (CustomViewpager) headView
				.findViewById(R.id.head_pager);
		headPager.setAdapter(new HeadPagerAdapter(this));
		// Starting far from zero lets the user swipe both ways. 500 is a multiple of the image
		// count, so it maps to image 0.
		currentPage = headImages.length * 100;// 设置起始item
		headPager.setCurrentItem(currentPage);
		headPager.setOnPageChangeListener(this);

		ViewGroup containerLayout = (ViewGroup) headView
				.findViewById(R.id.image_list_layout);

		initPointIndicator(containerLayout);
		lvNews.setAdapter(newsAdapter);
		listView.setOnScrollListener(new NewsScrollListener(this));
	}

	public void loadNews() {
		// Makes the first call after onViewCreated a full reload, whatever mode was set before.
		if (reloadPending) {
			loadMode = 2;
			reloadPending = false;
		}
		// At most one task runs; calls made while one is pending or running start nothing.
		if (loadTask == null
				|| loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new NewsLoadTask(this);
			loadTask.execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.debug("call onCreateView");
		// 将新闻列表的布局文件解析成View
		View rootView = inflater.inflate(R.layout.homepage_news_fragment,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shows the score NewsItemClickListener raised before opening the detail screen.
		newsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the init methods, listeners and tasks that need a Context while attached.
		this.activity = activity;
		Logger.debug("call onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("call onCreate");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug("call onStart");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.debug("call onViewCreated");
		StringUtils2.logClassName(getClass());
		initTitleBar(view);//初始化标题栏
		initHeadImages();//初始化图片轮播所用的ImageViews
		initListView(view);
		reloadPending = true;
		// Progress stays visible until NewsLoadTask.showNews hides it.
		ViewHelper.setProgressVisible(view, true);
		loadNews();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int page, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		// Page 502 with five dots highlights dot 2; every other dot gets the plain image.
		for (int i = 0; i < pointImages.length; i++) {
			// 当前页面的圆点使用高亮图片，其余使用普通图片
			if (i == page % pointImages.length) {
				pointImages[i].setImageResource(R.drawable.ad_figure_point_2);
			} else {
				pointImages[i].setImageResource(R.drawable.ad_figure_point_1);
			}
		}
	}
}
