/*
 * A write-only query holding the keyword and paging as strings; any setter not called leaves its
 * field null.
 */
package com.ixtabex.inforport.news.bean;

/**
 * 资讯列表请求：关键字与分页
 */
public class NewsRequest {
	private String key;
	private String pageIndex;
	private String pageSize;

	public void setKey(String key) {
		this.key = key;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
