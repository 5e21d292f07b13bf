/*
 * Holds one car group-purchase entry as twelve string fields, each with a getter and setter, plus
 * a toString that lists all of them. Dates, counts and price are kept as unparsed text, so
 * comparing or adding them needs a conversion first.
 */
package com.ixtabex.inforport.automobile.bean;

/**
 * 汽车团购
 * 
 *
 */
public class AutoGroupPurchase {
	private String cutpriceId;
	private String cutpriceImg;
	private String cutpriceTitle;
	private String autoType;
	private String stage;
	private String price;
	/**
	 * cutDate and endDate are plain strings with no format enforced here; sorting them as text
	 * matches date order only when every value uses the same zero-padded format.
	 */
	private String cutDate;
	/**
	 * appNum and followNum hold counts as text; to increment one, a caller must parse it, add, and
	 * store the result back as a string.
	 */
	private String appNum;
	private String followNum;
	private String noticeWay;
	private String address;
	private String endDate;

	
	public String getCutpriceId() {
		return cutpriceId;
	}

	public void setCutpriceId(String cutpriceId) {
		this.cutpriceId = cutpriceId;
	}

	public String getCutpriceImg() {
		return cutpriceImg;
	}

	public void setCutpriceImg(String cutpriceImg) {
		this.cutpriceImg = cutpriceImg;
	}
	
	public String getCutpriceTitle() {
		return cutpriceTitle;
	}

	public void setCutpriceTitle(String cutpriceTitle) {
		this.cutpriceTitle = cutpriceTitle;
	}

	public String getAutoType() {
		return autoType;
	}

	public void setAutoType(String autoType) {
		this.autoType = autoType;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCutDate() {
		return cutDate;
	}

	public void setCutDate(String cutDate) {
		this.cutDate = cutDate;
	}

	public String getAppNum() {
		return appNum;
	}

	public void setAppNum(String appNum) {
		this.appNum = appNum;
	}

	public String getFollowNum() {
		return followNum;
	}

	public void setFollowNum(String followNum) {
		this.followNum = followNum;
	}

	public String getNoticeWay() {
		return noticeWay;
	}

	public void setNoticeWay(String noticeWay) {
		this.noticeWay = noticeWay;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	@Override
	public String toString() {
		// Lists all twelve fields in declaration order; a null field appears as the text null.
		return "AutoGroupPurchase [cutpriceId=" + cutpriceId + ", cutpriceImg=" + cutpriceImg + ", cutpriceTitle=" + cutpriceTitle
				+ ", autoType=" + autoType + ", stage=" + stage + ", price="
				+ price + ", cutDate=" + cutDate + ", appNum=" + appNum
				+ ", followNum=" + followNum + ", noticeWay=" + noticeWay
				+ ", address=" + address + ", endDate=" + endDate + "]";
	}

	
	
}
