/*
 * Feeds an ExpandableListView from a list of group titles and a list of per-group Travel lists
 * that are matched by index, so group i's rows come from children.get(i). Child rows show a tour's
 * name, its price after a yuan sign and an image loaded through ImageLoader. Each group header
 * shows its title and a "more" text whose click opens TravelListActivity for that group. Both
 * lists are kept by reference, so a caller that changes them must notify the adapter.
 */
package com.ixtabex.inforport.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.travel.activity.TravelListActivity;
import com.ixtabex.inforport.travel.bean.Travel;

import java.util.ArrayList;
import java.util.List;

public class TravelExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groupTitles;
	/**
	 * Outer index is the group position and inner index the child position; getChildrenCount calls
	 * get(groupPosition), so this list needs an entry for each group title or that call throws
	 * IndexOutOfBoundsException.
	 */
	private ArrayList<List<Travel>> cTravelArrayList;
	private ImageLoader mImageLoader;
	/**
	 * Passed on unchanged as the "type" extra when a group's more link is tapped.
	 */
	private String type;

	public TravelExpandableAdapter(final Context context, List<String> groupTitles,
			ArrayList<List<Travel>> children, String type) {
		this.context = context;
		this.type = type;
		this.groupTitles = groupTitles;
		this.cTravelArrayList = children;
		// One loader per adapter, shared by every child row.
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cTravelArrayList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the child position, so two groups' first children both get 0.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		// A fresh holder is made on each call but is replaced by the stored tag when a recycled
		// view comes in, so the findViewById lookups run only on first inflation.
		ItemHolder itemHolder = new ItemHolder();
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.travel_list_item, parent, false);
			itemHolder.tourTitle = (TextView) view
					.findViewById(R.id.tourtitle_tv);
			itemHolder.tourImg = (ImageView) view.findViewById(R.id.tour_iv);
			itemHolder.priceText = (TextView) view.findViewById(R.id.price_tv);
			view.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) view.getTag();
		}
		itemHolder.tourTitle.setText(cTravelArrayList.get(groupPosition)
				.get(childPosition).getTourName());
		// The price is appended as getPrice() returns it, e.g. a price of 128 shows as ￥128.
		itemHolder.priceText.setText("￥"
				+ cTravelArrayList.get(groupPosition).get(childPosition)
						.getPrice());
		mImageLoader.DisplayImage(cTravelArrayList.get(groupPosition)
				.get(childPosition).getTourImg(), itemHolder.tourImg,false);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null outer list, a null group entry or an empty group all give 0 rows.
		if (cTravelArrayList == null || cTravelArrayList.get(groupPosition) == null
				|| cTravelArrayList.get(groupPosition).size() == 0) {
			return 0;
		} else {
			return cTravelArrayList.get(groupPosition).size();
		}

	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// The group count comes from the titles alone, not from the children list.
		if (groupTitles == null || groupTitles.size() == 0) {
			return 0;
		} else {
			return groupTitles.size();
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {
		GroupHolder groupHolder = new GroupHolder();
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.travel_title_item, null);
			groupHolder.groupTitle = (TextView) view
					.findViewById(R.id.title_tv);
			groupHolder.moreTitle = (TextView) view
					.findViewById(R.id.more_tv);
			view.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) view.getTag();
		}
		groupHolder.groupTitle.setText(groupTitles.get(groupPosition));
		// The listener is set again on every bind, so a recycled header opens the list for the
		// position it now shows.
		groupHolder.moreTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.putExtra("type", type);
				String destination=null;
				// Positions 0 to 2 map to zhoubian, guonei and chujing, the same order in which
				// DiyFragment adds its three groups; any other position sends a null destination.
				switch (groupPosition) {
				case 0:
					destination="zhoubian";
					break;
				case 1:
					destination="guonei";
					break;
				case 2:
					destination="chujing";
					break;

				default:
					break;
				}
				intent.putExtra("destination", destination);
				intent.putExtra("title", groupTitles.get(groupPosition));
				intent.setClass(context,TravelListActivity.class);
				context.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {
		public TextView groupTitle;
		public TextView moreTitle;
		public View icon;
	}

	class ItemHolder {
		public TextView tourTitle;
		public ImageView tourImg;
		public TextView priceText;
	}
}
