/*
 * Holds one news item as strings with getters only.
 */
package com.ixtabex.inforport.news.bean;

/**
 * 资讯列表的一条：标题、摘要、缩略图、详情页地址、发布时间
 */
public class NewsResponse {
	private String title;
	private String content;
	private String thumbUrl;
	/**
	 * url is read through getUrl; NewsAdapter does not bind it to any row view.
	 */
	private String url;
	private String pubDate;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getPubDate() {
		return pubDate;
	}

	@Override
	public String toString() {
		// Prints only the title and the url.
		return "NewsResponse [title=" + title + ", url=" + url + "]";
	}
}
