/*
 * Order screen showing the product from the launching intent (name, image, price) and the delivery
 * contact and address from the "lyxxg_sp" preferences. initData runs again on every onResume, so
 * an address entered in AddressActivity shows up when the user returns. When a stored address
 * exists it joins province, city, zone and address into one line and forwards that line with the
 * product data to ConfirmOrderActivity. It also publishes itself in the static instance so
 * ConfirmOrderActivity can close it after a successful order.
 */
package com.ixtabex.inforport.phone.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.integral.activity.AddressActivity;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class OrderActivity extends KJActivity {
	@BindView(id = R.id.good_name_tv)
	private TextView mPhoneName;
	@BindView(id = R.id.price_tv)
	private TextView mUnitPrice;
	@BindView(id = R.id.prices_tv)
	private TextView mPrice;
	@BindView(id = R.id.customer_name)
	private TextView mCustomer;
	@BindView(id = R.id.address_lt)
	private LinearLayout mAddressLayout;
	@BindView(id = R.id.customer_phone)
	private TextView mCustomerPhone;
	@BindView(click = true, id = R.id.address)
	private LinearLayout mAddress;
	@BindView(id = R.id.customer_address)
	private TextView mCustomer_address;
	@BindView(id = R.id.send_order, click = true)
	private Button mSendOrder;
	@BindView(id = R.id.arrow)
	private ImageView arrow;
	@BindView(id = R.id.write_lt, click = true)
	private LinearLayout mWriteMessage;
	@BindView(id = R.id.phone_img)
	private ImageView mPhoneImg;
	private ImageLoader imageLoader;
	private String img;
	private String price;
	private String mobileId;
	private String phoneName;
	private String address;
	private String province;
	private String city;
	private String zone;
	private String name;
	private String phone;
	private String mAddressDetial;
	/**
	 * Set in initData and read by ConfirmOrderActivity, which calls finish on it once an order
	 * succeeds.
	 */
	public static OrderActivity instance = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_order);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here refreshes the address block after AddressActivity saves new details.
		initData();
	}

	@Override
	public void initData() {
		instance = this;
		imageLoader = new ImageLoader(aty);
		Intent intent = getIntent();
		mobileId = intent.getStringExtra("mobileId");
		img = intent.getStringExtra("img");
		price = intent.getStringExtra("price");
		phoneName = intent.getStringExtra("moble_name");
		mPhoneName.setText(intent.getStringExtra("moble_name"));
		mUnitPrice.setText(intent.getStringExtra("price"));
		// The unit price and total fields both show the intent's price unchanged.
		mPrice.setText(intent.getStringExtra("price"));
		province = PreferenceHelper.readString(aty, "lyxxg_sp", "province");
		city = PreferenceHelper.readString(aty, "lyxxg_sp", "city");
		zone = PreferenceHelper.readString(aty, "lyxxg_sp", "zone");
		name = PreferenceHelper.readString(aty, "lyxxg_sp", "name");
		phone = PreferenceHelper.readString(aty, "lyxxg_sp", "phone");
		address = PreferenceHelper.readString(aty, "lyxxg_sp", "address");
		// An empty image URL shows the portrait drawable instead of loading.
		if (!img.equals("")) {
			imageLoader.DisplayImage(img, mPhoneImg, false);
		} else {
			mPhoneImg.setImageResource(R.drawable.ic_portrait);
		}
		// Only a missing (null) address hides the address block and shows the prompt row; an empty
		// stored address still takes this branch.
		if(address!=null){
			mAddressLayout.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.VISIBLE);
			mWriteMessage.setVisibility(View.GONE);
			mCustomer.setText(name);
			mCustomerPhone.setText(phone);
			// The parts are joined with two spaces each, for example province "A", city "B", zone
			// "C", address "D" gives "A  B  C  D".
			mCustomer_address.setText(province + "  " + city + "  " + zone
					+ "  " + address);
			// Reading the text back keeps the exact joined string that is forwarded as
			// mAddressDetial.
			mAddressDetial = mCustomer_address.getText().toString();
		}else{
			mAddressLayout.setVisibility(View.GONE);
			arrow.setVisibility(View.GONE);
			mWriteMessage.setVisibility(View.VISIBLE);
		}

		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		// The prompt row and the address row both fall through to open AddressActivity.
		case R.id.write_lt:
		case R.id.address:
			intent.setClass(aty, AddressActivity.class);
			startActivity(intent);
			break;
		case R.id.send_order:
			// Uses the address read by the latest initData, so an order can only proceed once an
			// address has been saved.
			if(address!=null){
				intent.setClass(this, ConfirmOrderActivity.class);
				intent.putExtra("mobileId", mobileId);
				intent.putExtra("price", price);
				intent.putExtra("phoneName", phoneName);
				intent.putExtra("mAddressDetial", mAddressDetial);
				startActivity(intent);
			}else{
				ViewInject.toast(getString(R.string.please_write));
			}
			break;

		default:
			break;
		}
	}

}
