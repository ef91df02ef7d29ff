/*
 * Mutable paging state. pageSize starts at 10 until setPageSize changes it, and only pageNow has a
 * getter, so pageSize and pageCount can be read only through toString.
 */
package cn.galrifen.gzs.jwzs.entity;

public class Page {
	private int pageNow;
	private int pageSize=10;
	private long pageCount;

	public int getPageNow() {
		return pageNow;
	}

	public void setPageNow(int pageNow) {
		this.pageNow = pageNow;
	}

	public void setPageCount(long pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		return "Page [pageNow=" + pageNow + ", pageSize=" + pageSize + ", pageCount=" + pageCount + "]";
	}
	
}
