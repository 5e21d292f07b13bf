/*
 * Shows a web page in a full-screen WebView, taking its heading and address from the launching
 * intent's title and url extras. Links open inside the same view. The back key walks the page
 * history, except on four start pages, where it closes the screen.
 */
package com.ixtabex.inforport.service.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtabex.inforport.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 便民服务
 */
public class ServiceActivity extends KJActivity {

	@BindView(id = R.id.webView)
	private WebView mWebView;

	@BindView(id = R.id.title_tv)
	private TextView title_tv;

	@BindView(id = R.id.shareIv)
	private ImageView shareIv;

	private String title, url;

	@Override
	public void setRootView() {
		// This must run before setContentView for the no-title feature to apply.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_convenience);
	}

	@Override
	public void initData() {
		super.initData();
		shareIv.setVisibility(View.GONE);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		title_tv.setText(title);
		url = intent.getStringExtra("url");
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new webViewClient());
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				String currect_url = mWebView.getUrl();
				// on a service's start page, back closes the screen instead of going back
				if (currect_url
						.indexOf("http://zuoche.com/touch/searincity.jspx") == 0
						|| currect_url
								.indexOf("http://3g.56cheng.com/") == 0
						||currect_url
								.indexOf("http://hi.ly169.cn/a/sfcx.html") == 0
						||currect_url
								.indexOf("http://wap.10010.com/t/home.htm") == 0)
				{
					finish();
				} else {
					mWebView.goBack();
				}
				// Returning true consumes the key, so the base class does not also handle it.
				return true;
			} else {
				// With no history the screen closes, and the key still goes on to the base handler
				// below.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation in this WebView instead of
			// handing it to another app.
			view.loadUrl(url);
			return true;
		}

	}
}
