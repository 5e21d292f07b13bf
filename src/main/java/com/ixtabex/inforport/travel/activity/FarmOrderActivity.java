/*
 * Shows a freshly created farm-stay order and submits it. initData reads image, order number,
 * title and price from the Intent that FarmDetailActivity builds, and it fills the views right
 * away, with no network call on open. The send button runs payForOrder, which posts a submitOrder
 * request with the token, order number and price. It then toasts either the server's failure
 * message or a success string.
 */
package com.ixtabex.inforport.travel.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.travel.bean.PayforOrderReq;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;

public class FarmOrderActivity extends KJActivity{
    @BindView(id = R.id.farm_title_tv)
    private TextView mFarmTitleTv;
    @BindView(id = R.id.order_no_tv)
    private TextView mOrderNo;
    @BindView(id = R.id.price_tv)
    private TextView mPriceTv;
    @BindView(id = R.id.prices_tv)
    private TextView mPricesTv;
    @BindView(id = R.id.farm_img)
    private ImageView mFarmIv;
    @BindView(click = true,id = R.id.send_order)
    private Button mPayBtn;

    /**
     * Static and shared by all instances; set from the application object in initData and read by
     * payForOrder.
     */
    public static boolean isLogin;
    public static String token;

    private Gson mGson = new Gson();
    /**
     * All three come straight from Intent extras; price stays a string and is sent unchanged as
     * the money field.
     */
    private String img,orderNo,price;
    private ImageLoader imageLoader;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_farm_order);
    }

    @Override
    public void initData() {
        super.initData();
        imageLoader = new ImageLoader(aty);
        Intent intent = getIntent();
        img = intent.getStringExtra("img");
        orderNo = intent.getStringExtra("orderNo");
        price = intent.getStringExtra("price");
        isLogin = InforPortApplication.getInstance().isLogin();
        token = InforPortApplication.getInstance().getToken();

        mFarmTitleTv.setText(intent.getStringExtra("title"));
        // Both price fields show the same string with 元 appended; for example, a price of "88"
        // shows "88元" in each.
        mPriceTv.setText(intent.getStringExtra("price")+"元");
        mPricesTv.setText(intent.getStringExtra("price")+"元");
        mOrderNo.setText(orderNo);

        // An empty image string falls back to the bundled placeholder drawable; any other value is
        // loaded through the ImageLoader.
        if (!img.equals("")){
            imageLoader.DisplayImage(img, mFarmIv, false);
        }else {
            mFarmIv.setImageResource(R.drawable.ic_portrait);
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.send_order:
                payForOrder();
                break;
        }
    }

    private void payForOrder(){
        // Uses the login state captured in initData rather than reading it again at click time.
        if (isLogin) {
            if (SystemTool.checkNet(this)) {
                showProgressDialog(getString(R.string.common_loading));
                String requestUrl =   " https://api.portal.example/api/nongjiale.php";
                HttpParams mHttpParams = new HttpParams();
                WxRequest<PayforOrderReq> mRequest = new WxRequest<PayforOrderReq>();
                PayforOrderReq payReq = new PayforOrderReq();
                payReq.setToken(token);
                payReq.setOrderNo(orderNo);
                // Money is the price extra exactly as received, for example "88", with no parsing
                // or rounding.
                payReq.setMoney(price);
                mRequest.setMethodName("submitOrder");
                mRequest.setObjectData(payReq);
                String request = mGson.toJson(mRequest);
                mHttpParams.put(request);
                KJHttp mHttp = new KJHttp();
                mHttp.post(requestUrl, mHttpParams, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        dismissProgressDialog();
                        Log.i("Book", "出参：" + t);
                        // Parsed as the raw WxResponse type, so only result and message are used
                        // and any object data is ignored.
                        WxResponse mResponse = mGson.fromJson(t,
                                new TypeToken<WxResponse>() {
                                }.getType());
                        if (mResponse.getResult().equals("fail")) {
                            ViewInject.toast(mResponse.getMessage());
                        } else {
                            // Success only shows a toast; the activity stays open.
                            ViewInject.toast(getString(R.string.book_success));
                            new Intent();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        dismissProgressDialog();
                        ViewInject.toast(strMsg);
                    }
                });
            } else {
                ViewInject.toast(getString(R.string.net_unavalaible));
            }
        } else {
            ViewInject.toast(getString(R.string.nologin));
        }
    }
}
