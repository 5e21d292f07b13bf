/*
 * Shows tours of one type in an expandable list with three fixed groups, fetched when the host
 * activity is created. initData finds the list view and fills groupTitles; initWidget then sets
 * the click listeners. getTourList posts a JSON request with type zijia, logs the request and the
 * response, and sorts the tours by destination into the three lists of cTravelArrayList. It then
 * binds them with groupTitles to a TravelExpandableAdapter. Tapping a tour opens
 * TravelDetailActivity, and a progress dialog covers the request.
 */
package com.ixtabex.inforport.travel.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.travel.activity.TravelDetailActivity;
import com.ixtabex.inforport.travel.adapter.TravelExpandableAdapter;
import com.ixtabex.inforport.travel.bean.Travel;
import com.ixtabex.inforport.travel.bean.TravelReq;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

public class SelfDriveFragment extends Fragment {

	/**
	 * Stays null until a response with a non-null data list arrives.
	 */
	private TravelExpandableAdapter travelExpandableAdapter;
	private Gson mGson = new Gson();
	private ExpandableListView travelElv;
	/**
	 * Holds exactly three lists after a successful load, in the same order as groupTitles;
	 * onChildClick reads tours from it by position.
	 */
	private ArrayList<List<Travel>> cTravelArrayList;
	private List<String> groupTitles;
	/**
	 * Overwritten on each showProgressDialog call.
	 */
	protected ProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the same fragment_group layout, and so the same travel_elv list, as the other
		// tour screens; attachToRoot is false because the fragment manager attaches the view.
		return inflater.inflate(R.layout.fragment_group, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initWidget sets listeners on travelElv, which exists only after initData
		// has looked it up in the inflated view.
		initData();
		initWidget();
		// initData has just made cTravelArrayList a new empty list, so getTourList runs every time
		// this method is called.
		if (cTravelArrayList == null || cTravelArrayList.size() == 0) {
			getTourList();
		}
	}

	protected void initData() {
		travelElv = (ExpandableListView) getView().findViewById(
				R.id.travel_elv);
		groupTitles = new ArrayList<String>();
		cTravelArrayList = new ArrayList<List<Travel>>();
		groupTitles.add("周边自驾游");
		groupTitles.add("国内自驾游");
		groupTitles.add("出境自驾游");

		// The arrow is hidden; groups are opened in code after loading.
		travelElv.setGroupIndicator(null);
	}

	private void initWidget() {
		travelElv
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Consuming the tap keeps every group open once getTourList has expanded
						// it.
						return true;
					}
				});

		travelElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView v, View view,
					int groupPosition, int childPosition, long id) {
				// The positions index cTravelArrayList directly, matching the lists the adapter
				// was built from.
				String tourId = cTravelArrayList.get(groupPosition).get(
						childPosition).getTourId();
				String tourType = cTravelArrayList.get(groupPosition).get(
						childPosition).getTourType();
				Intent intent = new Intent();
				intent.setClass(getActivity(), TravelDetailActivity.class);
				// The extras tourId, type, img and content are what TravelDetailActivity receives.
				intent.putExtra("tourId", tourId);
				intent.putExtra("type", tourType);
				Travel tour = cTravelArrayList.get(groupPosition).get(childPosition);
				intent.putExtra("img", tour.getTourImg());
				intent.putExtra("content", tour.getTourName());
				getActivity().startActivity(intent);
				// The tap is reported as not consumed, even though the detail screen has already
				// been started.
				return false;
			}
		});
	}

	/**
	 *
	 * 获取旅游分类 服务地址：getTourlist 参数：destination,type
	 */
	private void getTourList() {

		// With no network, nothing is sent and a toast is shown instead.
		if (SystemTool.checkNet(getActivity())) {
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams = new HttpParams();
			WxRequest<TravelReq> mRequest = new WxRequest<TravelReq>();
			TravelReq mReq = new TravelReq();
			mReq.setDestination("");
			// Destination stays empty, and the response is split on the client by each tour's
			// destination.
			mReq.setType("zijia");
			mRequest.setMethodName("getTourlist");
			mRequest.setObjectData(mReq);
			String request = mGson.toJson(mRequest);
			Log.i("Travel", "入参：" + request);
			// The serialized request is put into the post as one unnamed parameter.
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();

			mHttp.post("https://tour-service.example/api/lvyou.php", mHttpParams,
					new HttpCallBack() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// The dialog closes before parsing, so it is gone in every branch
							// below.
							dismissProgressDialog();
							Log.i("Travel", "出参：" + content);
							WxResponse<ListResponse<Travel>> mResponse = mGson
									.fromJson(
											content,
											new TypeToken<WxResponse<ListResponse<Travel>>>() {
											}.getType());
							// A fail result shows the server message, and a missing objectData
							// shows the no-data text; neither adds anything to the list.
							if (mResponse.getResult().equals(
									"fail")) {
								ViewInject.toast(mResponse.getMessage());
							} else if (mResponse.getObjectData() == null) {
								ViewInject.toast(getString(R.string.travel_no_data));
							} else {
								ArrayList<Travel> mArrayList = mResponse
										.getObjectData().getDataList();
								Log.i("Travel", String.valueOf(mArrayList));
								// A null data list is ignored without any message.
								if (mArrayList != null) {
									ArrayList<Travel> mZhoubian = new ArrayList
											<Travel>();
									ArrayList<Travel> mGuonei = new ArrayList
											<Travel>();
									ArrayList<Travel> mChujing = new ArrayList
											<Travel>();
									// Example: destinations zhoubian, chujing, abc and guonei give
									// one tour in each group. The abc tour falls to the default
									// branch and is dropped. An empty group is still added with
									// its title.
									for (int i = 0; i < mArrayList.size(); i++) {
										switch (mArrayList.get(i)
												.getDestination()) {
										case "guonei":
											mGuonei.add(mArrayList.get(i));
											break;
										case "zhoubian":
											mZhoubian.add(mArrayList.get(i));
											break;
										case "chujing":
											mChujing.add(mArrayList.get(i));
											break;
										default:
											break;
										}
									}
									// Must follow the zhoubian, guonei, chujing order to match the
									// titles in groupTitles.
									cTravelArrayList.add(mZhoubian);
									cTravelArrayList.add(mGuonei);
									cTravelArrayList.add(mChujing);
									Log.i("Travel", "travels:"
											+ cTravelArrayList.toString());

									// Built after the three lists are in place; zijia is passed to
									// the adapter as the type string.
									travelExpandableAdapter = new TravelExpandableAdapter(
											getActivity(), groupTitles,
											cTravelArrayList, "zijia");
									travelElv.setAdapter(travelExpandableAdapter);
									// Expands all three groups; any exception is printed and the
									// list remains shown.
									try {
										for (int i = 0; i < travelExpandableAdapter
												.getGroupCount(); i++)
											travelElv.expandGroup(i);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// The dialog closes and the library's error text is shown; the list
							// stays empty.
							dismissProgressDialog();
							ViewInject.toast(strMsg);
						}
					});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}

	}

	protected void showProgressDialog(String title) {
		// Each call makes a fresh dialog, and the field keeps only this one.
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage(title);
		mProgressDialog.show();
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog
				.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Back closes the dialog but returns false, so the key is still handled
						// normally; the request is not cancelled here.
						if (KeyEvent.KEYCODE_BACK == keyCode) {
							mProgressDialog.dismiss();
						}
						return false;
					}
				});
	}

	protected void dismissProgressDialog() {
		// Safe to call before any dialog was shown, or after back has already closed it.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
