/*
 * Serializable record of one image's paths and id, plus a selection flag that starts false.
 */
package com.ixtabex.inforport.secondhand.activity;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String thumbnailPath;
	public String imagePath;
	public String imageId;
	public boolean isSelected = false;
}
