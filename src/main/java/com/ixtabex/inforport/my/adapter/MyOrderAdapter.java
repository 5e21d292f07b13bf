/*
 * Binds orders to rows that show an image, order number, price and status text. Rows whose status
 * is empty get a visible button that passes the row position to the PayOrder callback; other rows
 * hide it.
 */
package com.ixtabex.inforport.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.my.bean.MyOrderResponse;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyOrderResponse> mList = null;
	private ImageLoader imageLoader;
	public static String title;
	private PayOrder payOrder;
	public MyOrderAdapter(Context context,
			ArrayList<MyOrderResponse> list,PayOrder payOrder) {
		imageLoader = new ImageLoader(context);
		this.context = context;
		this.mList = list;
		this.payOrder = payOrder;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (mList != null && mList.size() > 0 ? mList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myorder, parent, false);

			holder = new ViewHolder();
			holder.orderImg = (ImageView) convertView.findViewById(R.id.orderImg);
			holder.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.mobile_describe);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.mGet = (Button) convertView.findViewById(R.id.bt_exchange);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The button is only shown and wired for rows with an empty status (unpaid).
		if (mList.get(position).getOrderStatus().equals("")) {
			holder.mGet.setVisibility(View.VISIBLE);
			holder.mGet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payOrder.payOrder(position);
				}
			});
		} else {
			// Visibility is set in both branches because a recycled row may still show the button
			// from an earlier order.
			holder.mGet.setVisibility(View.GONE);
		}
		// An empty image URL shows the small default drawable, which also replaces any image left
		// on a recycled row.
		if(!mList.get(position).getOrderImg().equals("")) {
		imageLoader.DisplayImage(mList.get(position).getOrderImg(), holder.orderImg, false);
		} else {
			holder.orderImg.setImageResource(R.drawable.dft_img_small);
		}
		holder.orderNo.setText(mList.get(position).getOrderNo());
		holder.price.setText(mList.get(position).getPrice());
		holder.orderStatus.setText(mList.get(position).getOrderStatus());
		return convertView;
	}

	private static class ViewHolder {
		private ImageView orderImg;
		private TextView orderNo;
		private TextView orderStatus;
		private TextView price;
		private Button mGet;
	}
	
	/**
	 * Receives only the position of the row whose button was tapped; the order object itself is
	 * not passed.
	 */
	public interface PayOrder {
		public void payOrder(int position);
	}

}
