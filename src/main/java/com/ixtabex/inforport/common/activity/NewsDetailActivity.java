/*
 * Shows one news item in a WebView, using the url, title, content and img extras of the starting
 * Intent. initData reads the saved login flag, fills the title bar and loads the page. A share
 * click either sends the user to LoginActivity, after setting AppConfig.FROM_WHICH to
 * FROM_NEWS_DETAIL, or opens the one-key share UI built in showShare.
 */
package com.ixtabex.inforport.common.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.sharesdk.onekeyshare.OneKeyShareCallback;
import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 新闻动态详情页
 */
public class NewsDetailActivity extends KJActivity {

	/**
	 * Static copy of the saved login flag, refreshed in initData and checked by widgetClick before
	 * sharing.
	 */
	public static boolean isLogin=false;
	@BindView(id = R.id.title_tv)
	private TextView title_tv;
	@BindView(id = R.id.webView)
	private WebView mWebView;
	private String url;
	private String title;
	private String content;
	private String img;
	
	@BindView(id = R.id.shareIv,click = true)
	private ImageView mShareIv;
	@BindView(id = R.id.shareIv,click = true)
	private ImageView shareIv;

	@Override
	public void setRootView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_convenience);
	}

	@Override
	public void initData() {
		super.initData();
		isLogin= PreferenceHelper.readBoolean(this, "lyxxg_sp", "isLogin");
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		// Turns a missing extra into an empty string, so the share text in showShare starts with
		// the link instead of "null".
		if (content==null||content.equals("")){
			content="";
		}
		img = intent.getStringExtra("img");
		// Falls back to the news_detail string when no title extra was passed or it is empty.
		title_tv.setText(StringUtils.isEmpty(title) ? getString(R.string.news_detail)
				: title);
		mWebView.loadUrl(url);
		// The custom client makes links the page follows load in this same WebView.
		mWebView.setWebViewClient(new webViewClient());
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true); 
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}



	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.shareIv:
				// When not logged in, nothing is shared; only the toast and the login screen
				// follow.
				if (!isLogin) {
					ViewInject.toast("未登录，请先登录！");
					AppConfig.FROM_WHICH=AppConfig.FROM_NEWS_DETAIL;
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				} else {
					showShare();
				}
			break;
		}
	}
	/**
	 * Assembles the share from this item's data. The text is the content with the fixed app link
	 * appended, so empty content gives only the link. The image is the img extra, and show(aty)
	 * opens the share UI on this activity.
	 */
	private void showShare() {
		OnekeyShare oks = new  OnekeyShare();
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		 oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		 //title是分享标题
		 oks.setTitle("智慧临沂");
		 //text是分享文本
		 oks.setText(content+"http://www.portal-app.example/app/");
		 //imageUrl是网络图片地址图片地址
		 oks.setImageUrl(img);
		 oks.setUrl("http://www.portal-app.example/app/");
		 new OneKeyShareCallback();
		 oks.setSilent(true);
		//启动分享GUI
	     oks.show(aty);
	}
	private void share(){
		
	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 当webView获得一个新连接时，让webView从自身打开查看，而不是启用其他浏览器
			view.loadUrl(url);
			return true; // 返回true表示处理完毕
		}
	}
}
