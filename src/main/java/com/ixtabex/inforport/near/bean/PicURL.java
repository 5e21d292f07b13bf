/*
 * Serializable, which lets an ArrayList of these be put into an Intent extra, as the image pager
 * reads it back.
 */
package com.ixtabex.inforport.near.bean;

import java.io.Serializable;

/**
 * 商家图片：描述、缩略图地址、原图地址
 */
public class PicURL implements Serializable {

	/**
	 * A fixed version id lets a serialized copy be read back while this class keeps the same
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	private String img_desc;
	private String thumb_url;
	private String img_url;

	/**
	 * img_desc is write-only; no getter reads it.
	 */
	public void setImg_desc(String img_desc) {
		this.img_desc = img_desc;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
