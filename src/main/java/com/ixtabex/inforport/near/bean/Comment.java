/*
 * Holds one merchant comment with setters for every field and getters for the displayed ones; it
 * can be cloned and printed in full.
 */
package com.ixtabex.inforport.near.bean;

/**
 * 商家留言：时间、内容、用户、评分
 */
public class Comment implements Cloneable {

	private String add_time;
	private String content;
	private String user_name;
	/**
	 * comment_id and comment_count have setters but no getters, so they are read only by toString.
	 */
	private String comment_id;
	private String comment_count;
	/**
	 * The rating is a float and stays 0 until set.
	 */
	private float comment_rank;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public float getComment_rank() {
		return comment_rank;
	}

	public void setComment_rank(float comment_rank) {
		this.comment_rank = comment_rank;
	}

	@Override
	public Comment clone() throws CloneNotSupportedException {
		// Makes a shallow copy; every field is a String or a float, so changing the copy leaves
		// the original as it was.
		return (Comment) super.clone();
	}

	@Override
	public String toString() {
		return "Comment [add_time=" + add_time + ", content=" + content + ", user_name=" + user_name + ", comment_id=" + comment_id + ", comment_count=" + comment_count + ", comment_rank=" + comment_rank + "]";
	}
}
