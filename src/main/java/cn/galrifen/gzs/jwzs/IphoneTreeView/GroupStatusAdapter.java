/*
 * Callbacks IphoneTreeView requires of its adapter: a header state of 0, 1 or 2, filling the
 * header with an alpha, and a per-group 0/1 expanded flag.
 */
package cn.galrifen.gzs.jwzs.IphoneTreeView;

import android.view.View;

/**
 * 
 * IphoneTreeView 使用的分组头与分组展开状态接口
 */
public interface GroupStatusAdapter {

	int getHeaderState(int groupPosition, int childPosition);
	
	void configureHeader(View header, int groupPosition, int childPosition, int alpha);
	
	void setGroupClickStatus(int groupPosition, int status);
	
	int getGroupClickStatus(int groupPosition);
}
