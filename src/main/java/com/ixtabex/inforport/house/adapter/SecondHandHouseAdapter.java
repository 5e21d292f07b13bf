/*
 * Binds second-hand house listings to rows showing a name, memo, price, publish date and picture.
 * The type given to the constructor decides what goes into the price view: 1 shows the total price
 * as given, and 2 formats the rent. Rows are reused through a ViewHolder kept as the view tag, and
 * pictures load through a single ImageLoader per adapter. The list is held by reference, so
 * changes to it appear after notifyDataSetChanged.
 */
package com.ixtabex.inforport.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.house.bean.SecondHandHouse;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.StringUtils;

public class SecondHandHouseAdapter extends BaseAdapter {
	
	private ArrayList<SecondHandHouse> mList;
	private Context context;
	private ImageLoader mImageLoader;
	// 1: houses for sale, 2: houses for rent
	private int type = 1;
	
	public SecondHandHouseAdapter(Context context,ArrayList<SecondHandHouse> mList,int type){		
		this.context = context;
		this.mList = mList;
		this.type = type;
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving no rows; getItem and getView still assume a non-null
		// list.
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			mHolder = new ViewHolder();
			// Both types share the sale layout, and totalTv receives either the total price or the
			// rent.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_second_hand_house_sale, parent, false);
			mHolder.mPicIv =(ImageView) convertView.findViewById(R.id.picIv);
			mHolder.mNameTv = (TextView) convertView.findViewById(R.id.nameTv);
			mHolder.mDescTv = (TextView) convertView.findViewById(R.id.descTv);
			mHolder.mPriceTv = (TextView) convertView.findViewById(R.id.totalTv);
			mHolder.mDateTv = (TextView) convertView.findViewById(R.id.dayTv);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		SecondHandHouse mHandHouse = mList.get(position);
		
		mHolder.mNameTv.setText(mHandHouse.getHouseName());
		mHolder.mDescTv.setText(mHandHouse.getHouseMemo());
		
		// Any type other than 1 or 2 leaves the price view's text unchanged.
		switch (type) {
			case 1:
				mHolder.mPriceTv.setText(mHandHouse.getTotalPrice());
				break;
			case 2:
				String rent = mHandHouse.getRent();
				// Rent is shown in three ways. An empty value gives blank text, the literal 面议 is
				// shown as is, and any other value, such as 1500, becomes 1500元.
				if(StringUtils.isEmpty(rent)){
					mHolder.mPriceTv.setText("");
				}else if(rent.equals("面议")){
					mHolder.mPriceTv.setText("面议");
				}else{
					mHolder.mPriceTv.setText(rent+"元");
				}									
				break;
			default:
				break;
		}
		mHolder.mDateTv.setText(mHandHouse.getPublishDate());
		
		mImageLoader.DisplayImage(mHandHouse.getHouseImg(), mHolder.mPicIv,false);
		return convertView;
	}
	
	private class ViewHolder{
		ImageView mPicIv; 
		TextView mNameTv; 
		TextView mDescTv;
		TextView mPriceTv;
		TextView mDateTv;
	}

}
