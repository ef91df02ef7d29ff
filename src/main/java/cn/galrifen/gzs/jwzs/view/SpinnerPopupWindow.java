/*
 * Wrap-content, focusable, transparent popup showing a ListView backed by a SpinnerListAdapter.
 * setItems hands a list and its checked position to the adapter. Tapping a row dismisses the
 * window and then reports the row's position to the registered callback.
 */
package cn.galrifen.gzs.jwzs.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.galrifen.gzs.jwzs.R;

import java.util.List;

public class SpinnerPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener{
	private Context context;
	private SpinnerListAdapter adapter;
	private ListView listView;
	private OnItemSelectCallback itemSelectedListener;
	public SpinnerPopupWindow(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public void setOnSelectListener(OnItemSelectCallback itemSelectedListener) {
		this.itemSelectedListener = itemSelectedListener;
	}
	
	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);  
		setBackgroundDrawable(dw);
		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new SpinnerListAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	public void setItems(List items,int checkedIndex) {
		// A null list or a checked index of -1 is ignored and the adapter keeps its previous data;
		// other negative indexes are passed through unchanged.
		if(items==null||checkedIndex==-1) return;
		adapter.setData(items,checkedIndex);
	}
	@Override
	public void onItemClick(AdapterView parent, View itemView, int index, long id) {
		// The window closes before the callback runs, and only the position is reported, not the
		// item. With no callback registered, a tap only closes the window.
		dismiss();
		if(itemSelectedListener!=null){
			itemSelectedListener.onItemSelected(index);
		}
	}
	
}
