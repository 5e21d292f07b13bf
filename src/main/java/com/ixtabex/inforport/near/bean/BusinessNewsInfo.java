/*
 * Holds one news article's time, id and title with getters and setters, plus two static counters
 * shared by every instance.
 */
package com.ixtabex.inforport.near.bean;

/**
 * 商家动态（文章）：时间、文章编号、标题
 */
public class BusinessNewsInfo implements Cloneable {

	private String add_time;
	private int article_id;
	private String title;
	/** 消息总条数、总页数（最近一次查询） */
	public static int totalRecord;
	/**
	 * Being static, these totals belong to the class rather than to one result: each write
	 * replaces the values for every reader.
	 */
	public static int totalPage;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public BusinessNewsInfo clone() throws CloneNotSupportedException {
		// Makes a shallow copy; the fields are strings and an int, so changing the copy leaves the
		// original as it was.
		return (BusinessNewsInfo) super.clone();
	}
}
