/*
 * Binds a list of NewHouse entries to rows of the item_new_house layout, filling in the name,
 * price, developer and a thumbnail, and wiring five tap actions on each row. The look and share
 * buttons pass the tapped row's building data to the IlookHouse and MyShare callbacks given to the
 * constructor. The calculator, call and navigation buttons start activities directly from the
 * adapter's Context. Rows are reused through a ViewHolder stored as the view tag. The list is kept
 * by reference and read at bind and tap time, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package com.ixtabex.inforport.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;
import com.ixtabex.inforport.house.activity.NavActivity;
import com.ixtabex.inforport.house.bean.NewHouse;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.widget.DrawableCenterTextView;

public class NewHouseAdapter extends BaseAdapter {
	
	private ImageLoader mImageLoader;
	private ArrayList<NewHouse> mList;
	private Context mContext;
	/**
	 * Gets the building id when a row's look button is tapped; it is called without a null check,
	 * so the host must supply it.
	 */
	private IlookHouse lookHouse;
	private MyShare Share;
	public NewHouseAdapter(ArrayList<NewHouse> mList,Context mContext,IlookHouse lookHouse,MyShare Share){
		this.mContext = mContext;
		this.mList = mList;
		this.lookHouse = lookHouse;
		this.Share = Share;
		// One loader, built from the same Context, serves every row's thumbnail.
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows. getItem and getView still
		// assume the list is non-null.
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public NewHouse getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		// No recycled row is available, so inflate one with attachToRoot false and let the list
		// view attach it. The child lookups are cached in a ViewHolder tag so that later reuse
		// skips findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_house, parent,false);
			mHolder = new ViewHolder();
			mHolder.mThumbIv = (ImageView) convertView.findViewById(R.id.picIv);
			mHolder.mNameTv = (TextView) convertView.findViewById(R.id.nameTv);
			mHolder.mLookBtn = (Button) convertView.findViewById(R.id.lookHouseBtn);
			mHolder.mPriceTv = (TextView) convertView.findViewById(R.id.priceTv);
			mHolder.mBuilderTv = (TextView) convertView.findViewById(R.id.builderTv);
			mHolder.mCalcTv = (DrawableCenterTextView) convertView.findViewById(R.id.calcTv);
			mHolder.mCallTv = (DrawableCenterTextView) convertView.findViewById(R.id.callTv);
			mHolder.mNavTv = (DrawableCenterTextView) convertView.findViewById(R.id.navTv);
			mHolder.mShareTv = (DrawableCenterTextView) convertView.findViewById(R.id.shareTv);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners are set again on every call, not only on inflation, because a recycled row
		// must act on its new position. Each listener captures the final position and reads mList
		// when tapped.
		mHolder.mLookBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lookHouse.lookHouse(mList.get(position).getBuildId());
			}
		});
		
		mHolder.mCalcTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,NewsDetailActivity.class);
				intent.putExtra("url", "http://house.example/a/fangdai.html");
				intent.putExtra("title",mContext.getString(R.string.house_calculator));
				mContext.startActivity(intent);
			}
		});
		
		// ACTION_CALL places the call directly instead of opening the dialer, using the number
		// returned by getTel at tap time.
		mHolder.mCallTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:"+mList.get(position).getTel()));
				mContext.startActivity(intent);
			}
		});
		
		mHolder.mNavTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Double.valueOf throws on a null or non-numeric coordinate, for example an empty
				// lon string. Any exception here, including one from starting the activity, ends
				// in a toast rather than a crash.
				try {
					Intent mIntent = new Intent(mContext, NavActivity.class);
					mIntent.putExtra("lon",
							Double.valueOf(mList.get(position).getLon()));
					mIntent.putExtra("lat",
							Double.valueOf(mList.get(position).getLat()));
					mContext.startActivity(mIntent);
				} catch (Exception e) {
					ViewInject.toast(mContext.getString(R.string.no_nav_info));
					e.printStackTrace();
				}
			}
		});
		
		mHolder.mShareTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Share.Share(mList.get(position).getBuildId(), mList.get(position).getBuildName(), mList.get(position).getBuildImg());
			}
		});
		
		NewHouse mHouse = mList.get(position);
		
		mHolder.mNameTv.setText(mHouse.getBuildName());
		// The price and developer are shown after fixed Chinese labels, and string concatenation
		// turns a null value into the text null after the label.
		mHolder.mPriceTv.setText("均价："+mHouse.getPrice());
		
		mHolder.mBuilderTv.setText("开发商："+mHouse.getCompanyname());
		
		mImageLoader.DisplayImage(mHouse.getBuildImg(), mHolder.mThumbIv,false);
		return convertView;
	}
	
	class ViewHolder{
		ImageView mThumbIv; 
		TextView mNameTv; 
		Button mLookBtn;
		TextView mPriceTv;
		TextView mBuilderTv;
		DrawableCenterTextView mCalcTv,mCallTv,mNavTv,mShareTv;
	}
	
	/**
	 * The host supplies this callback to handle a look tap; it receives only the building id.
	 */
	public interface IlookHouse{
		public void lookHouse(String BuildId);
	}
	
	/**
	 * The adapter passes the tapped row's id, name and image, and leaves the sharing itself to the
	 * host.
	 */
	public interface MyShare{
		public void Share(String buildId,String buildName,String buildImg);
	}

}
