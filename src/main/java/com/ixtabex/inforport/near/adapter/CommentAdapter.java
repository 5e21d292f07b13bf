/*
 * Binds comment beans to item_comment rows, each showing a name, a date, a rating bar and the
 * text. A ViewHolder stored as the row's tag keeps the four child views, so a recycled row skips
 * the lookups. The list is kept by reference, and a null list shows no rows.
 */
package com.ixtabex.inforport.near.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.near.bean.Comment;

import java.util.List;

/**
 * 商家留言列表：用户名、时间、评分、内容
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> comments;

	public CommentAdapter(Context context, List<Comment> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// For a new row: inflate it, look up the children once and attach the holder as the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment, parent, false);
			mHolder.mNameTv = (TextView) convertView.findViewById(R.id.name_tv);
			mHolder.mDateTv = (TextView) convertView.findViewById(R.id.date_tv);
			mHolder.mRankRb = (RatingBar) convertView.findViewById(R.id.comment_rt);
			mHolder.mContentTv = (TextView) convertView.findViewById(R.id.comment_tv);
			convertView.setTag(mHolder);
		} else {
			// For a recycled row, the tag set at inflation holds its views; this relies on every
			// row handed back having come from this adapter.
			mHolder = (ViewHolder) convertView.getTag();
		}
		Comment comment = comments.get(position);
		mHolder.mNameTv.setText(comment.getUser_name());
		mHolder.mDateTv.setText(comment.getAdd_time());
		// The float rating is given straight to the bar. All four views are set on every bind, so
		// a recycled row keeps nothing from its previous comment.
		mHolder.mRankRb.setRating(comment.getComment_rank());
		mHolder.mContentTv.setText(comment.getContent());
		return convertView;
	}

	/**
	 * Holds one row's views and is created once per inflated row.
	 */
	private class ViewHolder {
		TextView mNameTv;
		TextView mDateTv;
		RatingBar mRankRb;
		TextView mContentTv;
	}
}
