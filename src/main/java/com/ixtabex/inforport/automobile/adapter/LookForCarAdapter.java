/*
 * Lists cars for sale and wires three per-row actions: a loan calculator page, a phone call to the
 * dealer and a buy request. Rows show title, dealer, type, price and picture from the caller-owned
 * list, reusing the ViewHolder in a recycled view's tag. The calculator opens NewsDetailActivity
 * with a fixed url and title, the call action dials the item's company number, and the buy action
 * passes the auto id to the BuyCar callback given to the constructor.
 */
package com.ixtabex.inforport.automobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.bean.Auto;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 找车买车适配器
 *
 */
public class LookForCarAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<Auto> mList;
	private ImageLoader mImageLoader;
	private BuyCar mBuyCar;
	
	public LookForCarAdapter(Context ctx, ArrayList<Auto> mList, BuyCar mBuyCar) {
		this.ctx = ctx;
		this.mList = mList;
		this.mBuyCar = mBuyCar;
		mImageLoader = new ImageLoader(ctx);
	}

	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Auto getItem(int position) {
		// Returns Auto instead of Object so callers need no cast. It yields null when the list is
		// empty instead of asking the list for a position.
		return mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_look_for_car, parent, false);
			mHolder.mPicIv = (ImageView)convertView.findViewById(R.id.picIv);
			mHolder.mTitleTv = (TextView)convertView.findViewById(R.id.nameTv);
			mHolder.mCompanyTv = (TextView)convertView.findViewById(R.id.retailerTv);
			mHolder.mTypeTv = (TextView)convertView.findViewById(R.id.typeTv);
			mHolder.mPriceTv = (TextView)convertView.findViewById(R.id.priceTv);
			mHolder.mCalcTv = (TextView)convertView.findViewById(R.id.calcTv);
			mHolder.mCallTv = (TextView)convertView.findViewById(R.id.callTv);
			mHolder.mBuyTv = (TextView)convertView.findViewById(R.id.buyTv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder)convertView.getTag();
		}
		// All three listeners are replaced on each bind so a recycled row acts on the item it now
		// shows, with the item read from the list at click time.
		mHolder.mCalcTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, NewsDetailActivity.class);
				intent.putExtra("url", "http://portal.example/a/che_daikuan.html");
				intent.putExtra("title", "购车计算器");
				ctx.startActivity(intent);
			}
		});
		mHolder.mCallTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tel = mList.get(position).getCompanyTel();
				// With no number a toast is shown and no call is started.
				if (StringUtils.isEmpty(tel))
					ViewInject.toast("暂无号码");
				else {
					Intent intent = new Intent();
					// ACTION_CALL places the call straight away without the dialer confirmation
					// step, which on Android requires the CALL_PHONE permission.
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + tel));
					ctx.startActivity(intent);
				}
			}
		});
		mHolder.mBuyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("Auto", "position:" + position);
				mBuyCar.buyCar(mList.get(position).getAutoId());
			}
		});
		Auto mAuto = mList.get(position);
		mHolder.mTitleTv.setText(mAuto.getAutoTitle());
		mHolder.mCompanyTv.setText(mAuto.getCompanyName());
		mHolder.mTypeTv.setText(mAuto.getAutoType());
		mHolder.mPriceTv.setText(mAuto.getAutoPrice());
		mImageLoader.DisplayImage(mAuto.getAutoImg(), mHolder.mPicIv, false);
		return convertView;
	}
	
	/**
	 * The owner implements this; buyCar receives the autoId of the row whose buy button was
	 * tapped.
	 */
	public interface BuyCar {
		public void buyCar(String autoId);
	}
	
	private class ViewHolder {
		ImageView mPicIv;
		TextView mTitleTv;
		TextView mTypeTv;
		TextView mCompanyTv;
		TextView mPriceTv;
		TextView mCalcTv;
		TextView mCallTv;
		TextView mBuyTv;
	}

}
