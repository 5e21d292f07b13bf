/*
 * Holds one banner ad, an id and an image address, as Gson reads it from the ad list and
 * ImageAdapter shows it.
 */
package com.ixtabex.inforport.phone.bean;

public class ImageResponse {
	
	private String dataId;
	private String data_img;
	
	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getData_img() {
		return data_img;
	}
	public void setData_img(String data_img) {
		this.data_img = data_img;
	}
	@Override
	public String toString() {
		return "ImageResponse [dataId=" + dataId + ", data_img=" + data_img
				+ "]";
	}

}
