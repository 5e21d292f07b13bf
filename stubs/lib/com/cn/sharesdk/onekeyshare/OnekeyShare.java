// Stand-in for ShareSDK's one-key share panel (the real SDK and the share platforms are not available).
// Here it keeps what it was asked to share; show(Context) shows nothing and puts this instance in
// OnekeyShare.last so a test can read what would have been shared.
package com.cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	/** The last share that was shown. */
	public static OnekeyShare last;

	private boolean dialogMode;
	private boolean ssoDisabled;
	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String text;
	private String imageUrl;
	private String imagePath;
	private String url;
	private boolean silent;

	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void show(Context context) {
		last = this;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}
}
