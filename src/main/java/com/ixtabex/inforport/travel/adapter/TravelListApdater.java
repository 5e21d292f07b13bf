/*
 * Backs a flat ListView of Travel items and binds each row's name, yuan-prefixed price and image
 * into the travel_list_item layout that TravelExpandableAdapter also uses for its child rows. Rows
 * are recycled through an ItemHolder that is kept as the row view's tag.
 */
package com.ixtabex.inforport.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.travel.bean.Travel;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class TravelListApdater extends BaseAdapter{
	private Context context;
	private List<Travel> cTravels;
	private ImageLoader mImageLoader;
	public TravelListApdater(Context context,List<Travel> mTravels) {
		this.context=context;
		this.cTravels=mTravels;
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so getView is not asked for any position in that
		// case.
		if (cTravels == null || cTravels.size() == 0) {
			return 0;
		} else {
			return cTravels.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The new holder is only used on first inflation; a recycled view brings its own holder
		// back through getTag.
		ItemHolder itemHolder=new ItemHolder();
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.travel_list_item, null);
			itemHolder.tourTitle = (TextView) view
					.findViewById(R.id.tourtitle_tv);
			itemHolder.tourImg = (ImageView) view.findViewById(R.id.tour_iv);
			itemHolder.priceText = (TextView) view.findViewById(R.id.price_tv);
			itemHolder.countText=(TextView) view.findViewById(R.id.count_tv);
			view.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) view.getTag();
		}
		itemHolder.tourTitle.setText(cTravels.get(position).getTourName());
		itemHolder.priceText.setText("￥"+cTravels.get(position).getPrice());
		String imgUrl=cTravels.get(position).getTourImg();
		// Rows with a null or empty URL skip the loader, so the ImageView keeps whatever it
		// already shows.
		if(!StringUtils.isEmpty(imgUrl)){
			mImageLoader.DisplayImage(cTravels.get(position).getTourImg(), itemHolder.tourImg,false);
		}
		return view;
	}

	class ItemHolder {
		public TextView tourTitle;
		public ImageView tourImg;
		public TextView priceText;
		public TextView countText;
	}
}
