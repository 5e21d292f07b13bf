/*
 * Binds a list of PhoneResponse entries to rows built from item_mobile_street, reusing row views
 * through a ViewHolder kept in each view's tag. Tapping a row opens IntegralDetialActivity with
 * that entry's image, name, id, price and memo as extras, while tapping the row's button passes
 * only the row position to the SignUp callback given at construction. The adapter keeps the
 * caller's list object rather than a copy, so every lookup reads the caller's current contents.
 */
package com.ixtabex.inforport.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.integral.activity.IntegralDetialActivity;
import com.ixtabex.inforport.phone.bean.PhoneResponse;

import java.util.ArrayList;

public class PhoneAdapter extends BaseAdapter {

	private ArrayList<PhoneResponse> mList;
	private Context context;
	private ImageLoader imageLoader;
	private SignUp signUp;
	public static String title;

	public PhoneAdapter(Context context, ArrayList<PhoneResponse> mList,
			SignUp signUp) {
		imageLoader = new ImageLoader(context);
		this.context = context;
		this.mList = mList;
		this.signUp = signUp;
	}

	/**
	 * A null list and an empty list both give zero rows, so a list may be passed in as null.
	 */
	@Override
	public int getCount() {
		return mList == null || mList.size() <= 0 ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// The position must lie in 0..getCount()-1, as the list view supplies; this reads the
		// caller's list directly.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the row use the parent's layout
			// params without adding it to the parent twice.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mobile_street, parent, false);
			holder = new ViewHolder();
			holder.mobile_iv = (ImageView) convertView
					.findViewById(R.id.mobile_iv);
			holder.mobile_title = (TextView) convertView
					.findViewById(R.id.mobile_title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.mobile_describe = (TextView) convertView
					.findViewById(R.id.mobile_describe);
			holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.mGet = (Button) convertView.findViewById(R.id.bt_exchange);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both listeners are set again on every bind, because a reused view still holds the
		// listener for its previous position; each new listener captures the final position for
		// this row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IntegralDetialActivity.class);
				intent.putExtra("btn_name", "立即购买");
				intent.putExtra("point", "元");
				intent.putExtra("img",mList.get(position).getMobile_img());
				intent.putExtra("moble_name",mList.get(position).getMobile_name());
				intent.putExtra("id", mList.get(position).getMobile_id());
				intent.putExtra("price", mList.get(position).getMobile_price());
				intent.putExtra("memo", mList.get(position).getMobile_memo());
				context.startActivity(intent);	
			}
		});
		holder.mGet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buying is left to the host through SignUp; the adapter only reports which row's
				// button was tapped.
				signUp.signUp(position);
			}
		});
		// An empty image URL shows the bundled small default drawable instead of starting a load.
		if(mList.get(position).getMobile_img().equals("")){
			holder.mobile_iv.setImageResource(R.drawable.dft_img_small);
		}else{
			imageLoader.DisplayImage(mList.get(position).getMobile_img(), holder.mobile_iv, false);		
		}
		holder.mobile_title.setText(mList.get(position).getMobile_name());
		holder.price.setText(mList.get(position).getMobile_price());
		holder.mobile_describe.setText(mList.get(position).getMobile_memo());
		// The unit label and button text are fixed strings, the same on every row.
		holder.price_tv.setText("元");
		holder.mGet.setText("立即购买");
		
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		private ImageView mobile_iv;
		private TextView mobile_title;
		private TextView price;
		private TextView mobile_describe;
		private Button mGet;
		private TextView price_tv;
	}

	/**
	 * Implemented by the host to handle a row's button tap, given that row's position.
	 */
	public interface SignUp {
		void signUp(int position);
	}

}
