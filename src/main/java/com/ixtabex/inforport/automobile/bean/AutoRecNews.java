/*
 * Holds one recommendation item as four string fields with accessors. AutoRecommendFragment fills
 * a list of these from the server reply and, on a tap, passes recUrl, recTitle and buildImg to
 * NewsDetailActivity as the extras url, content and img.
 */
package com.ixtabex.inforport.automobile.bean;

/**
 * 汽车推荐
 *
 */
public class AutoRecNews {
	private String recTitle;
	private String recDate;
	private String recUrl;
	private String buildImg;
	
	
	public String getRecTitle() {
		return recTitle;
	}
	public void setRecTitle(String recTitle) {
		this.recTitle = recTitle;
	}
	public String getRecDate() {
		return recDate;
	}
	public void setRecDate(String recDate) {
		this.recDate = recDate;
	}
	public String getRecUrl() {
		return recUrl;
	}
	public void setRecUrl(String recUrl) {
		this.recUrl = recUrl;
	}
	
	
	public String getBuildImg() {
		return buildImg;
	}
	public void setBuildImg(String buildImg) {
		this.buildImg = buildImg;
	}
	@Override
	public String toString() {
		return "AutoRecNews [recTitle=" + recTitle + ", recDate=" + recDate + ", recUrl=" + recUrl + ", buildImg=" + buildImg + "]";
	}
	
	
}
