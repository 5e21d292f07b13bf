/*
 * Holds one farm record as eight plain string fields, each with a getter and setter, plus a
 * toString that lists them all. Every value, price included, is kept as text with no parsing or
 * checks.
 */
package com.ixtabex.inforport.travel.bean;

public class FarmResponse {

	/**
	 * CountryFragment fills these fields through a default Gson, which matches JSON keys to field
	 * names as written, so renaming a field stops that value from being read.
	 */
	private String farm_id;
	private String farm_name;
	private String farm_img;
	private String farm_price;
	private String farm_title;
	private String farm_memo;
	private String farm_tel;
	private String farm_description;
	
	public String getFarm_id() {
		return farm_id;
	}
	public void setFarm_id(String farm_id) {
		this.farm_id = farm_id;
	}
	public String getFarm_name() {
		return farm_name;
	}
	public void setFarm_name(String farm_name) {
		this.farm_name = farm_name;
	}
	public String getFarm_img() {
		return farm_img;
	}
	public void setFarm_img(String farm_img) {
		this.farm_img = farm_img;
	}
	public String getFarm_price() {
		return farm_price;
	}
	public void setFarm_price(String farm_price) {
		this.farm_price = farm_price;
	}
	public String getFarm_title() {
		return farm_title;
	}
	public void setFarm_title(String farm_title) {
		this.farm_title = farm_title;
	}
	public String getFarm_memo() {
		return farm_memo;
	}
	public void setFarm_memo(String farm_memo) {
		this.farm_memo = farm_memo;
	}
	public String getFarm_tel() {
		return farm_tel;
	}
	public void setFarm_tel(String farm_tel) {
		this.farm_tel = farm_tel;
	}
	public String getFarm_description() {
		return farm_description;
	}
	public void setFarm_description(String farm_description) {
		this.farm_description = farm_description;
	}
	/**
	 * String concatenation prints any unset field as null.
	 */
	@Override
	public String toString() {
		return "FarmResponse [farm_id=" + farm_id + ", farm_name=" + farm_name
				+ ", farm_img=" + farm_img + ", farm_price=" + farm_price
				+ ", farm_title=" + farm_title + ", farm_memo=" + farm_memo
				+ ", farm_tel=" + farm_tel + ", farm_description="
				+ farm_description + "]";
	}
	
	
}
