/*
 * Shows one article in a web view. The framework calls setRootView to set the layout, then
 * initData reads the article id and title from the launching intent, shows the title, and loads
 * the article page for that id with JavaScript enabled and the cache bypassed.
 */
package com.ixtabex.inforport.near.activity;

import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtabex.inforport.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class NewsActivity extends KJActivity {
	@BindView(id = R.id.webview)
	private WebView mView;
	@BindView(id = R.id.titleTv)
	private TextView mTitleTv;
	
	private int id;
	private String title;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_about_us);
	}
	
	@Override
	public void initData() {
		super.initData();
		
		// If the intent carries no id, -1 is used and still appended to the page address.
		id = getIntent().getIntExtra("id", -1);
		title = getIntent().getStringExtra("title");
		mTitleTv.setText(title);
		mView.getSettings().setJavaScriptEnabled(true);
		mView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mView.loadUrl("http://portal.example/article.php?id=" + id);
		Log.i("Merchant", "http://portal.example/article.php?id=" + id);
	}
}
