/*
 * Loads the tours of type zizhu in one request and shows them in an ExpandableListView split into
 * three fixed groups. onActivityCreated builds the group titles and an empty child list, sets up
 * the click listeners and then posts a getTourlist request. The reply's tours are sorted by
 * destination into three lists, added to cTravelArrayList in group order, and then
 * TravelExpandableAdapter is created and every group is expanded. Tapping a header does nothing,
 * and tapping a tour opens TravelDetailActivity with that tour's id, type, image and name.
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

public class DiyFragment extends Fragment {
    private ExpandableListView travelElv;
	private TravelExpandableAdapter travelExpandableAdapter;
	/**
	 * The order of these titles must match the order in which getTourList adds the destination
	 * lists and the codes used by TravelExpandableAdapter's more link.
	 */
	private List<String> groupTitles;
	/**
	 * Entries 0, 1 and 2 hold the zhoubian, guonei and chujing tours once a reply arrives, and the
	 * list is empty until then.
	 */
	private ArrayList<List<Travel>> cTravelArrayList;
	protected ProgressDialog mProgressDialog;
	private Gson mGson=new Gson();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_group,container,false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initWidget();
		// initData has just replaced cTravelArrayList with a new empty list, so this check passes
		// each time and every onActivityCreated sends a fresh request.
		if(cTravelArrayList==null||cTravelArrayList.size()==0){
			getTourList();
		}
	}
	protected void initData() {
		// Needs the view made in onCreateView, which getView() returns by this point.
		travelElv = (ExpandableListView)getView().findViewById(R.id.travel_elv);
		groupTitles = new ArrayList<String>();
		cTravelArrayList =new ArrayList<List<Travel>>();
		groupTitles.add("周边自助游");
		groupTitles.add("国内自助游");
		groupTitles.add("出境自助游");
		// Null removes the default expand and collapse arrow.
		travelElv.setGroupIndicator(null);
	}
	private void initWidget(){
		travelElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the header click, so tapping a header neither expands
				// nor collapses its group.
				return true;
			}
		});
		travelElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The positions index straight into cTravelArrayList, the same list the adapter
				// reads, so they point at the tapped tour.
				String tourId=cTravelArrayList.get(groupPosition).get(childPosition).getTourId();
				String type=cTravelArrayList.get(groupPosition).get(childPosition).getTourType();
				Intent intent=new Intent();
				intent.setClass(getActivity(),TravelDetailActivity.class);
				intent.putExtra("tourId", tourId);
				intent.putExtra("type", type);
				Travel tour = cTravelArrayList.get(groupPosition).get(childPosition);
				intent.putExtra("img", tour.getTourImg());
				intent.putExtra("content", tour.getTourName());
				getActivity().startActivity(intent);
				// Returning false reports the click as not handled.
				return false;
			} 
		});
	}
	private void getTourList() {
		if (SystemTool.checkNet(getActivity())) {
			showProgressDialog(getString(R.string.common_loading));
			HttpParams mHttpParams=new HttpParams();
			WxRequest<TravelReq> mRequest=new WxRequest<TravelReq>();
			TravelReq mReq=new TravelReq();
			// The tours are grouped locally by each tour's own destination field, not through this
			// request value.
			mReq.setDestination("");
			mReq.setType("zizhu");
			mRequest.setMethodName("getTourlist");
			mRequest.setObjectData(mReq);
			String request=mGson.toJson(mRequest);
			Log.i("Travel", "入参："+request);
			mHttpParams.put(request);
			KJHttp mHttp=new KJHttp();
			mHttp.post("https://travel.example/api/lvyou.php", mHttpParams, new HttpCallBack() {
			    @Override
				public void onSuccess(String t) {
			    	super.onSuccess(t);
			    	dismissProgressDialog();
			    	Log.i("Travel", "出参："+t);
			    	WxResponse<ListResponse<Travel>> mResponse=mGson.fromJson(t, 
							new TypeToken<WxResponse<ListResponse<Travel>>>(){}.getType());
					// A fail result shows the server message, a missing objectData shows the
					// no-data string, and any other reply is split into groups.
					if (mResponse.getResult().equals("fail")) {
						ViewInject.toast(mResponse.getMessage());
					} else if (mResponse.getObjectData() == null) {
						ViewInject.toast(getString(R.string.travel_no_data));
					} else {
						ArrayList<Travel> mArrayList=mResponse.getObjectData().getDataList();
						// A null data list leaves the list with no adapter.
						if (mArrayList!=null) {
							Log.i("Travel", mArrayList.toString());
							ArrayList<Travel> mZhoubian=new ArrayList<Travel>();
							ArrayList<Travel> mGuonei=new ArrayList<Travel>();
							ArrayList<Travel> mChujing=new ArrayList<Travel>();
							for (int i=0;i<mArrayList.size();i++) {
								// A switch on a null String throws NullPointerException, and any
								// code other than the three listed falls into default, which puts
								// the tour in no group.
								switch (mArrayList.get(i).getDestination()) {
								case "zhoubian":
									mZhoubian.add(mArrayList.get(i));
									break;
								case "guonei":
									mGuonei.add(mArrayList.get(i));
									break;
								case "chujing":
									mChujing.add(mArrayList.get(i));
									break;

								default:
									break;
								}
							}
							// The lists are added in the fixed order zhoubian, guonei, chujing, so
							// index i matches title i, and all three are added even when empty so
							// each group has an entry.
							cTravelArrayList.add(mZhoubian);
							cTravelArrayList.add(mGuonei);
							cTravelArrayList.add(mChujing);
							Log.i("Travel", "travels:"+cTravelArrayList.toString());
							// A new adapter is made for each reply and passes zizhu on to the more
							// links.
							travelExpandableAdapter =new TravelExpandableAdapter(getActivity(), groupTitles,cTravelArrayList,"zizhu");
							travelElv.setAdapter(travelExpandableAdapter);
							try {
								// Expands every group so the tours show at once, and because
								// header clicks are consumed the groups stay open.
								for (int i = 0; i < travelExpandableAdapter.getGroupCount(); i++) {
									travelElv.expandGroup(i);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// On failure the dialog is closed and the library's message is shown.
					dismissProgressDialog();
					ViewInject.toast(strMsg);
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
	 * Safe to call when no dialog was opened or it has already closed.
	 */
	protected void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
