/*
 * Returns CommonUtil's root path plus a fixed files subdirectory; both branches of the SD-card
 * check give the same string.
 */
package com.net.nachuan.net.imageloader;

public class FileManager {
	
	
	public static String getSaveFilePath(){
		String dir = "";
		if(CommonUtil.hasSDCard()){
			dir = CommonUtil.getRootFilePath() + "com.geniusgithub/files/";
		}else{
			dir = CommonUtil.getRootFilePath() + "com.geniusgithub/files/";
		}
		return dir;
	}

}
