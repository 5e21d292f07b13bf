/*
 * Read-only wedding record; Gson fills its private fields from server JSON by reflection, for
 * lists in WeddingActivity and a single record in WeddingDetailsActivity.
 */
package com.ixtabex.inforport.wedding.bean;

/**
 * 婚庆信息
 */
public class Wedding {

	private String weddingId;
	private String title;
	private String price;
	private String merchant;
	private String img;
	private String description;

	public String getWeddingId() {
		return weddingId;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getMerchant() {
		return merchant;
	}

	public String getImg() {
		return img;
	}

	public String getDescription() {
		return description;
	}
}
