/*
 * Holds one merchant record as plain fields with getters and setters. MerchantAdapter reads it to
 * fill each list row. It implements Serializable and Cloneable, and clone returns a field-by-field
 * copy. The pic_url accessors are a second name for the thumbnail field.
 */
package com.ixtabex.inforport.near.bean;

import java.io.Serializable;

public class MerchantsInfo implements Cloneable,Serializable {
	private int business_id;
	private String business_name;
	private int star_level;
	private String business_addr;
	/**
	 * Stored as a String, so null means there is no rebate. MerchantAdapter hides its discount
	 * views in that case.
	 */
	private String rebate;
	private int click_count;
	private String business_thumb;
	/**
	 * Distance in meters as an int. MerchantAdapter picks the distance label from this value.
	 */
	private int meter;
	/**
	 * Horizontal and ordinate are doubles, while lat and lon are separate strings. Nothing in this
	 * class converts between the two.
	 */
	private double horizontal;
	private double ordinate;
	private String lat;
	private String lon;
	private String business_tel;
	private String business_desc;
	private String business_img;
	private int res_id;
	private double scoreRate;
	/**
	 * Page and record totals are kept as strings, and nothing here parses them.
	 */
	private String totalPage;
	private String totalRecord;
	


	public int getRes_id() {
		return res_id;
	}

	public void setRes_id(int res_id) {
		this.res_id = res_id;
	}

	public double getScoreRate() {
		return scoreRate;
	}

	public void setScoreRate(double scoreRate) {
		this.scoreRate = scoreRate;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public String getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public int getMeter() {
		return meter;
	}

	public void setMeter(int meter) {
		this.meter = meter;
	}

	/**
	 * This overload takes a float and widens it to double. A float argument selects it, and a
	 * double argument selects the setter further down.
	 */
	public void setOrdinate(float ordinate) {
		this.ordinate = ordinate;
	}

	public String getBusiness_thumb() {
		return business_thumb;
	}

	public void setBusiness_thumb(String business_thumb) {
		this.business_thumb = business_thumb;
	}

	public String getBusiness_tel() {
		return business_tel;
	}

	public void setBusiness_tel(String business_tel) {
		this.business_tel = business_tel;
	}

	public String getBusiness_desc() {
		return business_desc;
	}

	public void setBusiness_desc(String business_desc) {
		this.business_desc = business_desc;
	}

	public String getBusiness_img() {
		return business_img;
	}

	public void setBusiness_img(String business_img) {
		this.business_img = business_img;
	}

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public String getBusiness_name() {
		return business_name;
	}

	public void setBusiness_name(String business_name) {
		this.business_name = business_name;
	}

	public String getBusiness_addr() {
		return business_addr;
	}

	public void setBusiness_addr(String business_addr) {
		this.business_addr = business_addr;
	}

	public int getStar_level() {
		return star_level;
	}

	public void setStar_level(int star_level) {
		this.star_level = star_level;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public int getClick_count() {
		return click_count;
	}

	public void setClick_count(int click_count) {
		this.click_count = click_count;
	}

	/**
	 * Reads and writes business_thumb, the same field as the thumb accessors, so setting one
	 * replaces the value seen through the other.
	 */
	public String getPic_url() {
		return business_thumb;
	}

	public void setPic_url(String pic_url) {
		this.business_thumb = pic_url;
	}

	public double getHorizontal() {
		return horizontal;
	}

	public void setHorizontal(double horizontal) {
		this.horizontal = horizontal;
	}

	public double getOrdinate() {
		return ordinate;
	}

	public void setOrdinate(double ordinate) {
		this.ordinate = ordinate;
	}

	/**
	 * Because the class implements Cloneable, super.clone does not throw here. Every field is a
	 * primitive or an immutable String, so changing a field on the copy leaves the original
	 * unchanged.
	 */
	@Override
	public MerchantsInfo clone() throws CloneNotSupportedException {
		return (MerchantsInfo) super.clone();
	}

	/**
	 * res_id is not part of the printed text.
	 */
	@Override
	public String toString() {
		return "MerchantsInfo [business_id=" + business_id + ", business_name="
				+ business_name + ", star_level=" + star_level
				+ ", business_addr=" + business_addr + ", rebate=" + rebate
				+ ", click_count=" + click_count + ", business_thumb="
				+ business_thumb + ", meter=" + meter + ", horizontal="
				+ horizontal + ", ordinate=" + ordinate + ", lat=" + lat
				+ ", lon=" + lon 
				+ ", business_tel=" + business_tel + ", business_desc="
				+ business_desc + ", business_img=" + business_img
				+ ", scoreRate=" + scoreRate + ", totalPage=" + totalPage
				+ ", totalRecord=" + totalRecord
				+ "]";
	}

}
