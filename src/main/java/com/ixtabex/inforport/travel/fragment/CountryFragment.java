/*
 * Shows a paged list of farm records in a KJListView. Each page is requested by posting a
 * Gson-encoded WxRequest named getFarmList that carries the current pageIndex and pageSize, and
 * the reply's data list is appended to the list that CountryAdapter holds. Pull to refresh clears
 * that list and starts again at page 1. Pull to load more moves to the next page while the
 * reported row total is larger than the rows asked for so far. The refresh listener and the HTTP
 * callback share total, pageCount and pageIndex.
 */
package com.ixtabex.inforport.travel.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.TypeRequest;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.travel.adapter.CountryAdapter;
import com.ixtabex.inforport.travel.bean.FarmResponse;

import java.util.ArrayList;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.KJListView;
import org.kymjs.kjframe.widget.KJRefreshListener;

public class CountryFragment extends Fragment {

	private KJListView mCountrylist;
	private CountryAdapter mAdapter;
	protected ProgressDialog mProgressDialog;
	/**
	 * Sent in each request together with pageIndex, which starts at 1.
	 */
	private int pageSize=5;
	private int pageIndex=1;
	/**
	 * Row count from the last successful reply; onLoadMore compares it with pageSize times
	 * pageIndex.
	 */
	private int total=0;
	private int pageCount=0;
	private Gson gson=new Gson();
	/**
	 * This same instance is given to CountryAdapter, so it is only ever cleared and appended to,
	 * never replaced.
	 */
	private ArrayList<FarmResponse> farmResponse=new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_country,container,false);
		mCountrylist=(KJListView) view.findViewById(R.id.countrylist);
		initData();
		return view;
	}
	public void initData(){
		// The request is asynchronous, so the adapter created next is in place before any callback
		// touches it. A view made again starts again at page 1 in the kept list.
		farmResponse.clear();
		pageIndex=1;
		getFarmList();
		mAdapter=new CountryAdapter(getActivity(),farmResponse);
		mCountrylist.setAdapter(mAdapter);
		mCountrylist.setPullLoadEnable(false);
		mCountrylist.setPullRefreshEnable(true);
		mCountrylist.setOnRefreshListener(new KJRefreshListener() {
			
			@Override
			public void onRefresh() {
				mCountrylist.stopRefreshData();
				farmResponse.clear();
				mAdapter.notifyDataSetChanged();
				pageIndex=1;
				getFarmList();
			}

			@Override
			public void onLoadMore() {
				// With total 12 and pageSize 5, page 2 loads because 12 > 5 and page 3 because 12
				// > 10; after that 12 > 15 is false, so a toast shows and load-more is turned off.
				if (total > pageSize * pageIndex) {
					mCountrylist.stopRefreshData();
					pageIndex++;
					getFarmList();
				} else {
					ViewInject.toast(getString(R.string.no_more_data));
					mCountrylist.setPullLoadEnable(false);
				}
			}
		});
	}
	private void getFarmList() {
		if (SystemTool.checkNet(getActivity())) {
			HttpParams kjStringParams= new HttpParams();
			WxRequest<TypeRequest> wxRequest=new WxRequest<TypeRequest>();
			TypeRequest farmRequest=new TypeRequest();
			farmRequest.setPageIndex(String.valueOf(pageIndex));
			farmRequest.setPageSize(String.valueOf(pageSize));
			wxRequest.setObjectData(farmRequest);
			wxRequest.setMethodName("getFarmList");
			String request=gson.toJson(wxRequest);
			// The whole JSON text is put into the params as a single value.
			kjStringParams.put(request);
			Log.i("request", "request"+request);
			KJHttp kjHttp=new KJHttp();
			kjHttp.post(" https://travel.example/api/nongjiale.php", kjStringParams, new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					Log.i("FarmResponse", "FarmResponse"+t);
					WxResponse<ListResponse<FarmResponse>> wxResponse=gson
							.fromJson(t,new TypeToken<WxResponse<ListResponse<FarmResponse>>>(){}.getType());
					// A fail result or a missing objectData only shows the server message, and the
					// list and counters stay as they were.
					if(wxResponse.getResult().equals("fail")||wxResponse.getObjectData()==null){
						ViewInject.toast(wxResponse.getMessage());
					}else {
						String rowsCount=wxResponse.getObjectData().getRowsCount();
						String totalPage=wxResponse.getObjectData().getPageCount();
						// Both counts arrive as strings, and a non-numeric value makes
						// Integer.valueOf throw NumberFormatException out of onSuccess.
						total=Integer.valueOf(rowsCount);
						pageCount=Integer.valueOf(totalPage);
						ArrayList<FarmResponse> mFarmResponse=wxResponse.getObjectData().getDataList();
						farmResponse.addAll(mFarmResponse);
						mAdapter.notifyDataSetChanged();
						// Load-more stays on while the reported page count is at least the page
						// just fetched, e.g. pageCount 3 with pageIndex 3 keeps it on, and
						// onLoadMore then decides by total.
						if(pageCount>=pageIndex){
							mCountrylist.setPullLoadEnable(true);
						}else{
							mCountrylist.setPullLoadEnable(false);
							ViewInject.toast(getString(R.string.wedding_no_data));
						}
						// A total of 0 also shows the no-data toast, after the page check above.
						if (total<=0) {
							ViewInject.toast(getString(R.string.wedding_no_data));
						}
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// A failure only reaches the base callback, and the list is left unchanged.
					super.onFailure(t, errorNo, strMsg);
				}
			});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}
	}
	/**
	 * Makes a new dialog on each call; back closes it, and returning false lets the key go on to
	 * default handling.
	 */
	protected void showProgressDialog(String msg) {
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					mProgressDialog.dismiss();
				}
				return false;
			}
		});
	}
	/**
	 * Dismisses only a dialog that exists and is still showing, so it can be called when none was
	 * opened.
	 */
	protected void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
}
