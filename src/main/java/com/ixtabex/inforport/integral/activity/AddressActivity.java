/*
 * Edits a delivery address and stores it in the "lyxxg_sp" preferences. initData fills the four
 * text fields from saved values. initWidget then builds three cascading spinners: picking a
 * province reloads the city list, and picking a city reloads the district list. Each level
 * preselects the entry whose name matches the saved one. The selection listeners keep the
 * province, city and zone strings current. When the use button is pressed, Save validates the text
 * fields, writes everything back and finishes the screen.
 */
package com.ixtabex.inforport.integral.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.utils.City;
import com.ixtabex.inforport.common.utils.PatternUtil;
import com.ixtabex.inforport.common.utils.Province;
import com.ixtabex.inforport.common.utils.Util;
import com.ixtabex.inforport.common.utils.Zone;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.widget.ClearEditText;

/**
 * 选择收货地址
 */
public class AddressActivity extends KJActivity {
	@BindView(id = R.id.name)
	private ClearEditText mNammeEdt;
	@BindView(id = R.id.phone)
	private ClearEditText mPhoneEdt;
	@BindView(id = R.id.address)
	private ClearEditText mAddressEdt;
	@BindView(id = R.id.post_codeEt)
	private ClearEditText mPostCodeEdt;
	@BindView(id = R.id.district_spinner)
	private Spinner sparea;
	@BindView(id = R.id.city_spinner)
	private Spinner spcity;
	@BindView(id = R.id.province_spinner)
	private Spinner spprovince;
	@BindView(id = R.id.use_btn,click = true)
	private Button mUseBtn;
	
	/**
	 * provinces and provinceName are filled in the same loop, so index i in one matches index i in
	 * the other; the spinner's position is used directly as an index into provinces.
	 */
	private List<Province> provinces = new ArrayList<Province>();
	private List<String> provinceName = new ArrayList<String>();
	private ArrayAdapter<String> pAdapter;
	/**
	 * cityName is the list behind cAdapter, so it is cleared and refilled in place, while cities
	 * is replaced by each lookup.
	 */
	private List<City> cities = new ArrayList<City>();
	private List<String> cityName = new ArrayList<String>();
	private ArrayAdapter<String> cAdapter;
	/**
	 * zoneName backs zAdapter the same way; zones is reassigned on every city selection.
	 */
	private List<Zone> zones = new ArrayList<Zone>();
	private List<String> zoneName = new ArrayList<String>();
	private ArrayAdapter<String> zAdapter;
	private String name,phone,address;
	/**
	 * These start as the saved names, which are used for preselection. The selection listeners
	 * then overwrite them with the current choice, and Save writes whatever they hold.
	 */
	private String province, city, zone;
	/**
	 * Indices to preselect; each stays 0 when no saved name matches, so the first entry is chosen.
	 */
	private int pInt , cInt , zInt;
	private String post_code;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_buyer_address);
	}

	@Override
	public void initData() {
		// Values may be null, so the matching loops below check for null before comparing.
		province = PreferenceHelper.readString(aty, "lyxxg_sp", "province");
		city = PreferenceHelper.readString(aty, "lyxxg_sp", "city");
		zone = PreferenceHelper.readString(aty, "lyxxg_sp", "zone");
		name = PreferenceHelper.readString(aty, "lyxxg_sp", "name");
		phone = PreferenceHelper.readString(aty, "lyxxg_sp", "phone");
		address = PreferenceHelper.readString(aty, "lyxxg_sp", "address");
		post_code = PreferenceHelper.readString(aty, "lyxxg_sp", "post_code");
		mNammeEdt.setText(name);
		mPhoneEdt.setText(phone);
		mAddressEdt.setText(address);
		mPostCodeEdt.setText(post_code);
		super.initData();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// Called before the region lookups below.
		Util.getDB(AddressActivity.this, true);
		provinces = Util.getProvices();
		// If two provinces share the saved name, the later index wins, because pInt is overwritten
		// on each match.
		for(int i = 0 ; i < provinces.size() ; i++){
			if(province != null){
				if(province.equals(provinces.get(i).getName())){
					pInt = i;
				}
			}
			provinceName.add(provinces.get(i).getName());
		}
		// The city and district adapters start over empty lists; they are filled only by the
		// selection listeners.
		pAdapter = new ArrayAdapter<String>(aty,
				android.R.layout.simple_dropdown_item_1line, provinceName);
		cAdapter = new ArrayAdapter<String>(aty,
				android.R.layout.simple_dropdown_item_1line, cityName);
		zAdapter = new ArrayAdapter<String>(aty,
				android.R.layout.simple_dropdown_item_1line, zoneName);
		
		spprovince.setAdapter(pAdapter);
		// The province index is set before the listener is attached; the spinner's first selection
		// event then loads that province's cities.
		spprovince.setSelection(pInt);
		spprovince.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reset so that a province without the saved city selects its first city. Example:
				// saved city at index 2 of province A gives cInt 2; switching to province B, which
				// lacks that city, gives 0.
				cInt = 0;
				cityName.clear();
				// position indexes provinces because provinceName was built in the same order.
				cities = Util.getCity(provinces.get(position).getId());
				for(int i = 0 ; i < cities.size() ; i++){
					if(city != null){
						if(city.equals(cities.get(i).getName())){
							cInt = i;
						}
					}
					cityName.add(cities.get(i).getName());
				}
				province = spprovince.getSelectedItem().toString();
				spcity.setAdapter(cAdapter); // 重设适配器，选中位置不变时也会触发选择事件
				spcity.setSelection(cInt);
				cAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				province = spprovince.getSelectedItem().toString();
			}
		});

		spcity.setAdapter(cAdapter);
		spcity.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				zInt = 0;
				zones.clear();
				zoneName.clear();
				// cities was refilled by the province listener in the same order as cityName, so
				// position picks the matching city.
				zones = Util.getZone(Integer.valueOf(cities.get(position).getId()));
				for(int i = 0 ; i < zones.size() ; i++){
					Log.i("zone", "zone"+zone);
					if(zone != null){
						if(zone.equals(zones.get(i).getName())){
							zInt = i;
						}
					}
					zoneName.add(zones.get(i).getName());
				}
				// Read after the zone list is rebuilt, so city holds the name shown in the
				// spinner.
				city = spcity.getSelectedItem().toString();
				sparea.setAdapter(zAdapter); // 同上
				sparea.setSelection(zInt);
				zAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		sparea.setAdapter(zAdapter);
		sparea.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// onNothingSelected below leaves zone unchanged, so it keeps its earlier value
				// until a district is picked.
				zone = sparea.getSelectedItem().toString();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	   }
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		case R.id.use_btn:
			Save();
			break;
		}
	}
	/**
	 * 信息是否完整
	 */
	private void Save(){
		// Checks run in order. The first failure sets an error on that field and returns, so
		// nothing is saved until every check passes.
		if(TextUtils.isEmpty(mNammeEdt.getText())){
			mNammeEdt.setError("姓名不能为空！");
			return;
		}
		// Counts characters: a one-character name such as "A" is rejected here.
		if(mNammeEdt.getText().toString().length() < 2){
			mNammeEdt.setError("姓名不少于2个字！");
			return;
		}
		if(!PatternUtil.checkUesrname(mNammeEdt.getText().toString())){
			mNammeEdt.setError("姓名中不能包含特殊字符！");
			return;
		}
		if(TextUtils.isEmpty(mPhoneEdt.getText())){
			mPhoneEdt.setError("电话不能为空！");
			return;
		}
		// Only length is checked for the phone; seven characters of any kind pass.
		if(mPhoneEdt.getText().toString().length() < 7){
			mPhoneEdt.setError("电话号码不少于7位！");
			return;
		}
		if(TextUtils.isEmpty(mAddressEdt.getText())){
			mAddressEdt.setError("地址不能为空！");
			return;
		}
		// The address goes through the same character check as the name before its length check,
		// so a short address with special characters gets the character error.
		if(!PatternUtil.checkUesrname(mAddressEdt.getText().toString())){
			mAddressEdt.setError("地址中不能包含特殊字符");
			return;
		}
		if(mAddressEdt.getText().toString().length() < 5){
			mAddressEdt.setError("地址不少于5个字！");
			return;
		}
		if(TextUtils.isEmpty(mPostCodeEdt.getText())){
			mPostCodeEdt.setError("邮编不能为空！");
			return;
		}
		// Exactly six characters are required; both "12345" and "1234567" are rejected.
		if(mPostCodeEdt.getText().toString().length() != 6){
			mPostCodeEdt.setError("邮政编码不足6位！");
			return;
		}
		// Region values come from the listener-maintained strings, not from reading the spinners
		// here.
		PreferenceHelper.write(aty, "lyxxg_sp", "province", province);
		PreferenceHelper.write(aty, "lyxxg_sp", "city", city);
		PreferenceHelper.write(aty, "lyxxg_sp", "zone", zone);
		PreferenceHelper.write(aty, "lyxxg_sp", "name", mNammeEdt.getText().toString());
		PreferenceHelper.write(aty, "lyxxg_sp", "phone", mPhoneEdt.getText().toString());
		PreferenceHelper.write(aty, "lyxxg_sp", "address", mAddressEdt.getText().toString());
		PreferenceHelper.write(aty, "lyxxg_sp", "post_code", mPostCodeEdt.getText().toString());
		// The screen closes only after all seven keys have been written.
		AddressActivity.this.finish();
	}
}
