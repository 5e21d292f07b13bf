/*
 * Shows the home-service menu of nine tiles and opens each one's page in ServiceActivity.
 * inflaterView supplies the layout. Each field bound with click set is a tile whose taps reach
 * widgetClick. widgetClick builds an intent with the tile's string resource as title and a fixed
 * page address as url. The addresses share one host and differ only in the list number in the
 * path.
 */
package com.ixtabex.inforport.service.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.service.activity.ServiceActivity;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

/**
 * 便民服务-家政服务
 */
public class DomesticServiceFragment extends KJFragment {

	/**
	 * A tile opens a page only if its id also has a case in widgetClick; ids without a case fall
	 * to the default branch and do nothing.
	 */
	@BindView(id = R.id.lock_lt, click = true)
	private LinearLayout lock_lt;
	@BindView(id = R.id.gas_lt, click = true)
	private LinearLayout gas_lt;
	@BindView(id = R.id.computer_it, click = true)
	private LinearLayout computer_it;
	@BindView(id = R.id.milk_lt, click = true)
	private LinearLayout milk_lt;
	@BindView(id = R.id.water_lt, click = true)
	private LinearLayout water_lt;
	@BindView(id = R.id.dry_cleaning_lt, click = true)
	private LinearLayout dry_cleaning_lt;
	@BindView(id = R.id.air_conditioning_lt, click = true)
	private LinearLayout air_conditioning_lt;
	@BindView(id = R.id.clean_lt, click = true)
	private LinearLayout clean_lt;
	@BindView(id = R.id.move_lt, click = true)
	private LinearLayout move_lt;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_domestic_service,
				container, false);
	}

	@Override
	public void widgetClick(View v) {
		// Each tile opens ServiceActivity with a title and a url extra, the two keys it reads;
		// 送奶 has no page yet and sends no url.
		super.widgetClick(v);
		// A new intent is made on each tap, so extras from one tile never carry into the next.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.lock_lt:
			// Title text comes from string resources while each url is a literal, so changing a
			// page address means editing this switch.
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title", getResources().getString(R.string.lock));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-21-1.html");
			// startActivity goes through the host activity, so the fragment must be attached when
			// a tap arrives.
			getActivity().startActivity(intent);
			break;
		case R.id.gas_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title", getResources().getString(R.string.gas));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-38-1.html");
			getActivity().startActivity(intent);
			break;
		case R.id.computer_it:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.computer_repair));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-27-1.html");
			getActivity().startActivity(intent);
			break;
		case R.id.clean_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title", getResources().getString(R.string.clean));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-31-1.html");
			getActivity().startActivity(intent);
			break;
		case R.id.air_conditioning_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.air_conditioning_repsir));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-33-1.html");
			getActivity().startActivity(intent);
			break;
		case R.id.dry_cleaning_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.dry_cleaning));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-37-1.html");
			getActivity().startActivity(intent);
			break;
		case R.id.water_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title", getResources().getString(R.string.water));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-22-1.html");
			getActivity().startActivity(intent);
			break;
		case R.id.move_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title", getResources().getString(R.string.move));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-25-1.html");
			getActivity().startActivity(intent);
			break;
		// With no url extra put here, ServiceActivity reads null for url and passes that to
		// loadUrl.
		case R.id.milk_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title", getResources().getString(R.string.milk));
			getActivity().startActivity(intent);
			break;
		// Taps from any other view land here and are ignored.
		default:
			break;
		}

	}
}
