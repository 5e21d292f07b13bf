/*
 * Binds a list of exchangeable goods to rows showing image, name, points cost and memo, and uses a
 * view holder so each row looks up its views only once. A row tap opens the detail screen with the
 * goods fields as extras. The exchange button compares the user's points, read from preferences
 * when the adapter is built, with the goods cost, then either shows a toast or hands the position
 * to the SignUp callback supplied by the host.
 */
package com.ixtabex.inforport.integral.adapter;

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
import com.ixtabex.inforport.integral.bean.IntegralReSponse;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class IntegralAdapter extends BaseAdapter {
	private ArrayList<IntegralReSponse> mList;
	private ImageLoader imageLoader;
	private SignUp signUp;
	public static String title;
	/**
	 * Stays 0 when the preference is missing, so any goods costing more than 0 points is then
	 * refused; a stored value that is not an int makes the constructor throw
	 * NumberFormatException.
	 */
	private int score;
	private Context context;
	public IntegralAdapter(Context activity, ArrayList<IntegralReSponse> mList, SignUp signUp) {
		imageLoader = new ImageLoader(activity);
		// The score is read only here, so a later change to the stored score is not seen until a
		// new adapter is built.
		if(PreferenceHelper.readString(activity, "lyxxg_sp", "score")!=null){
			score = Integer.valueOf(PreferenceHelper.readString(activity, "lyxxg_sp", "score"));
		}
		this.context=activity;
		this.mList = mList;
		this.signUp=signUp;
		
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list, so getView is not asked for any row.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row inflates the layout and caches its child views in a ViewHolder tag, and a
		// recycled row reuses that holder without repeating the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mobile_street, parent, false);
			holder = new ViewHolder();
			holder.mobile_iv = (ImageView) convertView.findViewById(R.id.mobile_iv);
			holder.price_tv = (TextView)convertView.findViewById(R.id.price_tv);
			holder.mobile_title = (TextView) convertView
					.findViewById(R.id.mobile_title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.mobile_describe = (TextView) convertView
					.findViewById(R.id.mobile_describe);
			holder.mGet = (Button) convertView.findViewById(R.id.bt_exchange);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both listeners are reattached on every bind so that a recycled row acts on its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IntegralDetialActivity.class);
				intent.putExtra("btn_name", "立即兑换");
				intent.putExtra("point", "积分");
				intent.putExtra("id", mList.get(position).getGoods_id()); 
				intent.putExtra("img", mList.get(position).getGoods_img());
				intent.putExtra("moble_name", mList.get(position).getGoods_name());
				intent.putExtra("price", mList.get(position).getGoods_point());
				intent.putExtra("memo", mList.get(position).getGoods_memo());
				context.startActivity(intent);
			}
		});
		holder.mGet.setOnClickListener(new View.OnClickListener() {

			@Override
			
			public void onClick(View v) {
				// Goods points arrive as a string and are parsed here. With a score of 500, a cost
				// of "800" shows the toast, while "500" passes the strict less-than check and
				// calls signUp.
				if(score<Integer.valueOf(mList.get(position).getGoods_point())){
					ViewInject.toast("哎呀~您目前的积分不够兑换此商品！");
				}else{
					signUp.signUp(position);
				}
			}
		});
		if(!mList.get(position).getGoods_img().equals(""))
		{
			imageLoader.DisplayImage(mList.get(position).getGoods_img(), holder.mobile_iv, false);
		}
		else
		{
			holder.mobile_iv.setImageResource(R.drawable.dft_img_small);
		}
		holder.mobile_title.setText(mList.get(position).getGoods_name());
		holder.price.setText(mList.get(position).getGoods_point());
		holder.mobile_describe.setText(mList.get(position).getGoods_memo());
		holder.mGet.setText("立即兑换");
		holder.price_tv.setText("积分");
		return convertView;
	}

	/**
	 * Holds the child views of one row and is stored as that row's tag.
	 */
	private static class ViewHolder {
		private ImageView mobile_iv;
		private TextView mobile_title;
		private TextView mobile_describe;
		private TextView price;
		private Button mGet;
		private TextView price_tv;
	}
	/**
	 * Implemented by the host to carry out the exchange for the given list position once the
	 * points check has passed.
	 */
	public interface SignUp{
		void signUp(int position);
	}
}
