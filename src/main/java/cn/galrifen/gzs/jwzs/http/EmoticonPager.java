/*
 * Builds six pages of seven-column emoticon grids in a ViewPager and keeps two static values the
 * listeners in this package share: the selected page, updated by PageChangeListener, and the
 * emoticon names taken from the app's emoji map keys. initEmojiPager must run before any grid is
 * tapped, because EmoticonClickListener reads emojiNames, which only loadEmojiNames fills.
 */
package cn.galrifen.gzs.jwzs.http;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.FaceAdapter;
import cn.galrifen.gzs.jwzs.adapter.ViewListAdapter;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmoticonPager {

    /**
     * Read by EmoticonClickListener to turn a cell position into an overall index.
     */
    static int currentPage = 0; //用来记录表情在viewPager中的位置
    /**
     * Filled in the emoji map's key order; EmoticonClickListener reads image ids from the same
     * map's values by the same index.
     */
    static List emojiNames;

    private static GridView createEmojiGrid(Context context, final int page,
                                            EditText textView) {

        GridView gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setBackgroundColor(0);
        gridView.setCacheColorHint(0);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new FaceAdapter(context, page));
        // The touch listener consumes move events, so the grid itself doesn't react to drags.
        gridView.setOnTouchListener(createTouchListener());
        gridView.setOnItemClickListener(new EmoticonClickListener(textView, context));

        return gridView;

    }

    @SuppressWarnings("unchecked")
    public static void initEmojiPager(Activity context, ViewPager pager, EditText textView) {
        loadEmojiNames();
        List gridViews = new ArrayList();
        for (int i = 0; i < 6; i++) {
            gridViews.add(createEmojiGrid(context, i, textView));
        }
        ViewListAdapter viewListAdapter = new ViewListAdapter(gridViews);
        pager.setAdapter(viewListAdapter);
        pager.setCurrentItem(0);
        // The layout must hold an indicator view with this id; the page listener below is set on
        // it.
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) context.findViewById(R.id.indicator);

        circlePageIndicator.setViewPager(pager);
        viewListAdapter.notifyDataSetChanged();
        circlePageIndicator.setOnPageChangeListener(new PageChangeListener());
    }

    @SuppressWarnings("unchecked")
    private static void loadEmojiNames() {
        AppContext appContext = AppContext.getInstance();
        Map map = appContext.getEmojiMap();
        Set set = map.keySet();
        // A new list is built on each call, replacing any earlier one.
        emojiNames = new ArrayList();
        emojiNames.addAll(set);
    }

    private static View.OnTouchListener createTouchListener() {
        return new MoveTouchListener();
    }
}
