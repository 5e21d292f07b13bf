/*
 * Shows one merchant's detail page. initData reads the merchant id from the launching intent and
 * starts four AsyncTasks: detail, photos, comments and news. Each task checks the network on the
 * UI thread, posts a JSON body on a worker thread through one of the fetch helpers (which unwrap
 * the service's "d" envelope), and then on the UI thread either fills the header views or appends
 * to a list shared with an adapter. Three tab views swap which list sits in the single FrameLayout
 * container. The book button sends an enrollment request through KJHttp, and only when a user is
 * logged in.
 */
package com.ixtabex.inforport.near.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.Enroll;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.common.utils.HttpGetOrPost;
import com.ixtabex.inforport.house.activity.NavActivity;
import com.ixtabex.inforport.near.adapter.CommentAdapter;
import com.ixtabex.inforport.near.adapter.MerchantNewsAdapter;
import com.ixtabex.inforport.near.adapter.MerchantPhotoAdapter;
import com.ixtabex.inforport.near.bean.BusinessNewsInfo;
import com.ixtabex.inforport.near.bean.Comment;
import com.ixtabex.inforport.near.bean.MerchantsInfo;
import com.ixtabex.inforport.near.bean.PicURL;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.NoScrollGridView;
import org.kymjs.kjframe.widget.NoScrollListView;

public class MerchantDetailActivity extends KJActivity {
	@BindView(id = R.id.merchantPic)
	private ImageView merchantPic;
	@BindView(id = R.id.discountTv)
	private TextView discountTv;
	@BindView(id = R.id.nameTv)
	private TextView nameTv;
	@BindView(id = R.id.clickCountTv)
	private TextView clickCountTv;
	@BindView(id = R.id.starLevel)
	private RatingBar ratingBar;
	@BindView(id = R.id.addressTv)
	private TextView addressTv;
	@BindView(id = R.id.distanceTv)
	private TextView distanceTv;
	@BindView(id = R.id.introductionTv)
	private TextView introductionTv;
	@BindView(click = true, id = R.id.bookBtn)
	private Button bookBtn;
	@BindView(click = true, id = R.id.callImg)
	private ImageView callImg;
	@BindView(click = true, id = R.id.mapImg)
	private ImageView mapImg;
	@BindView(click = true, id = R.id.picTv)
	private TextView picTv;
	@BindView(click = true, id = R.id.commentTv)
	private TextView commentTv;
	@BindView(click = true, id = R.id.newsTv)
	private TextView newsTv;
	@BindView(id = R.id.container)
	private FrameLayout container;
	@BindView(id = R.id.rebateTv)
	private TextView mRebateTv;
	/**
	 * Read from the "business_id" intent extra and sent by all four fetches; it is -1 when the
	 * extra is missing.
	 */
	private int business_id;
	private GetBusinessDetailTask getBusinessDetailTask;
	/**
	 * Set only when the detail fetch succeeds; the book, call and map clicks do nothing (map shows
	 * a toast) while it is still null.
	 */
	private MerchantsInfo mMerchantsInfo;
	private GetBusinessPicTask getBusinessPicTask;
	private GetBusinessComment getBusinessComment;
	private GetBusinessNews getBusinessNews;
	/**
	 * Login state and token are read once in initData, so a login made while this screen is open
	 * is not seen by enroll.
	 */
	private boolean isLogin;
	private String token;// 用户的token
	/**
	 * Built once and shared by reference with MerchantPhotoAdapter and the photo click handler;
	 * GetBusinessPicTask appends to it, and the whole list is put into the ImagePagerActivity
	 * intent.
	 */
	private ArrayList<PicURL> pics = new ArrayList<PicURL>();// 商家的图片
	private List<Comment> comments = new ArrayList<Comment>();// 商家的留言
	private List<BusinessNewsInfo> newsList = new ArrayList<BusinessNewsInfo>();// 商家消息
	private MerchantPhotoAdapter merchantPhotoAdapter;// 商家图片适配
	private CommentAdapter commentAdapter;// 留言适配
	private MerchantNewsAdapter merchantNewsAdapter;// 商家消息适配
	private NoScrollGridView gridView;// 图片列表
	private NoScrollListView commentListView;// 留言列表
	private NoScrollListView newsListView;// 消息列表
	/**
	 * Only page 1 of at most 50 comments is requested; nothing in this class moves to a later
	 * page.
	 */
	private int currentCommentPage = 1;
	private int commentPageSize = 50;

	/**
	 * Same single-page rule for news: page 1, up to 50 items.
	 */
	private int currentNewsPage = 1;
	private int newsPageSize = 50;
	private Gson mGson=new Gson();
	private boolean isBookSuccess;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_merchant_detail2);
	}

	@Override
	public void initData() {
		super.initData();
		business_id = getIntent().getIntExtra("business_id", -1);
		isLogin = InforPortApplication.getInstance().isLogin();
	    token=InforPortApplication.getInstance().getToken();
		getBusinessDetail();
		getBusinessPic();
		getBusinessComment();
		getBusinessNews();
	}

	/**
	 * Fills the header from a parsed MerchantsInfo; called only from
	 * GetBusinessDetailTask.onPostExecute, so it always runs on the UI thread with a non-null
	 * result.
	 */
	private void updateView(MerchantsInfo result) {
		ImageLoader mImageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		mImageLoader.displayImage(
				"http://shop.example/" + result.getBusiness_img(),
				merchantPic, options, null);
		// A rebate is only set when the server value was between 1 and 99, so other values leave
		// both rebate views hidden.
		if (result.getRebate() == null) {
			discountTv.setVisibility(View.INVISIBLE);
			mRebateTv.setVisibility(View.INVISIBLE);
		}
		discountTv.setText(result.getRebate() + "");
		nameTv.setText(result.getBusiness_name());
		// The count is wrapped in a font tag so Html.fromHtml shows just the number in the accent
		// colour, e.g. 12 renders as 参与12人 with "12" coloured.
		String clickString="参与<font color=\"#FF646A\">"+result.getClick_count()+"</font>人";
		clickCountTv.setText(Html.fromHtml(clickString));
		ratingBar.setRating(result.getStar_level());
		// The parser uses "" as the default for a missing address or description, so this empty
		// check supplies the placeholder text.
		addressTv.setText(result.getBusiness_addr().equals("") ? "暂无地址"
				: result.getBusiness_addr());
		// Meters are shown as kilometres with one decimal: 1234 m gives 1234 / 1000.0 = 1.234,
		// formatted as "1.2km".
		distanceTv
				.setText("" + String.format("%.1f", result.getMeter() / 1000.0) + "km");
		introductionTv.setText(result.getBusiness_desc().equals("") ? "暂无描述"
				: result.getBusiness_desc());
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// The enrollment sends the id taken from the parsed detail, not the intent extra.
		case R.id.bookBtn:
			if (mMerchantsInfo != null) {
				enroll(mMerchantsInfo.getBusiness_id()+"");
			}
			break;
		case R.id.callImg:
			// ACTION_CALL places the call directly rather than opening the dialer, and it is
			// skipped when no phone number was parsed.
			if (mMerchantsInfo != null
					&& !StringUtils.isEmpty(mMerchantsInfo.getBusiness_tel())) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:"
						+ mMerchantsInfo.getBusiness_tel()));
				startActivity(intent);
			}
			break;

		case R.id.mapImg:
			// Horizontal holds the latitude and ordinate the longitude, as the parser sets them;
			// they are passed to NavActivity as "lat" and "lon".
			if (mMerchantsInfo != null
					&& !StringUtils.isEmpty(String
							.valueOf(mMerchantsInfo.getHorizontal()))
					&& !StringUtils.isEmpty(String.valueOf(mMerchantsInfo
							.getOrdinate()))) {
				Intent intent = new Intent(this, NavActivity.class);
				intent.putExtra("lat", mMerchantsInfo.getHorizontal());
				intent.putExtra("lon", mMerchantsInfo.getOrdinate());
				startActivity(intent);
			}else{
				ViewInject.toast(getString(R.string.no_nav_info));
			}
			break;
		// Each tab handler sets all three tab colours and backgrounds, then swaps the container's
		// single child. The three views are created in initData, so they exist before any click
		// can arrive.
		case R.id.picTv:
			picTv.setTextColor(getResources().getColor(R.color.title_bg));
			commentTv.setTextColor(getResources().getColor(R.color.white));
			newsTv.setTextColor(getResources().getColor(R.color.white));

			picTv.setBackgroundResource(R.drawable.tab_left_selected);
			commentTv.setBackgroundResource(R.drawable.tab_middle_unselected);
			newsTv.setBackgroundResource(R.drawable.tab_right_unselected);
			container.removeAllViews();
			container.addView(gridView);
			break;
		case R.id.commentTv:
			picTv.setTextColor(getResources().getColor(R.color.white));
			commentTv.setTextColor(getResources().getColor(R.color.title_bg));
			newsTv.setTextColor(getResources().getColor(R.color.white));

			picTv.setBackgroundResource(R.drawable.tab_left_unselected);
			commentTv.setBackgroundResource(R.drawable.tab_middle_selected);
			newsTv.setBackgroundResource(R.drawable.tab_right_unselected);
			container.removeAllViews();
			container.addView(commentListView);
			break;
		case R.id.newsTv:
			picTv.setTextColor(getResources().getColor(R.color.white));
			commentTv.setTextColor(getResources().getColor(R.color.white));
			newsTv.setTextColor(getResources().getColor(R.color.title_bg));

			picTv.setBackgroundResource(R.drawable.tab_left_unselected);
			commentTv.setBackgroundResource(R.drawable.tab_middle_unselected);
			newsTv.setBackgroundResource(R.drawable.tab_right_selected);
			container.removeAllViews();
			container.addView(newsListView);
			break;
		default:
			break;
		}
	}

	/** 获取商家详细信息 */
	private void getBusinessDetail() {
		// The id is passed as a string because this task's parameter type is String.
		getBusinessDetailTask = new GetBusinessDetailTask();
		getBusinessDetailTask.execute(business_id + "");
	}

	/** 获取商家图片信息 */
	private void getBusinessPic() {
		// Four columns with fixed spacing. The NoScroll widgets are used so each list can sit
		// inside the page's scrolling layout.
		gridView = new NoScrollGridView(this);
		gridView.setNumColumns(4);
		gridView.setHorizontalSpacing(10);
		gridView.setVerticalSpacing(12);
		gridView.setCacheColorHint(getResources().getColor(
				R.color.transparent));
		merchantPhotoAdapter = new MerchantPhotoAdapter(this, pics);
		gridView.setAdapter(merchantPhotoAdapter);
		container.addView(gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The viewer receives the full URL list plus the tapped index, so it can open at
				// that photo and page through the others.
				Intent intent = new Intent(MerchantDetailActivity.this,
						ImagePagerActivity.class);
				intent.putExtra(AppConfig.IMAGE_URLS, pics);
				intent.putExtra(AppConfig.IAMGE_POSITION,
						position);
				startActivity(intent);
			}
		});
		getBusinessPicTask = new GetBusinessPicTask();
		getBusinessPicTask.execute(business_id);
	}

	/** 获取商家留言信息 */
	private void getBusinessComment() {
		// The task starts before the adapter and list exist. This is fine because onPostExecute is
		// posted to the UI thread and cannot run until initData returns, by which time
		// commentAdapter is set.
		getBusinessComment = new GetBusinessComment();
		getBusinessComment.execute(business_id, currentCommentPage,
				commentPageSize);
		commentAdapter = new CommentAdapter(this, comments);
		commentListView = new NoScrollListView(this);
		commentListView.setAdapter(commentAdapter);
	}

	/** 获取商家消息信息 */
	private void getBusinessNews() {
		getBusinessNews = new GetBusinessNews();
		getBusinessNews.execute(business_id, currentNewsPage, newsPageSize);
		newsListView = new NoScrollListView(this);
		merchantNewsAdapter = new MerchantNewsAdapter(this, newsList);
		newsListView.setAdapter(merchantNewsAdapter);
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens NewsActivity with the tapped item's article_id and a fixed title.
				Intent intent = new Intent(MerchantDetailActivity.this,
						NewsActivity.class);

				intent.putExtra(
						"id",
						newsList.get(position).getArticle_id());
				intent.putExtra("title", "商家动态");
				startActivity(intent);
			}
		});
	}

	/** 执行异步获取商家详细信息 */
	class GetBusinessDetailTask extends
			AsyncTask<String, Integer, MerchantsInfo> {
		@Override
		protected void onPreExecute() {
			// Without a network the task shows a toast and cancels itself. A task cancelled before
			// it starts skips doInBackground, and AsyncTask calls onCancelled instead of
			// onPostExecute, so nothing in the UI changes.
			if (!SystemTool.checkNet(MerchantDetailActivity.this)) {
				ViewInject.toast(getText(R.string.net_unavalaible).toString());
				cancel(false);
			}
			super.onPreExecute();
		}

		@Override
		protected MerchantsInfo doInBackground(String... params) {
			return getBusinessDetail(params[0]);
		}

		@Override
		protected void onPostExecute(MerchantsInfo result) {
			// A null result (service fail or parse error) leaves the header in its layout
			// defaults.
			super.onPostExecute(result);
			if (result != null) {
				mMerchantsInfo = result;
				updateView(result);
			}
		}

	}

	/** 执行异步获取商家图片信息 */
	class GetBusinessPicTask extends AsyncTask<Integer, Integer, List<PicURL>> {
		@Override
		protected void onPreExecute() {
			if (!SystemTool.checkNet(MerchantDetailActivity.this)) {
				ViewInject.toast(getText(R.string.net_unavalaible).toString());
				cancel(false);
			}
			super.onPreExecute();
		}

		@Override
		protected List<PicURL> doInBackground(Integer... params) {
			return getBusinessPic(params[0]);
		}

		@Override
		protected void onPostExecute(List<PicURL> result) {
			// New photos are appended rather than replacing the list, then the adapter is told to
			// redraw; empty or null results change nothing.
			if (result != null && result.size() != 0) {
				pics.addAll(result);
				merchantPhotoAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}

	/** 执行异步获取商家留言信息 */
	class GetBusinessComment extends AsyncTask<Integer, Integer, List<Comment>> {
		@Override
		protected void onPreExecute() {
			if (!SystemTool.checkNet(MerchantDetailActivity.this)) {
				ViewInject.toast(getText(R.string.net_unavalaible).toString());
				cancel(false);
			}
			super.onPreExecute();
		}

		@Override
		protected List<Comment> doInBackground(Integer... params) {
			return getBusinessComment(params[0], params[1],
					params[2]);
		}

		@Override
		protected void onPostExecute(List<Comment> result) {
			// Same append-and-notify rule for comments.
			if (result != null && result.size() != 0) {
				comments.addAll(result);
				commentAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}

	/** 执行异步获取商家消息信息 */
	class GetBusinessNews extends
			AsyncTask<Integer, Integer, List<BusinessNewsInfo>> {
		@Override
		protected void onPreExecute() {
			if (!SystemTool.checkNet(MerchantDetailActivity.this)) {
				ViewInject.toast(getText(R.string.net_unavalaible).toString());
				cancel(false);
			}
			super.onPreExecute();
		}

		@Override
		protected List<BusinessNewsInfo> doInBackground(Integer... params) {
			return getBusinessNews(params[0],
					params[1], params[2]);
		}

		@Override
		protected void onPostExecute(List<BusinessNewsInfo> result) {
			// Same append-and-notify rule for news items.
			if (result != null && result.size() != 0) {
				newsList.addAll(result);
				merchantNewsAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 获取商家详细信息
	 */
	private MerchantsInfo getBusinessDetail(String business_id) {
		// Runs on the worker thread. It posts the id plus the current device latitude and
		// longitude, so the server can return a distance to the merchant.
		final String url = "https://bm.example/api/QueryService.asmx/getBusinessDetail";
		try {
			JSONStringer jsonStringer = new JSONStringer().object()
					.key("business_id").value(business_id).key("lat")
					.value(InforPortApplication.getInstance().getLocateLat())
					.key("lng")
					.value(InforPortApplication.getInstance().getLocateLon())
					.endObject();
			String result = HttpGetOrPost.getHttpPost(url, jsonStringer.toString());
			Log.i("Merchant", "输入+++" + jsonStringer.toString());
			Log.i("Merchant", "地址+++" + url);
			Log.i("Merchant", "输出+++" + result);

			// The response is a JSON object whose "d" field is itself a JSON string, so it is
			// parsed twice before "result" is read.
			JSONObject mJSONObject = new JSONObject(result);
			String d = mJSONObject.getString("d");
			mJSONObject = new JSONObject(d);
			String resultString = mJSONObject.getString("result");
			// Case-insensitive check: "fail" or "FAIL" shows the server's msg and returns null.
			if ("fail".equalsIgnoreCase(resultString)) {
				String msg = mJSONObject.getString("msg");
				ViewInject.toast(msg);
				return null;
			} else {
				MerchantsInfo mMerchantsInfo = new MerchantsInfo();
				mMerchantsInfo.setBusiness_addr(mJSONObject.optString(
						"business_addr", ""));
				mMerchantsInfo.setBusiness_id(mJSONObject.optInt("business_id",
						0));
				mMerchantsInfo
						.setStar_level(mJSONObject.optInt("star_level", 0));
				mMerchantsInfo.setBusiness_name(mJSONObject.optString(
						"business_name", ""));
				mMerchantsInfo.setPic_url(mJSONObject.optString(
						"business_thumb", ""));
				mMerchantsInfo.setClick_count(mJSONObject.optInt("click_count",
						0));
				// The server sends the rebate as an integer of tenths. It is zero-padded to two
				// digits and a dot is inserted: 85 becomes "85" and then "8.5", and 5 becomes "05"
				// and then "0.5". Values of 0 or 100 and above leave the rebate unset.
				int rebate=mJSONObject.optInt("rebate", 0);
				String rebateString=String.format("%02d", rebate);
				if(rebate>0&&rebate<100){
					char[] rebateArray=rebateString.toCharArray();
					StringBuilder rebate2String=new StringBuilder();
					rebate2String.append(rebateArray[0]).append(".").append(rebateArray[1]);
					mMerchantsInfo.setRebate(rebate2String.toString());
				}
				mMerchantsInfo.setBusiness_desc(mJSONObject.optString(
						"business_desc", ""));
				mMerchantsInfo.setBusiness_img(mJSONObject.optString(
						"business_img", ""));
				mMerchantsInfo.setBusiness_tel(mJSONObject.optString(
						"business_tel", ""));
				// Unlike the optional fields, lat, lon and scoreRate use getDouble. If any is
				// missing, a JSONException is thrown and the whole detail comes back null.
				mMerchantsInfo.setHorizontal(mJSONObject.getDouble("lat"));
				mMerchantsInfo.setOrdinate(mJSONObject.getDouble("lon"));
				mMerchantsInfo.setMeter((int) mJSONObject.optDouble("distance", 0));
				mMerchantsInfo.setScoreRate(mJSONObject.getDouble("scoreRate"));
				// The distance is set twice. optDouble handles a numeric field, and this string
				// parse handles a numeric string. If the field is absent, optString gives "",
				// Double.valueOf throws, and the earlier value (0 by default) is kept.
				try {
					double distance = Double.valueOf(mJSONObject
							.optString("distance"));
					mMerchantsInfo.setMeter((int) distance);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				Log.i("Merchant",mMerchantsInfo.toString());
				return mMerchantsInfo;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 获取商家图片信息
	 */
	public static List<PicURL> getBusinessPic(int business_id) {
		// Static and free of activity state except the toast; it returns a new list that the task
		// appends to the shared one.
		final String url = "https://bm.example/api/BusinessCenter.asmx/getBusinessPic";
		List<PicURL> pics = new ArrayList<PicURL>();
		try {
			JSONStringer jsonStringer = new JSONStringer().object()
					.key("business_id").value(business_id).endObject();
			String result = HttpGetOrPost.getHttpPost(url, jsonStringer.toString());
			Log.i("Merchant", "输入+++" + jsonStringer.toString());
			Log.i("Merchant", "地址+++" + url);
			Log.i("Merchant", "输出+++" + result);
			JSONObject mJsonObject = new JSONObject(result);
			String d = mJsonObject.getString("d");
			mJsonObject = new JSONObject(d);
			String resultString = mJsonObject.getString("result");
			// Case-sensitive here, unlike the detail fetch: only the exact "fail" shows msg and
			// returns null.
			if (resultString.equals("fail")) {
				String msg = mJsonObject.getString("msg");
				ViewInject.toast(msg);
				return null;
			} else {
				JSONArray picsArray = mJsonObject.getJSONArray("data");
				int size = picsArray.length();
				for (int i = 0; i < size; i++) {
					PicURL info = new PicURL();
					// Each array entry must be a JSON object, or the cast fails. Missing text
					// fields default to "".
					JSONObject temp = (JSONObject) picsArray.get(i);
					info.setImg_desc(temp.optString("img_desc", ""));
					info.setThumb_url(temp.optString("thumb_url", ""));
					info.setImg_url(temp.optString("img_url", ""));
					pics.add(info);
				}
				return pics;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取商家留言信息
	 */
	public static List<Comment> getBusinessComment(int business_id,
			int currentPage, int pageSize) {
		// Returns null on a "fail" result or a parse error, with no toast, so the comment tab
		// simply stays empty.
		final String url = "https://bm.example/api/BusinessCenter.asmx/getBusinessComment";
		List<Comment> comments = null;
		try {
			JSONStringer jsonStringer=new JSONStringer()
			.object()
			.key("business_id").value(business_id)
			.key("currentPage").value(currentPage)
			.key("pageSize").value(pageSize)
			.endObject();
			String result=HttpGetOrPost.getHttpPost(url, jsonStringer.toString());
			Log.i("Merchant", "输入+++" + jsonStringer.toString());
			Log.i("Merchant", "地址+++" + url);
			Log.i("Merchant", "输出+++" + result);
			JSONObject mJsonObject=new JSONObject(result);
			String d=mJsonObject.getString("d");
			mJsonObject=new JSONObject(d);
			String resultString=mJsonObject.getString("result");
			if(resultString.equalsIgnoreCase("fail")){
				return null;
			}else{
				JSONArray commentsArray=mJsonObject.getJSONArray("data");
				int size=commentsArray.length();
				comments=new ArrayList<Comment>();
				// One blank Comment acts as a prototype. Each row is a clone of it with that row's
				// fields filled in, so the rows are separate objects added in server order.
				Comment comment=new Comment();
				for(int i=0;i<size;i++){
					JSONObject item=commentsArray.getJSONObject(i);
					Comment temp = comment.clone();
					temp.setAdd_time(item.optString("add_time",""));
					temp.setContent(item.optString("content", ""));
					temp.setUser_name(item.optString("user_name", ""));
					temp.setComment_id(item.optString("comment_id", ""));
					temp.setComment_count(item.optString(
							"comment_count", ""));
					// The rank is read as a double and narrowed to float; a missing rank gives 0.
					temp.setComment_rank((float) item.optDouble("comment_rank", 0));
					comments.add(temp);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		Log.i("Merchant", comments.toString());
		return comments;
	}

	/**
	 * 获取商家消息信息
	 */
	public static List<BusinessNewsInfo> getBusinessNews(int business_id,
			int currentPage, int pageSize) {
		// Same envelope, paging body and null-on-failure rules as the comment fetch.
		final String url = "https://bm.example/api/BusinessCenter.asmx/getBusinessNews";
		List<BusinessNewsInfo> newsList = null;
		try {
			JSONStringer jsonStringer=new JSONStringer()
					.object()
					.key("business_id").value(business_id)
					.key("currentPage").value(currentPage)
					.key("pageSize").value(pageSize)
					.endObject();
			String result=HttpGetOrPost.getHttpPost(url, jsonStringer.toString());
			Log.i("Merchant", "输入+++" + jsonStringer.toString());
			Log.i("Merchant", "地址+++" + url);
			Log.i("Merchant", "输出+++" + result);
			JSONObject mJsonObject=new JSONObject(result);
			String d=mJsonObject.getString("d");
			mJsonObject=new JSONObject(d);
			String resultString=mJsonObject.getString("result");
			if(resultString.equalsIgnoreCase("fail")){
				return null;
			}else{
				JSONArray data=mJsonObject.getJSONArray("data");
				int size=data.length();
				newsList=new ArrayList<BusinessNewsInfo>();
				BusinessNewsInfo newsInfo=new BusinessNewsInfo();
				for(int i=0;i<size;i++){
					JSONObject item=data.getJSONObject(i);
					BusinessNewsInfo temp=newsInfo.clone();
					temp.setAdd_time(item.optString("add_time", ""));
					// totalRecord and totalPage are static fields overwritten for every item, so
					// after the loop they hold the last item's values, or -1 when that item lacks
					// them; with an empty array they are untouched.
					BusinessNewsInfo.totalRecord = item.optInt("totalRecord", -1);
					BusinessNewsInfo.totalPage = item.optInt("totalPage", -1);
					// A missing article_id becomes -1, and the item click passes that value to
					// NewsActivity.
					temp.setArticle_id(item.optInt("article_id", -1));
					temp.setTitle(item.optString("title", ""));
					newsList.add(temp);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return newsList;
	}
	
	
	/*** 提交报名 */
	private void enroll(String id) {
		// Enrollment needs both a logged-in user and a network connection. Each missing condition
		// has its own toast, and no request is sent.
		if(isLogin){
		if (SystemTool.checkNet(this)) {
				HttpParams mHttpParams = new HttpParams();
				// The body is a Gson-serialized wrapper: methodName "enroll", with an Enroll
				// object carrying the user token, the type "shangjia" and the merchant id as
				// matterId.
				WxRequest<Enroll> mWxRequest=new WxRequest<Enroll>();
				Enroll mEnroll=new Enroll();
				mEnroll.setToken(token);
				mEnroll.setType("shangjia");
				mEnroll.setMatterId(id);
				mWxRequest.setMethodName("enroll");
				mWxRequest.setObjectData(mEnroll);
				String request=mGson.toJson(mWxRequest);
				// The whole JSON string is added as one raw parameter rather than as key/value
				// pairs.
				mHttpParams.put(request);
				KJHttp mHttp=new KJHttp();
				mHttp.post("https://hi.example/api/common.php",mHttpParams, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.i("Enroll", "出参："+t);
						// The reply is parsed into WxResponse. A "fail" result shows the server's
						// message; any other result shows the booking-success string.
						WxResponse mResponse=mGson.fromJson(t, new TypeToken<WxResponse>(){}.getType());
						if(mResponse.getResult().equals("fail")){
							ViewInject.toast(mResponse.getMessage());
						}else{
							ViewInject.toast(getString(R.string.book_success));
						}
						
					};
				});
		}else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
		}else{
			ViewInject.toast(getString(R.string.nologin));
		}
	}
}
