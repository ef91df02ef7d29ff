/*
 * Wraps one page of a listing: the total count, page size, a Result, a Page and the item list,
 * kept as a raw ArrayList with no fixed element type.
 */
package cn.galrifen.gzs.jwzs.entity;

import java.util.ArrayList;

public class PagedResponse {
	private int totalCount;
	private int pageSize;
	private Result result;
	private Page table;
	private ArrayList items;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public void setTable(Page table) {
		this.table = table;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show through getItems.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public Page getTable() {
		return table;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public ArrayList getItems() {
		return items;
	}

	public int getPageSize() {
		return pageSize;
	}

}
