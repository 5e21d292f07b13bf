/*
 * Shows a paged, pull-to-refresh list of recommendation items of one type. getRecommends posts a
 * JSON request whose method name is getRecommendlist, with type, pageIndex and pageSize. It
 * appends the parsed items to mList, which the adapter displays. Refresh goes back to page 1 with
 * an empty list, and load-more asks for the next page only while the server's row total is larger
 * than the rows requested so far. Tapping a row opens NewsDetailActivity with that item's url,
 * title and image.
 */
package com.ixtabex.inforport.automobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.adapter.AutoRecNewsAdapter;
import com.ixtabex.inforport.automobile.bean.AutoRecNews;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.TypeRequest;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;

import java.util.ArrayList;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.KJListView;
import org.kymjs.kjframe.widget.KJRefreshListener;

/**
 * 汽车推荐
 * 
 *
 */
public class AutoRecommendFragment extends Fragment {
	private KJListView mListView;
	private AutoRecNewsAdapter mAdapter;
	private Gson mGson = new Gson();;
	private int pageIndex = 1;
	private int pageSize = 10;
	private int rowsCount = 0;
	private int pageCount = 0;
	private ArrayList<AutoRecNews> mList = new ArrayList<AutoRecNews>();
	private String type;

	public AutoRecommendFragment() {
	}

	/**
	 * Puts type in the arguments Bundle instead of a field, so the value survives when the system
	 * recreates the fragment through the no-argument constructor; initData reads it back.
	 */
	public AutoRecommendFragment(String type) {
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_auto_recommend, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		// Needs arguments to be set; a fragment built with the empty constructor and no
		// setArguments call has null arguments here.
		type = getArguments().getString("type");
		mListView = (KJListView) getView().findViewById(R.id.recommendLv);
		mAdapter = new AutoRecNewsAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				// The click position is one ahead of mList, so list position 1 maps to mList index
				// 0.
				intent.putExtra("url", mList.get(position - 1).getRecUrl());
				intent.putExtra("content", mList.get(position - 1).getRecTitle());
				intent.putExtra("img", mList.get(position - 1).getBuildImg());
				startActivity(intent);
			}
		});

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnRefreshListener(new KJRefreshListener() {

			@Override
			public void onRefresh() {
				mListView.stopRefreshData();
				// The page is reset and the list cleared before the request, so the reply is not
				// appended after stale rows.
				pageIndex = 1;
				mList.clear();
				mAdapter.notifyDataSetChanged();
				getRecommends();
			}

			@Override
			public void onLoadMore() {
				// Loads another page only while the server total is larger than the rows requested
				// so far. With rowsCount 25 and pageSize 10, pages 2 and 3 load; on the next pull,
				// 25 > 30 fails and loading stops.
				if (rowsCount > pageIndex * pageSize) {
					mListView.stopRefreshData();
					pageIndex += 1;
					getRecommends();
				} else
					mListView.stopLoadMore();				
			}
		});

		// Fetches only when the list is empty, so a recreated view keeps the rows already held in
		// mList.
		if (mList.size() <= 0)
			getRecommends();
	}

	private void getRecommends() {
		// Without a network connection, only a toast is shown and no request is sent.
		if (SystemTool.checkNet(getActivity())) {
			HttpParams mHttpParams = new HttpParams();
			WxRequest<TypeRequest> mWxRequest = new WxRequest<TypeRequest>();
			TypeRequest mTypeRequest = new TypeRequest();

			mTypeRequest.setType(type);
			mTypeRequest.setPageIndex(pageIndex + "");
			mTypeRequest.setPageSize(pageSize + "");

			mWxRequest.setMethodName("getRecommendlist");
			mWxRequest.setObjectData(mTypeRequest);

			String request = mGson.toJson(mWxRequest);
			Log.i("Auto", "入参：" + request);

			mHttpParams.put(request);

			KJHttp mHttp = new KJHttp();

			mHttp.post("https://service.example/api/qiche.php", mHttpParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("Auto", "出参：" + t);
					WxResponse<ListResponse<AutoRecNews>> mWxResponse = mGson.fromJson(t, new TypeToken<WxResponse<ListResponse<AutoRecNews>>>() {
					}.getType());
					// On a fail result, only the server message is shown; counts and list stay as
					// they were.
					if (mWxResponse.getResult().equals("fail")) {
						ViewInject.toast(mWxResponse.getMessage());
					} else {
						// rowsCount drives onLoadMore. Integer.valueOf throws
						// NumberFormatException if a count is missing or not numeric.
						rowsCount = Integer.valueOf(mWxResponse.getObjectData().getRowsCount());
						pageCount = Integer.valueOf(mWxResponse.getObjectData().getPageCount());

						// A null dataList leaves the rows unchanged, while the counts above are
						// still updated.
						if (mWxResponse.getObjectData().getDataList() != null) {
							mList.addAll(mWxResponse.getObjectData().getDataList());
						}

						mAdapter.notifyDataSetChanged();
					}
				}
			});
		} else
			ViewInject.toast(getString(R.string.net_unavalaible));
	}
}
