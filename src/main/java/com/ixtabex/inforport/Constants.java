/*
 * Supplies the option lists for the filter menus, each entry pairing a code string with a Chinese
 * label. Every method builds a new ArrayList on each call, so a caller may sort or edit its copy
 * without affecting other callers. List order is insertion order. Each list starts with a 不限
 * entry, but its code is "0", "552" or empty depending on the list, so that entry cannot be tested
 * for with one fixed code.
 */
package com.ixtabex.inforport;

import com.ixtabex.inforport.house.bean.Conditions;

import java.util.ArrayList;

public class Constants {

	/**
	 * Codes 207 through 221 each appear once but out of numeric order, so list position does not
	 * track the code; find options by code, not by index.
	 */
	public static ArrayList<Conditions> getDistricts() {
		ArrayList<Conditions> mRegions = new ArrayList<Conditions>();
		mRegions.add(new Conditions("0", "不限"));
		mRegions.add(new Conditions("207", "兰山区"));
		mRegions.add(new Conditions("210", "北城新区"));
		mRegions.add(new Conditions("220", "滨河板块"));
		mRegions.add(new Conditions("208", "河东区"));
		mRegions.add(new Conditions("209", "罗庄区"));
		mRegions.add(new Conditions("211", "经济开发区"));
		mRegions.add(new Conditions("213", "沂南县"));
		mRegions.add(new Conditions("214", "郯城"));
		mRegions.add(new Conditions("212", "沂水县"));
		mRegions.add(new Conditions("219", "兰陵县"));
		mRegions.add(new Conditions("221", "费县"));
		mRegions.add(new Conditions("217", "平邑县"));
		mRegions.add(new Conditions("216", "莒南县"));
		mRegions.add(new Conditions("218", "蒙阴县"));
		mRegions.add(new Conditions("215", "临沭县"));
		return mRegions;
	}

	/**
	 * Uses a separate code set from getDistricts (兰山区 is "16" here but "207" there) and adds 临港区,
	 * so a code from one list must not be matched against the other.
	 */
	public static ArrayList<Conditions> getRDistricts() {
		ArrayList<Conditions> mRegions = new ArrayList<Conditions>();
		mRegions.add(new Conditions("552", "不限"));
		mRegions.add(new Conditions("16", "兰山区"));
		mRegions.add(new Conditions("538", "罗庄区"));
		mRegions.add(new Conditions("539", "河东区"));
		mRegions.add(new Conditions("540", "费县"));
		mRegions.add(new Conditions("541", "兰陵县"));
		mRegions.add(new Conditions("542", "蒙阴县"));
		mRegions.add(new Conditions("543", "平邑县"));
		mRegions.add(new Conditions("544", "临沭县"));
		mRegions.add(new Conditions("545", "郯城"));
		mRegions.add(new Conditions("546", "莒南县"));
		mRegions.add(new Conditions("547", "沂南县"));
		mRegions.add(new Conditions("548", "沂水县"));
		mRegions.add(new Conditions("549", "经济开发区"));
		mRegions.add(new Conditions("550", "北城新区"));
		mRegions.add(new Conditions("551", "临港区"));
		return mRegions;
	}

	/**
	 * Codes rise with the price band, cheapest first; the leading 不限 entry has an empty code
	 * rather than "0".
	 */
	public static ArrayList<Conditions> getNewHousePrices() {
		ArrayList<Conditions> mPrices = new ArrayList<Conditions>();
		mPrices.add(new Conditions("", "不限"));
		mPrices.add(new Conditions("164", "5000元以下"));
		mPrices.add(new Conditions("166", "5000-7000元"));
		mPrices.add(new Conditions("167", "7000-10000元"));
		mPrices.add(new Conditions("168", "10000-15000元"));
		mPrices.add(new Conditions("169", "15000以上"));
		return mPrices;
	}

	public static ArrayList<Conditions> getBuildTypes() {
		ArrayList<Conditions> mTypes = new ArrayList<Conditions>();
		mTypes.add(new Conditions("", "不限"));
		mTypes.add(new Conditions("3", "普通住宅"));
		mTypes.add(new Conditions("3060", "高层"));
		mTypes.add(new Conditions("3059", "小高层"));
		mTypes.add(new Conditions("3032", "商住"));
		mTypes.add(new Conditions("3065", "洋房"));
		mTypes.add(new Conditions("3023", "写字楼"));
		mTypes.add(new Conditions("3064", "民房"));
		mTypes.add(new Conditions("3024", "商铺"));
		mTypes.add(new Conditions("3061", "复式"));
		mTypes.add(new Conditions("4", "别墅"));
		mTypes.add(new Conditions("3062", "商业综合体"));
		mTypes.add(new Conditions("2", "公寓"));
		mTypes.add(new Conditions("3058", "仓库"));
		mTypes.add(new Conditions("3063", "厂房"));
		mTypes.add(new Conditions("5", "其他"));
		return mTypes;
	}
	
	/**
	 * Codes equal the list index, 0 to 4, so in this list position and code are interchangeable;
	 * index 2, for example, is code "2" for 5km.
	 */
	public static ArrayList<Conditions> getDistances() {
		ArrayList<Conditions> mDistances = new ArrayList<Conditions>();
		mDistances.add(new Conditions("0", "不限"));
		mDistances.add(new Conditions("1", "3km"));
		mDistances.add(new Conditions("2", "5km"));
		mDistances.add(new Conditions("3", "10km"));
		mDistances.add(new Conditions("4", "10km以上"));
		return mDistances;
	}

	/**
	 * Code 178 sits second, for 30-50万, between 170 and 171. The same code 178 also labels 500元以下
	 * in getRents, so a code identifies an option only together with its list.
	 */
	public static ArrayList<Conditions> getTotalPrices() {
		ArrayList<Conditions> mTotals = new ArrayList<Conditions>();
		mTotals.add(new Conditions("", "不限"));
		mTotals.add(new Conditions("170", "30万以下"));
		mTotals.add(new Conditions("178", "30-50万"));
		mTotals.add(new Conditions("171", "50-80万"));
		mTotals.add(new Conditions("172", "80-100万"));
		mTotals.add(new Conditions("173", "100-120万"));
		mTotals.add(new Conditions("174", "120-150万"));
		mTotals.add(new Conditions("175", "150-200万"));
		mTotals.add(new Conditions("176", "200-300万"));
		mTotals.add(new Conditions("177", "300万以上"));
		return mTotals;
	}

	/**
	 * Codes 185 to 192 rise with the area bands.
	 */
	public static ArrayList<Conditions> getAcreages() {
		ArrayList<Conditions> mAcreages = new ArrayList<Conditions>();
		mAcreages.add(new Conditions("", "不限"));
		mAcreages.add(new Conditions("185", "50平以下"));
		mAcreages.add(new Conditions("186", "50-70平米"));
		mAcreages.add(new Conditions("187", "70-90平米"));
		mAcreages.add(new Conditions("188", "90-130平米"));
		mAcreages.add(new Conditions("189", "130-150平米"));
		mAcreages.add(new Conditions("190", "150-200平米"));
		mAcreages.add(new Conditions("191", "200-300平米"));
		mAcreages.add(new Conditions("192", " 300平米以上"));
		return mAcreages;
	}

	/**
	 * Codes 178 to 184 rise with the rent bands; see getTotalPrices for the shared code 178.
	 */
	public static ArrayList<Conditions> getRents() {
		ArrayList<Conditions> mRents = new ArrayList<Conditions>();
		mRents.add(new Conditions("", "不限"));
		mRents.add(new Conditions("178", "500元以下"));
		mRents.add(new Conditions("179", " 500-1000元"));
		mRents.add(new Conditions("180", "1000-2000元"));
		mRents.add(new Conditions("181", " 2000-3000元"));
		mRents.add(new Conditions("182", "3000-5000元"));
		mRents.add(new Conditions("183", "5000-8000元"));
		mRents.add(new Conditions("184", "8000元以上"));
		return mRents;
	}
	/**
	 * Every entry, 不限 included, has an empty code, so entries differ only by label, and a
	 * selection must be told apart by position or label.
	 */
	public static ArrayList<Conditions> getAutoPrices(){
		ArrayList<Conditions> mArrayList = new ArrayList<Conditions>();
		mArrayList.add(new Conditions("", "不限"));
		mArrayList.add(new Conditions("", "10万以下"));
		mArrayList.add(new Conditions("", "10-20万"));
		mArrayList.add(new Conditions("", "20-30万"));
		mArrayList.add(new Conditions("", "30-50万"));
		mArrayList.add(new Conditions("", "50-80万"));
		mArrayList.add(new Conditions("", "80万以上"));
		return mArrayList;
	}
	/**
	 * As in getAutoPrices, every code is empty, so only position or label distinguishes the
	 * entries.
	 */
	public static ArrayList<Conditions> getAutoCountries(){
		ArrayList<Conditions> mArrayList = new ArrayList<Conditions>();
		mArrayList.add(new Conditions("", "不限"));
		mArrayList.add(new Conditions("", "国产车"));
		mArrayList.add(new Conditions("", "欧美"));
		mArrayList.add(new Conditions("", "日韩"));
		return mArrayList;
	}
	/**
	 * Codes 56 to 61 rise with the salary bands.
	 */
	public static ArrayList<Conditions> getSalaries(){
		ArrayList<Conditions> mArrayList = new ArrayList<Conditions>();
		mArrayList.add(new Conditions("", "不限"));
		mArrayList.add(new Conditions("56", "1000-1500元"));
		mArrayList.add(new Conditions("57", "1500-2000元"));
		mArrayList.add(new Conditions("58", "2000-3000元"));
		mArrayList.add(new Conditions("59", "3000-5000元"));
		mArrayList.add(new Conditions("60", "5000-10000元"));
		mArrayList.add(new Conditions("61", "10000元以上"));
		return mArrayList;
	}
	/**
	 * Codes are the numbers 3, 7, 15 and 30, growing with the labelled time windows; the first
	 * entry's code is empty.
	 */
	public static ArrayList<Conditions> getPubTimes(){
		ArrayList<Conditions> mArrayList = new ArrayList<Conditions>();
		mArrayList.add(new Conditions("", "不限"));
		mArrayList.add(new Conditions("3", "3天内"));
		mArrayList.add(new Conditions("7", "一周内"));
		mArrayList.add(new Conditions("15", "两周内"));
		mArrayList.add(new Conditions("30", "一月内"));
		return mArrayList;
	}
}
