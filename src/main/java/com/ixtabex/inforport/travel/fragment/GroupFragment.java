/*
 * Shows tours of one type in an expandable list with three fixed groups, loaded once the host
 * activity exists. onActivityCreated first lets initData find the list view and fill groupTitles,
 * then lets initWidget attach click listeners. getTourList then posts a JSON request, splits the
 * returned tours by destination into three lists in cTravelArrayList, and binds them with
 * groupTitles to a TravelExpandableAdapter. Tapping a tour opens TravelDetailActivity. A progress
 * dialog covers the request and is closed on success or failure.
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

public class GroupFragment extends Fragment {

	/**
	 * Built only after a successful response, so it stays null until then.
	 */
	private TravelExpandableAdapter travelExpandableAdapter;

	private ExpandableListView travelElv;
	/*
	 * 旅游数据集合，包含一级列表和二级列表
	 */
	private ArrayList<List<Travel>> cTravelArrayList;
	/**
	 * Index i here labels the tour list at index i of cTravelArrayList; both the adapter and
	 * onChildClick depend on this pairing.
	 */
	private List<String> groupTitles;
	private Gson mGson = new Gson();

	/**
	 * Replaced on each showProgressDialog call, so dismissProgressDialog closes only the latest
	 * dialog.
	 */
	protected ProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fragment_group, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData must come first: it finds travelElv in the view from onCreateView, and
		// initWidget then sets listeners on that view.
		initData();
		initWidget();
		// initData has just replaced cTravelArrayList with a new empty list, so this test always
		// passes and the tours are requested each time.
		if (cTravelArrayList == null || cTravelArrayList.size() == 0) {
			getTourList();
		}
	}

	protected void initData() {
		travelElv = (ExpandableListView) getView().findViewById(
                R.id.travel_elv);
		groupTitles = new ArrayList<String>();
		cTravelArrayList = new ArrayList<List
                <Travel>>();
		groupTitles.add("周边跟团游");
		groupTitles.add("国内跟团游");
		groupTitles.add("出境跟团游");

		// Hides the expand arrow; groups are opened in code after loading.
		travelElv.setGroupIndicator(null);
	}

	private void initWidget() {
		travelElv
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					// Returning true consumes the tap, so a group opened by getTourList cannot be
					// collapsed by the user.
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});

		travelElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView v, View view,
					int groupPosition, int childPosition, long id) {
				// groupPosition and childPosition index cTravelArrayList directly; this holds
				// because the adapter was built from this same list.
				String tourId = cTravelArrayList.get(groupPosition).get(
						childPosition).getTourId();
				String tourType = cTravelArrayList.get(groupPosition).get(
						childPosition).getTourType();
				Intent intent = new Intent();
				intent.setClass(getActivity(), TravelDetailActivity.class);
				// The detail screen gets four extras: tourId, type, img and content.
				intent.putExtra("tourId", tourId);
				intent.putExtra("type", tourType);
				Travel tour = cTravelArrayList.get(groupPosition).get(childPosition);
				intent.putExtra("img", tour.getTourImg());
				intent.putExtra("content", tour.getTourName());
				getActivity().startActivity(intent);
				return false;
			}
		});
	}

	/**
	 *
	 * 获取旅游分类 服务地址：getTourlist 参数：destination,type
	 */
	private void getTourList() {

		// With no network, only a toast is shown and the list stays empty.
		if (SystemTool.checkNet(getActivity())) {
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams = new HttpParams();
			WxRequest<TravelReq> mRequest = new WxRequest<TravelReq>();
			TravelReq mReq = new TravelReq();
			// Destination is left empty; the tours are split by each one's own destination after
			// the response arrives.
			mReq.setDestination("");
			mReq.setType("gentuan");
			mRequest.setMethodName("getTourlist");
			mRequest.setObjectData(mReq);
			String request = mGson.toJson(mRequest);
			System.err.println("入参：" + request);
			// The whole JSON request goes into the post as one unnamed parameter.
			mHttpParams.put(request);
			KJHttp mHttp = new KJHttp();

			mHttp.post("https://tour-service.example/api/lvyou.php", mHttpParams,
					new HttpCallBack() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// The dialog is closed before parsing, so it never stays open,
							// whichever branch below runs.
							dismissProgressDialog();
							WxResponse<ListResponse<Travel>> mResponse = mGson
									.fromJson(
											content,
											new TypeToken<WxResponse<ListResponse<Travel>>>() {
											}.getType());
							// A result of fail shows the server's message, and a null objectData
							// shows the no-data text; in both cases the list view gets no adapter.
							if (mResponse.getResult().equals(
									"fail")) {
								ViewInject.toast(mResponse.getMessage());
							} else if (mResponse.getObjectData() == null) {
								ViewInject.toast(getString(R.string.travel_no_data));
							} else {
								ArrayList<Travel> mArrayList = mResponse
										.getObjectData().getDataList();
								Log.i("Travel", String.valueOf(mArrayList));
								// A null data list leaves the list view without an adapter and
								// shows no message.
								if (mArrayList != null) {
									ArrayList<Travel> mZhoubian = new ArrayList
											<Travel>();
									ArrayList<Travel> mGuonei = new ArrayList<
                                            Travel>();
									ArrayList<Travel> mChujing = new ArrayList<
                                            Travel>();
									// Example: destinations guonei, zhoubian, guonei, chujing and
									// xyz give group sizes 1, 2 and 1. The tour with xyz is
									// dropped by the default branch, and a group with no tours is
									// still added.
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
									// Added in the same order as groupTitles; changing one
									// order without the other mislabels groups.
									cTravelArrayList.add(mZhoubian);
									cTravelArrayList.add(mGuonei);
									cTravelArrayList.add(mChujing);
									Log.i("Travel", "travels:"
											+ cTravelArrayList.toString());

									// Created only after all three lists are added, with gentuan
									// passed through as the type string.
									travelExpandableAdapter = new TravelExpandableAdapter(
											getActivity(), groupTitles,
											cTravelArrayList, "gentuan");
									travelElv.setAdapter(travelExpandableAdapter);
									try {
										// Opens every group. Because group taps are consumed, they
										// stay open. Any exception is only printed.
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
							// On failure the dialog closes and the message from the HTTP library
							// is shown; cTravelArrayList stays empty.
							dismissProgressDialog();
							ViewInject.toast(strMsg);
						}

					});
		} else {
			ViewInject.toast(getString(R.string.net_unavalaible));
		}

	}

	protected void showProgressDialog(String title) {
		// A new dialog is made on every call, and only the newest is kept in the field.
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage(title);
		mProgressDialog.show();
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog
				.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Back closes the dialog, and returning false lets the key go on to
						// default handling. Nothing here cancels the pending request.
						if (KeyEvent.KEYCODE_BACK == keyCode) {
							mProgressDialog.dismiss();
						}
						return false;
					}
				});
	}

	protected void dismissProgressDialog() {
		// The null check covers a call before any dialog exists, and isShowing skips a dialog
		// already closed with back.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
