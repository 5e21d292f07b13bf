/*
 * Shows the detail page for one item, either a cash-priced phone or a points-priced good, chosen
 * by the "point" extra of the launching Intent. initData reads the extras, shows a placeholder
 * pager, then posts a JSON request to one of two endpoints; the success callback stores the parsed
 * detail and calls updateView, which fills the text views, loads the HTML description off the main
 * thread and rebuilds the image pager from the comma-separated image list. A Timer posts to
 * mHandler every 8 seconds to advance the pager, and a page-change listener keeps currIndex and
 * the animated page counter in step. The get button sends a logged-in user to OrderActivity with
 * the loaded detail, and anyone else to LoginActivity.
 */
package com.ixtabex.inforport.integral.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.common.utils.MyImageLoader;
import com.ixtabex.inforport.integral.bean.IntegralReSponse;
import com.ixtabex.inforport.integral.sliding.widget.ViewFlow;
import com.ixtabex.inforport.phone.avtivity.OrderActivity;
import com.ixtabex.inforport.phone.bean.PhoneResponse;

import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.SystemTool;

public class IntegralDetialActivity extends KJActivity {

    /**
     * Static, so every instance shares it; refreshed from the "lyxxg_sp" preferences in initData
     * and onResume, and read by widgetClick.
     */
    public static boolean isLogin = false;
    @BindView(id = R.id.memo_tv)
    private TextView Mmemo;
    private String btn_name;
    /**
     * Resolved once when the class loads, as the external storage directory plus a fixed
     * subfolder; handed to each MyImageLoader that setViewPager creates.
     */
    private static final String FILE_PATH = Environment
            .getExternalStorageDirectory() + "/lyxxg/ads/";
    /**
     * Index of the page on screen. Both the page listener and mHandler write it, so auto-scroll
     * continues from a page the user swiped to.
     */
    private int currIndex;
    /**
     * Set only by getDetail's success callback; it stays null for goods items.
     */
    private PhoneResponse mDetail;
    /**
     * Set only by getIntegory's success callback; it stays null for phone items.
     */
    private IntegralReSponse mIntegoryDetail;
    @BindView(id = R.id.iv_nums)
    private TextView iv_num;
    /**
     * Page count of the current adapter: the image count, or 1 for the placeholder. It is never
     * zero once setViewPager has run, which the modulo in mHandler relies on.
     */
    private int topImgLength;
    @BindView(click = true, id = R.id.get_btn)
    private Button mGet;
    @BindView(id = R.id.price_tv)
    private TextView mPrice;
    @BindView(id = R.id.descTv)
    private TextView mDescTv;
    @BindView(id = R.id.join_tv)
    private TextView mJoin;
    @BindView(id = R.id.point)
    private TextView mPoint;
    @BindView(id = R.id.main_vp)
    private ViewPager mViewPager;
    private AdsPagerAdapter mAdsPagerAdapter;
    private static final int MSG_CHANGE_ITEM = 1;
    /**
     * The timer thread may not touch the ViewPager, so it posts messages here and the page change
     * runs on the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Wraps back to the first page. With 3 images, currIndex 2 becomes (2 + 1) % 3 = 0.
            // The message's what value is not checked.
            currIndex = (currIndex + 1) % topImgLength;
            mViewPager.setCurrentItem(currIndex);
        }
    };
    private String img;
    private MyImageLoader myImageLoader;
    private ArrayList<View> views = new ArrayList<View>();
    private String url;
    private String mobileId;
    private String price;
    private String mobleName;
    // auto-scroll timer; kept so that rebuilding the pager replaces it instead of adding another
    private Timer timer;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_integral_detial);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so returning from LoginActivity enables the order path without
        // restarting this screen.
        isLogin = PreferenceHelper.readBoolean(aty, "lyxxg_sp", "isLogin");
    }

    private Gson mGson = new Gson();
    @BindView(id = R.id.viewflow)
    private ViewFlow viewFlow;
    @BindView(id = R.id.mobile_name)
    private TextView mMobileName;
    private String points;

    @Override
    public void initData() {
        isLogin = PreferenceHelper.readBoolean(aty, "lyxxg_sp", "isLogin");
        Intent intent = getIntent();
        mobileId = intent.getStringExtra("id");
        btn_name = intent.getStringExtra("btn_name");
        // The same "point" extra is both the label text and the mode switch stored in points.
        mPoint.setText(intent.getStringExtra("point"));
        points = intent.getStringExtra("point");
        mGet.setText(btn_name);
        // Runs before any detail exists. strArray is still null, so the pager gets one default
        // image and the auto-scroll timer starts.
        setViewPager();
        // Only the exact value "元" loads the phone detail; every other value loads the goods
        // detail.
        if (points.equals("元")) {
            getDetail();
        } else {
            getIntegory();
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
        switch (v.getId()) {
        case R.id.get_btn:
            if (isLogin) {
                // With neither detail loaded the tap does nothing, so no Intent is built from null
                // fields.
                if (mIntegoryDetail == null && mDetail == null) {
                    break; // 详情还没有加载到
                }
                // Goods items send their point cost prefixed with "积分" as the price. Phone items
                // send the price string as the server returned it.
                if (points.equals("积分")) {
                    Intent intent = new Intent(aty, OrderActivity.class);
                    intent.putExtra("img", mIntegoryDetail.getGoods_img());
                    intent.putExtra("mobileId", mobileId);
                    intent.putExtra("moble_name", mIntegoryDetail.getGoods_name());
                    intent.putExtra("price", "积分" + mIntegoryDetail.getGoods_point());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(aty, OrderActivity.class);
                    intent.putExtra("img", mDetail.getMobile_thumb());
                    intent.putExtra("mobileId", mobileId);
                    intent.putExtra("moble_name", mDetail.getMobile_name());
                    intent.putExtra("price", mDetail.getMobile_price());
                    startActivity(intent);
                }
            } else {
                // After the toast the user goes to LoginActivity. onResume re-reads the flag on
                // return, so the next tap can proceed.
                ViewInject.toast(getString(R.string.nologin));
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            }
            break;
        default:
            break;
        }
    }


    /**
     * Loads the phone detail. It wraps mobileId in a WxRequest named "getMobileDetail", serialises
     * it with Gson and posts it as the body. Both callbacks dismiss the progress dialog. A "fail"
     * result, or a response with no objectData, shows the server message; otherwise the detail is
     * stored and updateView runs.
     */
    private void getDetail() {
        if (SystemTool.checkNet(this)) {
            showProgressDialog(getString(com.ixtabex.inforport.R.string.common_loading));
            HttpParams mHttpParams = new HttpParams();
            WxRequest<String> mRequest = new WxRequest<String>();
            mRequest.setMethodName("getMobileDetail");
            mRequest.setObjectData(mobileId);
            String request = mGson.toJson(mRequest);
            mHttpParams.put(request);
            Log.i("PhoneResponse", "入参：" + request);
            KJHttp mHttp = new KJHttp();
            mHttp.post("https://app.example/api/shoujijie.php", mHttpParams, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    dismissProgressDialog();
                    Log.i("PhoneResponse", "出参：" + t);
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                    // PhoneResponse objectData instead of a generic map.
                    WxResponse<PhoneResponse> mResponse = mGson.fromJson(t,
                            new TypeToken<WxResponse<PhoneResponse>>() {
                            }.getType());
                    if (mResponse.getResult().equals("fail")) {
                        ViewInject.toast(mResponse.getMessage());
                    } else {
                        mDetail = mResponse.getObjectData();
                        if (mDetail == null) {
                            ViewInject.toast(mResponse.getMessage());
                        } else {
                            updateView();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    dismissProgressDialog();
                    ViewInject.toast(getString(com.ixtabex.inforport.R.string.net_unavalaible));
                }
            });
        } else {
            // Without a network no request is sent, and the page keeps its placeholder image.
            ViewInject.toast(getString(com.ixtabex.inforport.R.string.net_unavalaible));
        }
    }

    /**
     * Same flow as getDetail, but it asks the shop endpoint for "getGoodsDetail" and parses the
     * result into IntegralReSponse.
     */
    private void getIntegory() {
        if (SystemTool.checkNet(this)) {
            showProgressDialog(getString(com.ixtabex.inforport.R.string.common_loading));
            HttpParams mHttpParams = new HttpParams();
            WxRequest<String> mRequest = new WxRequest<String>();
            mRequest.setMethodName("getGoodsDetail");
            mRequest.setObjectData(mobileId);
            String request = mGson.toJson(mRequest);
            mHttpParams.put(request);
            Log.i("request", "入参：" + request);
            KJHttp mHttp = new KJHttp();
            mHttp.post("https://app.example/api/shop.php", mHttpParams, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    dismissProgressDialog();
                    Log.i("Response", "出参：" + t);
                    WxResponse<IntegralReSponse> mResponse = mGson.fromJson(t,
                            new TypeToken<WxResponse<IntegralReSponse>>() {
                            }.getType());
                    if (mResponse.getResult().equals("fail")) {
                        ViewInject.toast(mResponse.getMessage());
                    } else {
                        mIntegoryDetail = mResponse.getObjectData();
                        if (mIntegoryDetail == null) {
                            ViewInject.toast(mResponse.getMessage());
                        } else {
                            updateView();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    dismissProgressDialog();
                    ViewInject.toast(getString(com.ixtabex.inforport.R.string.net_unavalaible));
                }
            });
        } else {
            ViewInject.toast(getString(com.ixtabex.inforport.R.string.net_unavalaible));
        }
    }

    /**
     * Fills the views from the detail that matches the "积分" mode, then replaces strArray with the
     * comma-split image list and rebuilds the pager. The join count is shown only for phone items.
     */
    private void updateView() {
        if (points.equals("积分")) {
            mMobileName.setText(mIntegoryDetail.getGoods_name());
            Mmemo.setText(mIntegoryDetail.getGoods_memo());
            mPrice.setText(mIntegoryDetail.getGoods_point());
            // The second setMovementMethod replaces this one. LinkMovementMethod extends
            // ScrollingMovementMethod, so links in the description are clickable and it still
            // scrolls.
            mDescTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            mDescTv.setMovementMethod(LinkMovementMethod.getInstance());
            setDesc(mIntegoryDetail.getGoods_desc());
            // For example, "a.jpg,b.jpg" splits into two paths and gives two pager pages.
            strArray = mIntegoryDetail.getGoods_img().split(",");
            System.out.println(strArray[0].toString());
            setViewPager();
        } else {
            mMobileName.setText(mDetail.getMobile_name());
            Mmemo.setText(mDetail.getMobile_intro());
            mPrice.setText(mDetail.getMobile_price());
            mJoin.setText("参与" + mDetail.getJoin_number() + "人");
            mDescTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            mDescTv.setMovementMethod(LinkMovementMethod.getInstance());
            setDesc(mDetail.getMobile_memo());
            strArray = mDetail.getMobile_img().split(",");
            System.out.println(strArray[0].toString());
            setViewPager();
        }
    }

    /**
     * 描述中的图片要联网读取，不能在主线程解析
     */
    private void setDesc(final String html) {
        // Each call starts a new thread. The parsed Spanned goes back through runOnUiThread
        // because the TextView may only be changed on the main thread.
        new Thread() {
            @Override
            public void run() {
                final Spanned desc = Html.fromHtml(html, imgGetter, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDescTv.setText(desc);
                    }
                });
            }
        }.start();
    }

    @BindView(id = R.id.pagenum_rt)
    private RelativeLayout pagenum;
    @BindView(id = R.id.num)
    private TextView num;
    /**
     * Image paths of the loaded item, null until a detail arrives. setViewPager reads it, and the
     * page click listener passes it to ImageDetailActivity.
     */
    private String[] strArray = null;

    /**
     * Rebuilds the pager from strArray. It makes a fresh loader and view list, one ImageView per
     * path or a single placeholder, a new adapter and listener, and a restarted 8-second timer,
     * then saves the image list to preferences.
     */
    private void setViewPager() {
        myImageLoader = new MyImageLoader(FILE_PATH);
        views = new ArrayList<View>();
        ViewPager.LayoutParams mParams = new ViewPager.LayoutParams();
        int i;
        mParams.height = ViewPager.LayoutParams.WRAP_CONTENT;
        mParams.width = ViewPager.LayoutParams.MATCH_PARENT;

        if (strArray == null || strArray.length == 0) {
            ImageView iv = new ImageView(aty);
            iv.setImageResource(R.drawable.dft_img_big);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(iv);
            topImgLength = 1;
        } else {
            topImgLength = strArray.length;
            for (i = 0; i < topImgLength; i++) {
                ImageView iv = new ImageView(aty);
                iv.setAdjustViewBounds(true);
                iv.setLayoutParams(mParams);
                iv.setImageResource(R.drawable.dft_img_big);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The loader may return a bitmap at once or null. The callback receives iv and
                // sets whatever bitmap it is given, so the default drawable shows until then.
                Bitmap bitmap = myImageLoader.loadBitmap(iv, strArray[i],
                        new MyImageLoader.ImageCallBack() {
                            @Override
                            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                if (bitmap == null) {
                    iv.setImageResource(R.drawable.dft_img_big);
                } else {
                    iv.setImageBitmap(bitmap);
                }
                views.add(iv);
            }
        }

        mAdsPagerAdapter = new AdsPagerAdapter(views);
        mViewPager.setAdapter(mAdsPagerAdapter);
        // Total page count, shown next to the animated current-page number.
        iv_num.setText(topImgLength + "");
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener());

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // First tick after 8000 ms, then every 8000 ms. The TimerTask runs on the Timer's own
        // thread, so it only posts to mHandler.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_CHANGE_ITEM);
            }
        }, 8000, 8000);

        if (strArray != null && strArray.length > 0) {
            int length = strArray.length;
            StringBuffer buffer = new StringBuffer();

            for (i = 0; i < length; i++) {
                if (i == strArray.length - 1) {
                    buffer.append("http://" + strArray[i]);
                } else {
                    buffer.append("http://" + strArray[i] + ",");
                }

            }
            Log.i("HomePage", buffer.toString());
            PreferenceHelper.write(aty, "lyxxg_sp", "ADS_URL", buffer.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is gone; otherwise the timer thread would keep
        // posting to mHandler.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Html.fromHtml calls this for each img tag. Because setDesc runs fromHtml on a worker thread,
     * the blocking URL read stays off the main thread. It returns null when the URL is malformed
     * or the stream cannot be read.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            Log.i("RG", "source---?>>>" + source);
            URL url;
            try {
                url = new URL(source);
                Log.i("RG", "url---?>>>" + url);
                drawable = Drawable.createFromStream(url.openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());// 必须设置大小，否则不显示
            Log.i("RG", "url---?>>>" + url);
            return drawable;
        }
    };

    /**
     * Serves the prebuilt views list. instantiateItem adds the stored view and returns that same
     * view as the page key, which is why isViewFromObject compares by identity.
     */
    private class AdsPagerAdapter extends PagerAdapter {

        private ArrayList<View> mViews;

        public AdsPagerAdapter(ArrayList<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            if (mViews == null || mViews.size() <= 0) {
                return 0;
            }
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(mViews.get(position));
            View mView = mViews.get(position);
            mView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The placeholder page leaves strArray null, so tapping it does nothing.
                    // Otherwise the full list and the tapped index open ImageDetailActivity.
                    if (strArray != null && strArray.length > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("position", position);
                        intent.putExtra("photolist", strArray);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(aty, ImageDetailActivity.class);
                        startActivity(intent);
                    }
                }
            });
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

    }

    /**
     * Only onPageSelected does work. It syncs currIndex for the auto-scroll and shows a 1-based
     * number: position 0 shows "1".
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            currIndex = position;
            setPage(position + 1 + "");
        }
    }

    /**
     * Plays page_in on the counter and swaps in the new number when it ends, then plays page_to,
     * so the number changes between the two animations.
     */
    private void setPage(final String id) {
        Animation animation = AnimationUtils.loadAnimation(IntegralDetialActivity.this,
                R.anim.page_in);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                num.setText(id);
                Animation pageToAnimation = AnimationUtils.loadAnimation(aty, R.anim.page_to);
                pagenum.startAnimation(pageToAnimation);
            }
        });
        pagenum.startAnimation(animation);
    }
}
