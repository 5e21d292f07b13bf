/*
 * Shows a paged news list with an auto-rotating ad carousel as the list header. initWidget wires
 * the adapter, header and pull-to-refresh listener, then starts loading ads, while initData
 * requests the first news page. getNewsList posts a JSON request and appends each returned page to
 * the list shared with NewsAdapter, turning pull-to-load on while pages remain. Ads come either
 * from the network or from a comma-joined URL string kept in preferences. setViewPager builds the
 * carousel pages and dots and starts a Timer, which drives page changes through mHandler until
 * onDestroy cancels it.
 */
package com.ixtabex.inforport.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.NewsDetailActivity;
import com.ixtabex.inforport.common.bean.Carousel;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.common.utils.MyImageLoader;
import com.ixtabex.inforport.news.adapter.NewsAdapter;
import com.ixtabex.inforport.news.bean.NewsRequest;
import com.ixtabex.inforport.news.bean.NewsResponse;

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
import org.kymjs.kjframe.widget.KJListView;
import org.kymjs.kjframe.widget.KJRefreshListener;

/**
 * 资讯
 */

public class NewsActivity extends KJActivity implements AdapterView.OnItemClickListener {

    /**
     * Injected by the framework from the layout id, so it is only usable once the content view is
     * set.
     */
    @BindView(id = R.id.new_list)
    private KJListView mNewsListView;

    /**
     * pageSize items are requested per call, and pageIndex is the 1-based page last requested.
     * total and pageCount hold the server's row and page counts from the latest response.
     */
    private int pageSize = 5, pageIndex = 1, total = 0, pageCount = 0;
    private Gson gson = new Gson();
    /**
     * The same list instance is given to NewsAdapter, so appending here and calling
     * notifyDataSetChanged is how rows reach the screen.
     */
    private ArrayList<NewsResponse> newsResponses = new ArrayList<NewsResponse>();
    private NewsAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Carousel pages, replaced by a new list on each setViewPager call and handed to
     * AdsPagerAdapter.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * 滚动广告
     */
    private ArrayList<Carousel> mAdsList;
    /**
     * 顶部广告条
     **/
    private ImageView[] dotIViews;
    /**
     * Page the timer shows next. It is reset to 0 by initDots and advanced only by mHandler.
     */
    private int currIndex;
    private LinearLayout mDotsLayout;
    private Gson mGson = new Gson();
    /**
     * Cache directory handed to MyImageLoader for ad images.
     */
    private static final String FILE_PATH = Environment
            .getExternalStorageDirectory() + "/lyxxg/ads/";
    private MyImageLoader myImageLoader;
    private static final int MSG_CHANGE_ITEM = 1;
    /**
     * TimerTask runs on a background thread, so it only sends a message. This Handler, created
     * with the activity on the main thread, changes the pager and dots there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Wraps around the page count. With 3 ads the sequence is 0, 1, 2, 0. topImgLength is
            // at least 1 before the timer starts, so the modulo never divides by zero.
            currIndex = (currIndex + 1) % topImgLength;
            setCurDot(currIndex % topImgLength);
            mViewPager.setCurrentItem(currIndex);
        }
    };
    /**
     * Number of carousel pages. It is 1 when only the placeholder image is shown.
     */
    private int topImgLength;
    private AdsPagerAdapter mAdsPagerAdapter;
    /**
     * Created in setViewPager and cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    public void setRootView() {
        // Window features must be requested before content is set, so this call has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news);
    }

    @Override
    public void initData() {
        super.initData();
        getNewsList();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        mAdapter = new NewsAdapter(aty, newsResponses);
        View headView = LayoutInflater.from(aty).inflate(R.layout.news_head, null);
        mViewPager = (ViewPager) headView.findViewById(R.id.news_vp);
        mDotsLayout = (LinearLayout) headView.findViewById(R.id.head_dots_ll);
        // The header is added before the adapter is set and is marked not selectable. It shifts
        // item positions by one, which onItemClick handles through getItemAtPosition.
        mNewsListView.addHeaderView(headView, null, false);
        mNewsListView.setAdapter(mAdapter);
        mNewsListView.setOnItemClickListener(this);
        // Pull-to-load starts off and is switched by each news response according to the remaining
        // pages.
        mNewsListView.setPullLoadEnable(false);
        mNewsListView.setPullRefreshEnable(true);
        mNewsListView.setOnRefreshListener(new KJRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh discards every loaded page and restarts from page 1. The list is
                // emptied on screen before the new request returns.
                mNewsListView.stopRefreshData();
                newsResponses.clear();
                pageIndex = 1;
                mAdapter.notifyDataSetChanged();
                getNewsList();
            }

            @Override
            public void onLoadMore() {
                // Loads more only while rows remain. With total 12 and pageSize 5: at pageIndex 2,
                // 12 > 10, so page 3 is fetched; at pageIndex 3, 12 > 15 fails and nothing
                // happens.
                if (total > pageSize * pageIndex) {
                    mNewsListView.stopRefreshData();
                    pageIndex++;
                    getNewsList();
                }
            }
        });
        getAds();
    }

    private void getNewsList() {
        // Without a connection no request is sent; only a toast is shown.
        boolean connect = SystemTool.checkNet(aty);
        if (connect) {
            HttpParams kjStringParams = new HttpParams();
            WxRequest<NewsRequest> wxRequest = new WxRequest<NewsRequest>();
            NewsRequest newsRequest = new NewsRequest();
            // The request carries the paging values as strings and an empty key.
            newsRequest.setKey("");
            newsRequest.setPageIndex(pageIndex + "");
            newsRequest.setPageSize(pageSize + "");
            wxRequest.setObjectData(newsRequest);
            wxRequest.setMethodName("getNewslist");
            // The whole WxRequest envelope is serialized to JSON and sent as the single body
            // parameter.
            String request = gson.toJson(wxRequest);
            kjStringParams.put(request);
            Log.i("request", "request" + request);
            KJHttp kjHttp = new KJHttp();
            kjHttp.post("https://portal.example/api/news.php", kjStringParams, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    Log.i("newsRequest", "newsRequest" + t);
                    // The TypeToken keeps the nested generic types so Gson can build NewsResponse
                    // items instead of plain maps.
                    WxResponse<ListResponse<NewsResponse>> wxResponse = gson
                            .fromJson(
                                    t,
                                    new TypeToken<WxResponse<ListResponse<NewsResponse>>>() {
                                    }.getType());
                    // A "fail" result or missing data shows the server message and leaves the list
                    // and paging state as they were.
                    if (wxResponse.getResult().equals("fail")
                            || wxResponse.getObjectData() == null) {
                        ViewInject.toast(wxResponse.getMessage());
                        return;
                    }
                    String rowsCount = wxResponse.getObjectData().getRowsCount();
                    String totalPage = wxResponse.getObjectData().getPageCount();
                    // Counts arrive as strings. total gates onLoadMore, and pageCount decides
                    // below whether pull-to-load stays on.
                    total = Integer.valueOf(rowsCount);
                    pageCount = Integer.valueOf(totalPage);
                    Log.i("newsResponses", newsResponses.toString());
                    ArrayList<NewsResponse> mNewsList = wxResponse
                            .getObjectData().getDataList();
                    // Pages accumulate. Only onRefresh clears the list.
                    newsResponses.addAll(mNewsList);
                    mAdapter.notifyDataSetChanged();
                    // For example, with pageCount 3 and pageIndex 3, pull-to-load is turned off.
                    if (pageCount > pageIndex) {
                        mNewsListView.setPullLoadEnable(true);

                    } else {
                        mNewsListView.setPullLoadEnable(false);
                    }

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }

            });
        } else {
            ViewInject.toast(getString(R.string.net_unavalaible));
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the periodic task so it no longer posts carousel messages after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
        // getItemAtPosition accounts for the header row. The title is sent both as "title" and as
        // "content".
        NewsResponse news = (NewsResponse) parent.getItemAtPosition(arg2);
        startActivity(new Intent(aty, NewsDetailActivity.class).putExtra("url", news.getUrl())
                .putExtra("title", news.getTitle()).putExtra("content", news.getTitle())
                .putExtra("img", news.getThumbUrl()));
    }

    /**
     * 获取广告信息（仅当 mAdsList 为空时）：有网络时从网络获取；
     * 没网络时从本地 SP 中获取 URL 数据，生成 Carousel 加入 mAdsList
     */
    private void getAds() {
        // Runs only while no ads are loaded.
        if (mAdsList == null || mAdsList.size() <= 0) {
            boolean connectivity = SystemTool.checkNet(aty);
            if (connectivity) {
                // Online, the pager is built only inside getAdsUrl's success callback. A failed
                // request leaves the header without pages.
                getAdsUrl();
            } else {
                // Offline, the URLs saved by setViewPager are split on commas into Carousels
                // holding only a thumb URL. setViewPager runs even when nothing was saved, which
                // gives the single placeholder page.
                String pic_urls = org.kymjs.kjframe.utils.PreferenceHelper
                        .readString(aty, "lyxxg_sp", "ADS_URL");
                Log.i("URL", "-----" + pic_urls);
                if (pic_urls != null && !pic_urls.equals("")) {
                    mAdsList = new ArrayList<Carousel>();
                    String[] urls = pic_urls.split(",");
                    for (int i = 0; i < urls.length; i++) {
                        Carousel carousel = new Carousel();
                        carousel.setThumbUrl(urls[i]);
                        mAdsList.add(carousel);
                    }
                }
                setViewPager();
            }
        }
    }

    /**
     * Builds one dot per page with only the first enabled. It relies on topImgLength being at
     * least 1, because index 0 is accessed unconditionally.
     */
    private void initDots() {
        mDotsLayout.removeAllViews();
        dotIViews = new ImageView[topImgLength];
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < topImgLength; i++) {
            ImageView iv = new ImageView(aty);
            iv.setImageResource(R.drawable.dot_main);
            iv.setClickable(true);
            iv.setPadding(0, 0, 15, 0);
            iv.setLayoutParams(mParams);
            mDotsLayout.addView(iv);
            iv.setEnabled(false);
            iv.setTag(Integer.valueOf(i));
            dotIViews[i] = iv;
        }
        currIndex = 0;
        dotIViews[currIndex].setEnabled(true);
    }

    /**
     * Enables exactly the dot at positon and disables all others. It is called both by the timer
     * handler and by manual swipes.
     */
    private void setCurDot(int positon) {
        for (int i = 0; i < topImgLength; i++) {
            if (positon == i) {
                dotIViews[i].setEnabled(true);
            } else {
                dotIViews[i].setEnabled(false);
            }
        }
    }

    /**
     * 初始化 ViewPager
     */
    private void setViewPager() {
        myImageLoader = new MyImageLoader(FILE_PATH);
        views = new ArrayList<View>();
        android.support.v4.view.ViewPager.LayoutParams mParams = new ViewPager.LayoutParams();
        mParams.height = ViewPager.LayoutParams.WRAP_CONTENT;
        mParams.width = ViewPager.LayoutParams.MATCH_PARENT;
        int i;
        // With no ads, a single default image fills the carousel so the dots and timer still have
        // one page.
        if (mAdsList == null || mAdsList.size() == 0) {
            ImageView iv = new ImageView(aty);
            iv.setImageResource(R.drawable.dft_img_big);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(iv);
            topImgLength = 1;
        } else {
            topImgLength = mAdsList.size();
            for (i = 0; i < topImgLength; i++) {
                ImageView iv = new ImageView(aty);
                iv.setAdjustViewBounds(true);
                iv.setLayoutParams(mParams);
                iv.setImageResource(R.drawable.dft_img_big);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A non-null returned bitmap is shown at once. Otherwise the default image stays
                // until the callback sets the bitmap on the same ImageView.
                Bitmap bitmap = myImageLoader.loadBitmap(iv, mAdsList.get(i)
                        .getThumbUrl(), new MyImageLoader.ImageCallBack() {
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
        // The adapter, page listener, dots and timer are all set up again against the new views
        // list.
        mAdsPagerAdapter = new AdsPagerAdapter(views);
        mViewPager.setAdapter(mAdsPagerAdapter);
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
        initDots();
        timer = new Timer();
        // The first advance happens 3 seconds after setup, then every 3 seconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_CHANGE_ITEM);
            }
        }, 3000, 3000);

        // Saves the thumb URLs joined by commas, for example "a,b,c", which getAds splits back
        // when offline. Nothing is written when only the placeholder is shown.
        if (mAdsList != null && mAdsList.size() > 0) {
            int length = mAdsList.size();
            StringBuffer buffer = new StringBuffer();
            for (i = 0; i < length; i++) {
                if (i == mAdsList.size() - 1) {
                    buffer.append(mAdsList.get(i).getThumbUrl());
                } else {
                    buffer.append(mAdsList.get(i).getThumbUrl()
                            + ",");
                }
            }
            Log.i("HomePage", buffer.toString());
            org.kymjs.kjframe.utils.PreferenceHelper.write(aty, "lyxxg_sp",
                    "ADS_URL", buffer.toString());
        }
    }

    /**
     * 从网络获取url，生成广告列表
     */
    private void getAdsUrl() {
        HttpParams mHttpParams = new HttpParams();
        WxRequest<String> mWxRequest = new WxRequest<String>();
        // The payload is the plain string "news" under method getCarousel, rather than a request
        // object.
        mWxRequest.setObjectData("news");
        mWxRequest.setMethodName("getCarousel");
        String request = mGson.toJson(mWxRequest);
        Log.i("Ads", "入参：" + request);
        mHttpParams.put(request);
        KJHttp mHttp = new KJHttp();
        mHttp.post("https://portal.example/api/slides.php", mHttpParams, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                WxResponse<ListResponse<Carousel>> mWxResponse = mGson.fromJson(t, new TypeToken<WxResponse<ListResponse<Carousel>>>() {
                }.getType());
                // A result of "fail" or missing data is treated as an error here, and a screen
                // already left is not rebuilt. Any other result has its data list used as the ad
                // list and rebuilds the pager.
                if (!mWxResponse.getResult().equals("fail")
                        && mWxResponse.getObjectData() != null && !isFinishing()) {
                    // The server's list replaces mAdsList, so positions in the pager map directly
                    // to entries here.
                    mAdsList = mWxResponse.getObjectData().getDataList();
                    Log.i("mAdsList", "輸出" + String.valueOf(mAdsList));
                    setViewPager();

                }
            }
        });
    }

    /**
     * Keeps the dots in step with manual swipes. It does not change currIndex, so the next timer
     * tick continues from the handler's own index.
     */
    private final class GuidePageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            setCurDot(position);
        }
    }

    /**
     * 顶部图片轮播适配器
     */
    private class AdsPagerAdapter extends PagerAdapter {

        /**
         * Holds the exact list passed in, and pages are looked up in it by position.
         */
        private ArrayList<View> mViews;

        public AdsPagerAdapter(ArrayList<View> views) {
            super();
            mViews = views;
        }

        @Override
        public int getCount() {
            // Reports zero pages for a null or empty list.
            return mViews == null || mViews.size() <= 0 ? 0 : mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The view is added to the container and also returned as the key for this position.
            container.addView(mViews.get(position));
            View mView = mViews.get(position);
            // A click opens the ad at the same position, sending its link URL and thumb image.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the placeholder image has no ad behind it
                    if (mAdsList == null || position >= mAdsList.size()) {
                        return;
                    }
                    Intent intent = new Intent(aty, NewsDetailActivity.class);
                    intent.putExtra("url", mAdsList.get(position).getCarUrl());
                    intent.putExtra("img", mAdsList.get(position).getThumbUrl());
                    startActivity(intent);
                }
            });
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the view the pager no longer needs. The view stays in mViews for later
            // reuse.
            container.removeView(mViews.get(position));
        }

    }
}
