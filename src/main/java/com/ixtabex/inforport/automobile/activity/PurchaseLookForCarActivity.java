/*
 * Shows a paged list of cars, filtered by brand, price, level and a search word, and lets a
 * logged-in user sign up to buy one. Each page is fetched with a JSON "getAuto" request and
 * appended to a list that the adapter shares. Pull-to-refresh, the search icon and every condition
 * pick reset paging to page 1 before fetching again. The three condition lists load once in
 * initData and feed popup pickers anchored under the tab bar. The adapter calls back into buyCar,
 * which posts an "enroll" request or, without a login, sends the user to LoginActivity.
 */
package com.ixtabex.inforport.automobile.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.automobile.adapter.AutoConAdapter;
import com.ixtabex.inforport.automobile.adapter.LookForCarAdapter;
import com.ixtabex.inforport.automobile.bean.Auto;
import com.ixtabex.inforport.automobile.bean.AutoCon;
import com.ixtabex.inforport.automobile.bean.AutoRequest;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;
import com.ixtabex.inforport.common.bean.Enroll;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;

import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.widget.KJListView;
import org.kymjs.kjframe.widget.KJRefreshListener;

/**
 * 看车
 *
 */
public class PurchaseLookForCarActivity extends KJActivity implements LookForCarAdapter.BuyCar {

    /**
     * Its text is read into key on every getAutoList call, so it applies to page loads too, not
     * only to a search click.
     */
    @BindView(id = R.id.searchEt)
    private EditText mSearchEt;
    @BindView(id = R.id.lookForCarLv, click = false)
    private KJListView mListView;
    /**
     * Condition popups are shown as drop-downs anchored just below this tab bar.
     */
    @BindView(id = R.id.tabLayout, click = false)
    private LinearLayout mTabLayout;
    @BindView(id = R.id.brandTv, click = false)
    private TextView mBrandTv;

    @BindView(id = R.id.priceTv, click = false)
    private TextView mPriceTv;
    @BindView(id = R.id.levelTv, click = false)
    private TextView mLevelTv;
    /**
     * Views bound with click = true are routed to widgetClick.
     */
    @BindView(id = R.id.brandLayout, click = true)
    private LinearLayout mBrandLayout;
    @BindView(id = R.id.priceLayout, click = true)
    private LinearLayout mPriceLayout;
    @BindView(id = R.id.levelLayout, click = true)
    private LinearLayout mLevelLayout;
    @BindView(id = R.id.searchIv, click = true)
    private ImageView mSearchIv;


    /**
     * Which condition tab was opened last: 1 brand, 2 price, 3 level. It is set in widgetClick
     * before a popup opens, and showPop reads it to choose which filter a picked row sets.
     */
    private int categoryType = 1;
    private Gson mGson = new Gson();
    private LookForCarAdapter mAdapter;
    /**
     * brand, price and level hold the conId of the picked condition and are empty until one is
     * picked. All three, plus key, go into every AutoRequest.
     */
    private String brand = "";
    private String price = "";
    private String level = "";
    private String key = "";
    /**
     * The 1-based page to request next. Each page asks for pageSize rows.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Total rows reported by the last list response. onLoadMore compares it with pageIndex *
     * pageSize to decide whether another page exists.
     */
    private int rowsCount = 0;
    private int pageCount = 0;
    /**
     * The adapter holds this same list, so it is only cleared or appended in place, each time
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Auto> mAutos = new ArrayList<Auto>();
    /**
     * mBrands, mPrices and mLevels stay null until their getTypes response arrives, so widgetClick
     * checks for null and empty before showing a popup.
     */
    private ArrayList<AutoCon> mBrands;
    private ArrayList<AutoCon> mPrices;
    private ArrayList<AutoCon> mLevels;
    /**
     * The most recently built popup. Each show replaces it, and the touch and item handlers
     * dismiss whichever one is current.
     */
    private PopupWindow mConditionPopupWindow;
    /**
     * Static, and refreshed from the application in onResume, so buyCar sees a login made in
     * LoginActivity once this screen resumes.
     */
    public static boolean isLogin = false;
    private String token;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_purchase_look_for_car);
    }

    @Override
    public void initData() {
        super.initData();
        // The activity itself is passed as the BuyCar callback, so buy actions in list rows reach
        // buyCar below.
        mAdapter = new LookForCarAdapter(this, mAutos

                , this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
          public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(PurchaseLookForCarActivity.this,
                        NewsDetailActivity.class);
                // The item is read at position - 1, so row positions reported by the list are one
                // ahead of adapter indices.
                intent.putExtra("url", mAdapter.getItem(position - 1).getAutoUrl());
                intent.putExtra("content", mAdapter.getItem(position - 1).getAutoTitle());
                intent.putExtra("img", mAdapter.getItem(position - 1).getAutoImg());
                startActivity(intent);

            }
        });

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setOnRefreshListener(new KJRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh turns load-more back on, empties the list, returns to page 1 and
                // fetches again with the current filters and search text.
                mListView.setPullLoadEnable(true);
                mListView.stopRefreshData();
                pageIndex = 1;
                mAutos.clear();
                mAdapter.notifyDataSetChanged();
                getAutoList();
            }

            @Override
            public void onLoadMore() {
                // Example with rowsCount 25 and pageSize 10: at page 1, 25 > 10 loads page 2; at
                // page 2, 25 > 20 loads page 3; at page 3, 25 > 30 fails, so a toast shows and
                // load-more is turned off.
                if (rowsCount > pageIndex * pageSize) {
                    mListView.stopRefreshData();
                    pageIndex++;
                    getAutoList();
                } else {
                    ViewInject.toast(getString(R.string.no_more_data));
                    mListView.setPullLoadEnable(false);
                }
            }
        });
        // The first page and the three condition lists are requested at once, and their callbacks
        // may arrive in any order. The "type" request fills mLevels.
        getAutoList();
        getTypes("brand");
        getTypes("price");
        getTypes("type");

    }

    @Override
    protected void onResume() {
        super.onResume();
        isLogin = InforPortApplication.getInstance().isLogin();
        token = InforPortApplication.getInstance().getToken();

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Unlike price and level, the brand tab shows nothing at all while mBrands is not
            // loaded yet. Brands use the grid popup.
            case R.id.brandLayout:
                categoryType = 1;
                if (mBrands != null && mBrands.size() > 0) {
                    showPopup(mBrands);
                }


                break;
            case R.id.priceLayout:
                categoryType = 2;
                if (mPrices != null && mPrices.size() > 0) {
                    showPop(mPrices);
                } else {
                    ViewInject.toast("正在查询价格条件...");
                }
                break;
            case R.id.levelLayout:
                categoryType = 3;
                if (mLevels != null && mLevels.size() > 0) {
                    showPop(mLevels);
                } else {
                    ViewInject.toast("正在查询级别条件...");
                }
                break;
            // A search starts again from page 1, and getAutoList picks up the new text from
            // mSearchEt.
            case R.id.searchIv:
                pageIndex = 1;
                mAutos.clear();
                mAdapter.notifyDataSetChanged();
                getAutoList();
                break;

        }
    }

    /**
     * 查询 条件
     *
     * @param type
     */
    @SuppressWarnings("unchecked")
    private void getTypes(final String type) {
        // With no network nothing is sent and no message is shown. A "fail" result leaves the
        // matching list as it was.
        if (SystemTool.checkNet(PurchaseLookForCarActivity.this)) {
            HttpParams mHttpParams = new HttpParams();
            WxRequest<String> mWxRequest = new WxRequest<String>();
            mWxRequest.setMethodName("getQueryCondition");
            mWxRequest.setObjectData(type);
            String request = mGson.toJson(mWxRequest);
            mHttpParams.put(request);
            Log.i("Auto", "入参：" + request);
            KJHttp mHttp = new KJHttp();
            mHttp.post("https://api.autoport.example/api/qiche.php", mHttpParams, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    WxResponse<ListResponse<AutoCon>> mWxResponse = mGson
                            .fromJson(
                                    t,
                                    new TypeToken<WxResponse<ListResponse<AutoCon>>>() {
                                    }.getType());
                    if (!mWxResponse.getResult().equals(
                            "fail")) {
                        // Only "brand" and "price" are matched by name, so any other type string
                        // fills mLevels.
                        if (type.equals("brand")) {
                            mBrands = mWxResponse.getObjectData().getDataList();
                        } else if (type.equals("price")) {
                            mPrices = mWxResponse.getObjectData().getDataList();
                        } else {
                            mLevels = mWxResponse.getObjectData().getDataList();
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取汽车列表
     */
    @SuppressWarnings({"unchecked", "unused"})
    private void getAutoList() {
        key = mSearchEt.getText().toString();
        if (SystemTool.checkNet(PurchaseLookForCarActivity.this)) {
            HttpParams mHttpParams = new HttpParams();
            WxRequest<AutoRequest> mWxRequest = new WxRequest<AutoRequest>();
            AutoRequest mAutoRequest = new AutoRequest(brand, price, level, key);
            mAutoRequest.setPageIndex(pageIndex + "");
            // On a first-page request, load-more is turned back on in case an earlier load-more
            // turned it off.
            if (pageIndex == 1)
                mListView.setPullLoadEnable(true);
            mAutoRequest.setPageSize(pageSize + "");
            mWxRequest.setMethodName("getAuto");
            mWxRequest.setObjectData(mAutoRequest);
            // String.replace here is literal, so each pair of backslash characters in the JSON
            // text becomes one before the request is sent.
            String request = mGson.toJson(mWxRequest).replace("\\\\", "\\");
            mHttpParams.put(request);
            Log.i("Auto", "入参：" + request);
            KJHttp mHttp = new KJHttp();
            mHttp.post("https://api.autoport.example/api/qiche.php", mHttpParams, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    Log.i("Auto", "出参：" + t);
                    WxResponse<ListResponse<Auto>> mWxResponse = mGson.fromJson(t, new TypeToken<WxResponse<ListResponse<Auto>>>() {
                    }.getType());
                    if (mWxResponse.getResult().equals("fail")) {
                        ViewInject.toast(mWxResponse.getMessage());
                    } else {
                        // Both counts arrive as strings. Integer.valueOf throws
                        // NumberFormatException if one is not a plain integer.
                        rowsCount = Integer.valueOf(mWxResponse.getObjectData().getRowsCount());
                        pageCount = Integer.valueOf(mWxResponse.getObjectData().getPageCount());
                        ArrayList<Auto> mTempList = mWxResponse.getObjectData().getDataList();
                        // When a page has no dataList, nothing is appended and the user is told
                        // there is no more data.
                        if (mTempList != null) {
                            mAutos.addAll(mTempList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ViewInject.toast(getString(R.string.no_more_data));
                        }
                    }

                }
            });
        } else {
            ViewInject.toast(getString(R.string.net_unavalaible));
        }

    }

    @Override
    public void buyCar(String id) {
        // isLogin and token come from the last onResume.
        if (isLogin) {

            if (SystemTool.checkNet(PurchaseLookForCarActivity.this)) {
                HttpParams mHttpParams = new HttpParams();
                WxRequest<Enroll> mWxRequest = new WxRequest<Enroll>();
                Enroll mEnroll = new Enroll();
                mEnroll.setToken(token);
                // The request names the action "maiche" and passes the car id from the adapter as
                // matterId.
                mEnroll.setType("maiche");
                mEnroll.setMatterId(id);
                mWxRequest.setMethodName("enroll");
                mWxRequest.setObjectData(mEnroll);
                String request = mGson.toJson(mWxRequest);
                mHttpParams.put(request);
                KJHttp mHttp = new KJHttp();
                mHttp.post("https://api.autoport.example/api/common.php", mHttpParams, new HttpCallBack() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // The raw WxResponse type is used because only the result and message are
                        // read.
                        WxResponse mResponse = mGson.fromJson(t,
                                new TypeToken<WxResponse>() {
                                }.getType());
                        if (mResponse.getResult().equals(
                                "fail")) {
                            ViewInject.toast(mResponse.getMessage());
                        } else {
                            ViewInject.toast(getString(R.string.enroll_success));
                        }
                    }
                });
            } else {
                ViewInject.toast(getString(R.string.net_unavalaible));
            }
        } else {
            ViewInject.toast(getString(R.string.nologin));
            // FROM_WHICH is set before LoginActivity starts, so the login flow can tell it was
            // opened from this buy action.
            AppConfig.FROM_WHICH=AppConfig.FROM_LOOK_BUYCAR;
            Intent intent=new Intent(this,LoginActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 展示 popup listview
     */
    private void showPop(final ArrayList<AutoCon> mList) {
        // Builds a list popup for price or level. A row pick sets the filter that categoryType
        // names, then reloads from page 1.
        View mView = getLayoutInflater().inflate(R.layout.popup_conditions_lv,
                null);
        LinearLayout mLayout = (LinearLayout) mView
                .findViewById(R.id.conditionsLayout);
        // A touch on the outer layout closes the popup. Returning false lets the touch go on to
        // the views under it.
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mConditionPopupWindow != null) {
                    mConditionPopupWindow.dismiss();

                }
                return false;
            }
        });
        ListView mListView = (ListView) mView.findViewById(R.id.regionLv);
        mListView.setAdapter(new AutoConAdapter(PurchaseLookForCarActivity.this, mList));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // For categoryType 1, or any other value, no filter changes, but the list is still
                // cleared and reloaded below.
                switch (categoryType) {

                    case 2:
                        mPriceTv.setText(mList.get(position).getConName());
                        price = mList.get(position).getConId();
                        break;
                    case 3:
                        mLevelTv.setText(mList.get(position).getConName());
                        level = mList.get(position).getConId();
                        break;
                    default:

                        break;
                }
                // The list is cleared and the page reset before getAutoList, so the new first page
                // is not appended to old results.
                mAutos.clear();
                mAdapter.notifyDataSetChanged();
                pageIndex = 1;
                mConditionPopupWindow.dismiss();
                getAutoList();
            }

        });
        // The popup fills the window and is focusable. It has a background drawable and is set
        // outside-touchable, so touches outside it close it.
        mConditionPopupWindow = new PopupWindow(mView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mConditionPopupWindow.setFocusable(true);
        mConditionPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mConditionPopupWindow.setOutsideTouchable(true);
        mConditionPopupWindow.showAsDropDown(mTabLayout);

    }

    /**
     * 展示 popup gridview
     */
    private void showPopup(final ArrayList<AutoCon> mList) {
        // Builds a grid popup for brands. A pick always sets brand, whatever categoryType holds,
        // then reloads from page 1.
        View mView = getLayoutInflater().inflate(R.layout.popup_conditions_gv,
                null);
        LinearLayout mLayout = (LinearLayout) mView
                .findViewById(R.id.conditionsLayout);
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mConditionPopupWindow != null) {
                    mConditionPopupWindow.dismiss();

                }
                return false;
            }
        });
        GridView mGridView = (GridView) mView.findViewById(R.id.regionGv);
        mGridView.setAdapter(new AutoConAdapter(PurchaseLookForCarActivity.this, mList));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mBrandTv.setText(mList.get(position).getConName());
                brand = mList.get(position).getConId();
                mAutos.clear();
                mAdapter.notifyDataSetChanged();
                pageIndex = 1;
                mConditionPopupWindow.dismiss();
                getAutoList();

            }

        });
        mConditionPopupWindow = new PopupWindow(mView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mConditionPopupWindow.setFocusable(true);
        mConditionPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mConditionPopupWindow.setOutsideTouchable(true);
        mConditionPopupWindow.showAsDropDown(mTabLayout);

    }
}
