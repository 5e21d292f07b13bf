/*
 * Holds one node of a merchant category tree: an id, a name, a last-node flag and an optional list
 * of child categories. toString prints the children through their own toString, so it walks the
 * whole subtree.
 */
package com.ixtabex.inforport.near.bean;

import java.util.ArrayList;

public class MerchantCat {
	private int cat_id;
	private String cat_name = "";
	/**
	 * A new instance has the flag set to 1, an empty name, and a null child list rather than an
	 * empty one.
	 */
	private int isLastNode = 1;
	private ArrayList<MerchantCat> subBusinessCategory;

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public int getIsLastNode() {
		return isLastNode;
	}

	public void setIsLastNode(int isLastNode) {
		this.isLastNode = isLastNode;
	}

	public ArrayList<MerchantCat> getSubBusinessCategory() {
		return subBusinessCategory;
	}

	public void setSubBusinessCategory(
			ArrayList<MerchantCat> subBusinessCategory) {
		this.subBusinessCategory = subBusinessCategory;
	}

	@Override
	public String toString() {
		return "MerchantCat [cat_id=" + cat_id + ", cat_name=" + cat_name
				+ ", isLastNode=" + isLastNode + ", subBusinessCategory="
				+ subBusinessCategory + "]";
	}

}
