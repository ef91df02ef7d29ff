/*
 * Holds a query's total count, page size, outcome Result, a Page and a raw ArrayList of items with
 * no fixed element type, the same fields as PagedResponse.
 */
package cn.galrifen.gzs.jwzs.entity;

import java.util.ArrayList;

public class QueryResponse {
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
	 * Stores the given list rather than a copy, so getItems returns that same object.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public Page getTable() {
		return table;
	}

}
