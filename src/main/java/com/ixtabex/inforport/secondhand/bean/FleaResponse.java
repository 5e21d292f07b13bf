/*
 * Flea-market post as received, with publisher, avatar, time, phone, text and image list. No
 * setters exist, so only reflective parsing fills the fields.
 */
package com.ixtabex.inforport.secondhand.bean;

import java.util.ArrayList;

/**
 * 跳蚤信息
 */
public class FleaResponse {

	private String fleaId;
	private String pubName;
	private String portrait;
	private String pubTime;
	private String telNo;
	private String content;
	// 配图地址
	private ArrayList<String> imgList;

	public String getFleaId() {
		return fleaId;
	}

	public String getPubName() {
		return pubName;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getPubTime() {
		return pubTime;
	}

	public String getTelNo() {
		return telNo;
	}

	public String getContent() {
		return content;
	}

	public ArrayList<String> getImgList() {
		return imgList;
	}
}
