/*
 * Shows the life-service menu of eight tiles and opens each one's web page in ServiceActivity.
 * Taps on the fields bound with click set reach widgetClick. Its switch picks the tile's
 * string-resource title and fixed page address. Unlike the home-service menu, every tile here
 * sends a url.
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
 * 便民服务-生活服务
 */
public class LifeServiceFragment extends KJFragment {

	@BindView(id = R.id.primary_school_lt, click = true)
	private LinearLayout primary_school_lt;
	@BindView(id = R.id.accumulation_fund_lt, click = true)
	private LinearLayout accumulation_fund_lt;
	@BindView(id = R.id.hospital_registered_lt, click = true)
	private LinearLayout hospital_registered_lt;
	@BindView(id = R.id.logistics_lt, click = true)
	private LinearLayout logistics_lt;

	@BindView(id = R.id.bus_query_lt, click = true)
	private LinearLayout bus_query_lt;
	@BindView(id = R.id.courier_company_lt, click = true)
	private LinearLayout courier_company_lt;
	@BindView(id = R.id.pharmacy_lt, click = true)
	private LinearLayout pharmacy_lt;
	@BindView(id = R.id.medical_institution_lt, click = true)
	private LinearLayout medical_institution_lt;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_life_service, container,
				false);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Each tile opens ServiceActivity with a title and a url extra, the two keys it reads.
		Intent intent = new Intent();
		// Cases are matched by view id, so their order does not matter; ids with no case fall to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.primary_school_lt:
			// 学区分配
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.school_partition));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/xxhp.htm");
			// startActivity goes through the host activity, so a tap must arrive while the
			// fragment is attached.
			getActivity().startActivity(intent);
			break;
		case R.id.accumulation_fund_lt:
			// 公积金
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.accumulation_fund));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/gjjcx.htm");
			getActivity().startActivity(intent);
			break;
		// This tile is titled from R.string.illegal and points at a different host from the other
		// tiles.
		case R.id.hospital_registered_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title", getResources().getString(R.string.illegal));
			intent.putExtra("url", "http://cha.wcar.net.cn/uc#index");
			getActivity().startActivity(intent);
			break;
		// None of these tile addresses begins with the start pages that ServiceActivity checks on
		// back, so back from them walks history normally.
		case R.id.bus_query_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.bus_query));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/gjcx.htm");
			getActivity().startActivity(intent);
			break;
		case R.id.courier_company_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.courier_company));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-4-1.html");
			getActivity().startActivity(intent);
			break;
		case R.id.pharmacy_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title", getResources().getString(R.string.pharmacy));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-18-1.html");
			getActivity().startActivity(intent);
			break;
		case R.id.medical_institution_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.medical_institution));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-5-1.html");
			getActivity().startActivity(intent);
			break;
		case R.id.logistics_lt:
			intent.setClass(getActivity(), ServiceActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.logistics));
			intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-56-1.html");
			getActivity().startActivity(intent);
			break;

		// Taps from views without a case are ignored.
		default:
			break;
		}

	}
}
