/*
 * Shows a company's detail page in a fragment. Once the host activity exists, it finds the views,
 * reads the company id from the arguments and posts a getCompanyDetail request. The success
 * callback stores the parsed CompanyInfo in mCompanyInfo and fills the views from it. The website
 * text and the navigation icon both read that stored object, so until a response arrives a website
 * tap does nothing and a navigation tap only shows a toast.
 */
package com.ixtabex.inforport.recruitment.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.house.activity.NavActivity;
import com.ixtabex.inforport.recruitment.bean.CompanyInfo;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class CompanyInfoFragment extends Fragment implements OnClickListener {
	private TextView mCompanyNameTv, mCompanyMemoTv, mNumberTv,
			mCompanyNatureTv, mWebsiteTv, mAddrTv, mDescTv;
	private ImageView mNavIv, mAddrLineIv;
	private LinearLayout mAddrLayout;
	/**
	 * Null until a successful response arrives; inflateData and both click branches check it
	 * before use.
	 */
	private CompanyInfo mCompanyInfo;
	private Gson mGson = new Gson();
	private String companyId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_company_info, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() returns the inflated layout only after onCreateView has returned, so the views
		// are looked up here. getViews must run before initData, because the response callback
		// writes into these fields.
		getViews();
		initData();
	}

	private void getViews() {
		View mView = getView();
		mCompanyNameTv = (TextView) mView.findViewById(R.id.companyNameTv);
		mCompanyMemoTv = (TextView) mView.findViewById(R.id.companyMemoTv);
		mNumberTv = (TextView) mView.findViewById(R.id.numberTv);
		mCompanyNatureTv = (TextView) mView.findViewById(R.id.companyNatureTv);
		mWebsiteTv = (TextView) mView.findViewById(R.id.websiteTv);
		mAddrTv = (TextView) mView.findViewById(R.id.addrTv);
		mDescTv = (TextView) mView.findViewById(R.id.companyDescTv);
		mNavIv = (ImageView) mView.findViewById(R.id.navIv);
		mAddrLayout = (LinearLayout) mView.findViewById(R.id.addrLayout);
		mAddrLineIv = (ImageView) mView.findViewById(R.id.addrLineIv);
		mWebsiteTv.setOnClickListener(this);
		mNavIv.setOnClickListener(this);
	}

	private void initData() {
		// The fragment must be created with an arguments Bundle holding the company id under "id";
		// without one, getArguments() returns null and this line throws.
		companyId = getArguments().getString("id");
		Log.i("company", "company:" + companyId);
		getCompanyInfo();
	}

	private void inflateData() {
		if (mCompanyInfo != null) {
			mCompanyNameTv.setText(mCompanyInfo.getCompanyName());
			mCompanyMemoTv.setText(mCompanyInfo.getCompanyMemo());
			mNumberTv.setText(mCompanyInfo.getNumber());
			mCompanyNatureTv.setText(mCompanyInfo.getNature());
			mWebsiteTv.setText(mCompanyInfo.getWebsite());
			mDescTv.setText(mCompanyInfo.getDescription());
			String addr = mCompanyInfo.getAddress();
			// An empty or missing address hides both the address row and its divider, so no blank
			// row is left; a non-empty address shows both again.
			if (StringUtils.isEmpty(addr)) {
				mAddrLayout.setVisibility(View.GONE);
				mAddrLineIv.setVisibility(View.GONE);
			} else {
				mAddrLayout.setVisibility(View.VISIBLE);
				mAddrLineIv.setVisibility(View.VISIBLE);
				mAddrTv.setText(addr);
			}
		}
	}

	/**
	 * 获取企业详情
	 */
	@SuppressWarnings("unchecked")
	private void getCompanyInfo() {
		HttpParams mHttpParams = new HttpParams();
		// The request wraps the method name and the bare id string, and is serialized by Gson into
		// one JSON string that becomes the POST parameter.
		WxRequest<String> mRequest = new WxRequest<String>();
		mRequest.setMethodName("getCompanyDetail");
		mRequest.setObjectData(companyId);
		String request = mGson.toJson(mRequest);
		Log.i("Company", "入参：" + request);
		mHttpParams.put(request);
		KJHttp mHttp = new KJHttp();
		mHttp.post("https://portal.example/api/rencai.php", mHttpParams, new HttpCallBack() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.i("Company", "出参：" + t);
				// The anonymous TypeToken subclass keeps the generic type WxResponse<CompanyInfo>
				// at runtime, so Gson builds a CompanyInfo for objectData instead of an untyped
				// map.
				WxResponse<CompanyInfo> mResponse = mGson
						.fromJson(
								t,
								new TypeToken<WxResponse<CompanyInfo>>() {
								}.getType());
				// Any result other than "fail" counts as success; on "fail" the views keep their
				// layout defaults and nothing is shown to the user.
				if (!mResponse.getResult().equals("fail")) {
					mCompanyInfo = mResponse.getObjectData();
					inflateData();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.websiteTv:
			if (mCompanyInfo == null || StringUtils.isEmpty(mCompanyInfo.getWebsite())) {
				break;
			}
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(mCompanyInfo.getWebsite());
			intent.setData(content_url);
			try {
				// If no app handles the VIEW action for this URI, startActivity throws
				// ActivityNotFoundException; it is caught and turned into a toast.
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ViewInject.toast("无法打开该网址");
			}
			break;
		case R.id.navIv:
			// Navigation needs both coordinates as non-empty strings; they are parsed to double
			// and passed to NavActivity as the "lat" and "lon" extras.
			if (mCompanyInfo != null && !StringUtils.isEmpty(mCompanyInfo.getLat())
					&& !StringUtils.isEmpty(mCompanyInfo.getLon())) {
				Intent navIntent = new Intent(getActivity(), NavActivity.class);
				try {
					navIntent.putExtra("lat",
							Double.valueOf(mCompanyInfo.getLat()));
					navIntent.putExtra("lon",
							Double.valueOf(mCompanyInfo.getLon()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				startActivity(navIntent);
			}else {
				ViewInject.toast("暂无导航信息");
			}
			break;
		default:
			break;
		}
	}
}
