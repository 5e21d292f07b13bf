/*
 * Shows a paged, pull-to-refresh list of resumes fetched from a remote endpoint, narrowed by a
 * search keyword and by category, district, publish-time and salary filters picked from drop-down
 * popups. Each search tap, filter choice or refresh resets pageIndex to 1, clears mResumes and
 * calls getResume, which posts a Gson-serialized request built from the current filter fields and
 * token and appends the returned page. Pull-to-load then asks for the next page while more rows
 * remain. Category options arrive asynchronously from getCategory, while the other option lists
 * come from Constants. Favorite toggles from ResumeAdapter arrive through resumeCollect, are sent
 * to the server, and the item's flag is set from the reply.
 */
package com.ixtabex.inforport.recruitment.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.ixtabex.inforport.Constants;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.ListResponse;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.house.adapter.ConditionsAdapter;
import com.ixtabex.inforport.house.bean.Conditions;
import com.ixtabex.inforport.recruitment.adapter.JobCatAdapter;
import com.ixtabex.inforport.recruitment.adapter.ResumeAdapter;
import com.ixtabex.inforport.recruitment.bean.JobCat;
import com.ixtabex.inforport.recruitment.bean.JobListRequest;
import com.ixtabex.inforport.recruitment.bean.JobRequest;
import com.ixtabex.inforport.recruitment.bean.Resume;
import com.ixtabex.inforport.recruitment.bean.ResumeCollection;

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
 * Implements ResumeAdapter.ResumeCollectImpl so the adapter can hand favorite taps back here by
 * list position.
 */
public class ResumeSearchActivity extends KJActivity implements ResumeAdapter.ResumeCollectImpl {
  @BindView(id = R.id.title) private TextView mTitle;
  @BindView(click = true, id = R.id.searchIv) private ImageView mSearchIv;
  @BindView(id = R.id.searchEt) private EditText mSearchEt;
  @BindView(id = R.id.tabLayout) private LinearLayout mTabLayout;
  @BindView(id = R.id.bottom_lt) private LinearLayout bottom;
  @BindView(click = true, id = R.id.typeLayout) private LinearLayout mTypeLayout;
  @BindView(id = R.id.typeTv) private TextView mTypeTv;
  @BindView(click = true, id = R.id.districtLayout) private LinearLayout mDistrictLayout;
  @BindView(id = R.id.districtTv) private TextView mDistrictTv;
  @BindView(click = true, id = R.id.publishTimeLayout) private LinearLayout mPubTimeLayout;
  @BindView(id = R.id.publishTimeTv) private TextView mPubTimeTv;
  @BindView(click = true, id = R.id.salaryLayout) private LinearLayout mSalaryLayout;
  @BindView(id = R.id.salaryTv) private TextView mSalaryTv;
  @BindView(id = R.id.jobLv) private KJListView mListView;
  @BindView(click = true, id = R.id.applyForBtn) private Button mApplyForBtn;
  /**
   * Backing list shared with mAdapter; every change to it is followed by notifyDataSetChanged so
   * the list view stays in step.
   */
  private ArrayList<Resume> mResumes = new ArrayList<Resume>();
  /**
   * Stays null until getCategory succeeds, so the category popup cannot open before then.
   */
  private ArrayList<JobCat> mJobCats;
  private ArrayList<Conditions> mDistricts;
  private ArrayList<Conditions> mSalaries;
  private ArrayList<Conditions> mPubTimes;
  private ResumeAdapter mAdapter;
  /**
   * One-based page number sent with each request; reset to 1 whenever the result set starts over.
   */
  private int pageIndex = 1;
  private int pageSize = 10;
  /**
   * Total matching rows reported by the server, used by onLoadMore to decide whether another page
   * exists.
   */
  private int rowsCount = 0;
  // 总页数
  private int pageCount = 0;
  /**
   * Read from the search field at the start of every getResume call, so later page requests reuse
   * whatever text is in the field at that moment.
   */
  private String key;
  /**
   * The four filters stay null until the user picks an option, and then hold that option's id
   * until another is picked.
   */
  private String district;
  private String type;
  private String salary;
  private String pubTime;
  private String token;
  /**
   * Public and static, refreshed in onResume from the application object; the login gates in this
   * class read it.
   */
  public static boolean isLogin;
  /**
   * Shared by both popup builders; each call replaces it, and the item and touch handlers dismiss
   * whichever popup is current.
   */
  private PopupWindow mConditionsPopupWindow;
  /**
   * Set by widgetClick just before a popup opens (1 category, 2 district, 3 publish time, 4
   * salary) and read by the list popup's click handler to decide which filter to update.
   */
  private int categoryType;
  private Gson mGson = new Gson();

  @Override
  public void setRootView() {
    setContentView(R.layout.activity_job_search);
  }

  @Override
  public void initData() {
    super.initData();
    mApplyForBtn.setText(R.string.send_interview);
    mTitle.setText(R.string.resume_search);
    // Hides the bottom bar, which also holds mApplyForBtn.
    bottom.setVisibility(View.GONE);
    // The token is read again in onResume, so a login done elsewhere is used by later requests.
    token = ((InforPortApplication) getApplication()).getToken();
    // Category loading runs in parallel with the first resume fetch; nothing waits for it.
    getCategory();
    mDistricts = Constants.getRDistricts();
    mSalaries = Constants.getSalaries();
    mPubTimes = Constants.getPubTimes();
    mAdapter = new ResumeAdapter(aty, mResumes, this);
    mListView.setAdapter(mAdapter);
    // Pull-to-load stays off until a response shows that more pages exist.
    mListView.setPullLoadEnable(false);
    mListView.setPullRefreshEnable(true);
    mListView.setOnRefreshListener(new KJRefreshListener() {
      @Override
      public void onRefresh() {
        // Stops the refresh indicator right away instead of waiting for the response.
        mListView.stopRefreshData();
        pageIndex = 1;
        mResumes.clear();
        mAdapter.notifyDataSetChanged();
        getResume();
      }

      @Override
      public void onLoadMore() {
        // Worked example: 25 rows with pageSize 10 gives 25 > 10 and 25 > 20, so pages 2 and 3
        // load; at pageIndex 3, 25 > 30 fails and no request is made.
        if (rowsCount > pageIndex * pageSize) {
          mListView.stopRefreshData();
          pageIndex++;
          getResume();
        }
      }
    });
    getResume();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloaded on every return to this screen, so the values set after LoginActivity finishes take
    // effect without rebuilding the list.
    token = ((InforPortApplication) getApplication()).getToken();
    isLogin = ((InforPortApplication) getApplication()).isLogin();
  }

  /**
   * Posts a getCategory request with no payload and stores the returned list in mJobCats. A "fail"
   * result or a missing connection leaves mJobCats as it was, with no message to the user.
   */
  private void getCategory() {
    if (SystemTool.checkNet(this)) {
      HttpParams mHttpParams = new HttpParams();
      WxRequest mWxRequest = new WxRequest();
      mWxRequest.setMethodName("getCategory");
      String request = mGson.toJson(mWxRequest);
      mHttpParams.put(request);
      Log.i("request", "入参：" + request);
      KJHttp mHttp = new KJHttp();
      mHttp.post("https://api.example/api/rencai.php", mHttpParams, new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
          super.onSuccess(t);
          Log.i("Response", "出参：" + t);
          // The TypeToken keeps the nested generic types so Gson can build JobCat items instead of
          // untyped maps.
          WxResponse<ListResponse<JobCat>> mWxResponse =
              mGson.fromJson(t, new TypeToken<WxResponse<ListResponse<JobCat>>>() {}.getType());
          if (!mWxResponse.getResult().equals("fail")) {
            mJobCats = mWxResponse.getObjectData().getDataList();
            Log.i("Job", "cats:" + mJobCats.toString());
          }
        }
      });
    }
  }

  /**
   * Fetches one page for the current pageIndex and appends it to mResumes, so callers that start
   * over must clear the list and reset pageIndex first.
   */
  private void getResume() {
    key = mSearchEt.getText().toString();
    if (SystemTool.checkNet(this)) {
      HttpParams mHttpParams = new HttpParams();
      WxRequest<JobListRequest> mWxRequest = new WxRequest<JobListRequest>();
      JobListRequest mJobListRequest =
          new JobListRequest(key, district, type, pubTime, salary);
      mJobListRequest.setToken(token);
      // The paging values are sent as strings.
      mJobListRequest.setPageIndex(pageIndex + "");
      mJobListRequest.setPageSize(pageSize + "");
      mWxRequest.setMethodName("getResumelist");
      mWxRequest.setObjectData(mJobListRequest);
      String request = mGson.toJson(mWxRequest);
      // The Java literal "\\\\" is two backslash characters, so this turns each doubled backslash
      // in the serialized JSON into a single one before sending.
      request = request.replace("\\\\", "\\");
      mHttpParams.put(request);
      KJHttp mHttp = new KJHttp();
      mHttp.post("https://api.example/api/rencai.php", mHttpParams, new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
          super.onSuccess(t);
          Log.i("Resume", "出参：" + t);
          WxResponse<ListResponse<Resume>> mWxResponse =
              mGson.fromJson(t, new TypeToken<WxResponse<ListResponse<Resume>>>() {}.getType());
          // A null objectData is handled like a failure and shows the server message.
          if (!mWxResponse.getResult().equals("fail") && mWxResponse.getObjectData() != null) {
            // Both counts come back as strings and must be numeric, or Integer.valueOf throws a
            // NumberFormatException.
            rowsCount = Integer.valueOf(mWxResponse.getObjectData().getRowsCount());
            pageCount = Integer.valueOf(mWxResponse.getObjectData().getPageCount());
            ArrayList<Resume> resume = mWxResponse.getObjectData().getDataList();
            if (resume != null) {
              mResumes.addAll(resume);
              mAdapter.notifyDataSetChanged();
            }
            // Example: with pageCount 3, pull-to-load is on at pageIndex 1 and 2 and turned off
            // once page 3 has loaded.
            if (pageCount > pageIndex) {
              mListView.setPullLoadEnable(true);
            } else {
              mListView.setPullLoadEnable(false);
            }
          } else {
            ViewInject.toast(mWxResponse.getMessage());
          }
        }
      });
    } else {
      ViewInject.toast(getString(R.string.net_unavalaible));
    }
  }

  /**
   * Sends an applyJob request holding the given ids and the token, then shows either the server's
   * failure message or a success toast. A logged-out user is sent to LoginActivity, and no request
   * is made.
   */
  private void applyForJob(String jobIds) {
    if (isLogin) {
      if (SystemTool.checkNet(this)) {
        HttpParams mHttpParams = new HttpParams();
        WxRequest<JobRequest> mRequest = new WxRequest<JobRequest>();
        JobRequest mDetailRequest = new JobRequest(jobIds, token);
        mRequest.setMethodName("applyJob");
        mRequest.setObjectData(mDetailRequest);
        String request = mGson.toJson(mRequest);
        mHttpParams.put(request);
        KJHttp mHttp = new KJHttp();
        mHttp.post("https://api.example/api/rencai.php", mHttpParams, new HttpCallBack() {
          @Override
          public void onSuccess(String t) {
            super.onSuccess(t);
            WxResponse mResponse =
                mGson.fromJson(t, new TypeToken<WxResponse>() {}.getType());
            if (mResponse.getResult().equals("fail")) {
              ViewInject.toast(mResponse.getMessage());
            } else {
              ViewInject.toast("申请成功");
            }
          }
        });
      } else {
        ViewInject.toast(getString(R.string.net_unavalaible));
      }
    } else {
      ViewInject.toast(getString(R.string.nologin));
      Intent intent = new Intent(ResumeSearchActivity.this, LoginActivity.class);
      startActivity(intent);
    }
  }

  /**
   * Sends a collectResume request where action "1" means collect and any other value means remove,
   * then sets the favorite flag of the item at pos to match. pos must be a valid index into
   * mResumes when this runs and when the reply arrives.
   */
  private void collectResume(String id, final String action, final int pos) {
    if (isLogin) {
      if (SystemTool.checkNet(this)) {
        HttpParams mHttpParams = new HttpParams();
        WxRequest<ResumeCollection> mRequest = new WxRequest<ResumeCollection>();
        ResumeCollection resumeCollection = new ResumeCollection(id, token);
        resumeCollection.setAction(action);
        mRequest.setMethodName("collectResume");
        mRequest.setObjectData(resumeCollection);
        String request = mGson.toJson(mRequest);
        mHttpParams.put(request);
        KJHttp mHttp = new KJHttp();
        mHttp.post("https://api.example/api/rencai.php", mHttpParams, new HttpCallBack() {
          @Override
          public void onSuccess(String t) {
            super.onSuccess(t);
            WxResponse mResponse =
                mGson.fromJson(t, new TypeToken<WxResponse>() {}.getType());
            if (mResponse.getResult().equals("fail")) {
              ViewInject.toast(mResponse.getMessage());
              // On a server failure the item's flag is flipped: 1 becomes 0 and any other value
              // becomes 1.
              int isFavorit = mResumes.get(pos).isFavorite();
              mResumes.get(pos).setFavorite(isFavorit == 1 ? 0 : 1);
              mAdapter.notifyDataSetChanged();
            } else {
              // On success the flag follows the action sent, so "1" gives 1 and anything else
              // gives 0, whatever the flag was before.
              if (action.equals("1")) {
                ViewInject.toast("收藏成功");
                mResumes.get(pos).setFavorite(1);
              } else {
                ViewInject.toast("已取消收藏");
                mResumes.get(pos).setFavorite(0);
              }
              mAdapter.notifyDataSetChanged();
            }
          }
        });
      } else {
        ViewInject.toast(getString(R.string.net_unavalaible));
        // With no network the same flip is applied at once, and no request is sent.
        int isFavorit = mResumes.get(pos).isFavorite();
        mResumes.get(pos).setFavorite(isFavorit == 1 ? 0 : 1);
        mAdapter.notifyDataSetChanged();
      }
    } else {
      ViewInject.toast(getString(R.string.nologin));
      int isFavorit = mResumes.get(pos).isFavorite();
      mResumes.get(pos).setFavorite(isFavorit == 1 ? 0 : 1);
      mAdapter.notifyDataSetChanged();
      // Unlike applyForJob, this path records FROM_JOB_APPLY in AppConfig.FROM_WHICH before
      // opening the login screen.
      AppConfig.FROM_WHICH = AppConfig.FROM_JOB_APPLY;
      Intent intent = new Intent();
      intent.setClass(ResumeSearchActivity.this, LoginActivity.class);
      startActivity(intent);
    }
  }

  /**
   * Shows the category grid under the tab bar. Picking a category sets type, restarts the list at
   * page 1 and disables pull-to-load until the new response decides again.
   */
  private void showTypeListPop(final ArrayList<JobCat> mList) {
    View mView = getLayoutInflater().inflate(R.layout.popup_conditions_gv, null);
    LinearLayout mLayout = (LinearLayout) mView.findViewById(R.id.conditionsLayout);
    // Returning false lets the touch continue to be handled after the popup is dismissed.
    mLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (mConditionsPopupWindow != null) {
          mConditionsPopupWindow.dismiss();
        }
        return false;
      }
    });
    GridView mGridView = (GridView) mView.findViewById(R.id.regionGv);
    mGridView.setAdapter(new JobCatAdapter(ResumeSearchActivity.this, mList));
    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        mTypeTv.setText(mList.get(arg2).getCatName());
        type = mList.get(arg2).getCatId();
        mResumes.clear();
        mAdapter.notifyDataSetChanged();
        pageIndex = 1;
        mConditionsPopupWindow.dismiss();
        mListView.setPullLoadEnable(false);
        getResume();
      }
    });
    mConditionsPopupWindow = new PopupWindow(mView, LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT);
    mConditionsPopupWindow.setFocusable(true);
    // Giving the popup a background, together with outside-touchable, lets taps outside the window
    // dismiss it.
    mConditionsPopupWindow.setBackgroundDrawable(new ColorDrawable());
    mConditionsPopupWindow.setOutsideTouchable(true);
    mConditionsPopupWindow.showAsDropDown(mTabLayout);
  }

  /**
   * Shows a single-column option list under the tab bar, shared by the district, publish-time and
   * salary filters. The filter updated depends on categoryType at the moment of the tap.
   */
  private void showConsPop(final ArrayList<Conditions> mList) {
    View mView = getLayoutInflater().inflate(R.layout.popup_conditions_lv, null);
    LinearLayout mLayout = (LinearLayout) mView.findViewById(R.id.conditionsLayout);
    mLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (mConditionsPopupWindow != null) {
          mConditionsPopupWindow.dismiss();
        }
        return false;
      }
    });
    ListView mListView = (ListView) mView.findViewById(R.id.regionLv);
    mListView.setAdapter(new ConditionsAdapter(mList, ResumeSearchActivity.this));
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        switch (categoryType) {
          case 2:
            mDistrictTv.setText(mList.get(arg2).getName());
            district = mList.get(arg2).getId();
            break;
          case 3:
            mPubTimeTv.setText(mList.get(arg2).getName());
            pubTime = mList.get(arg2).getId();
            break;
          case 4:
            mSalaryTv.setText(mList.get(arg2).getName());
            salary = mList.get(arg2).getId();
            break;
          // Any other categoryType changes no filter, but the list is still cleared and fetched
          // again.
          default:
            break;
        }
        mResumes.clear();
        mAdapter.notifyDataSetChanged();
        pageIndex = 1;
        mConditionsPopupWindow.dismiss();
        getResume();
      }
    });
    mConditionsPopupWindow = new PopupWindow(mView, LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT);
    mConditionsPopupWindow.setFocusable(true);
    mConditionsPopupWindow.setBackgroundDrawable(new ColorDrawable());
    mConditionsPopupWindow.setOutsideTouchable(true);
    mConditionsPopupWindow.showAsDropDown(mTabLayout);
  }

  @Override
  public void widgetClick(View v) {
    super.widgetClick(v);
    switch (v.getId()) {
      // A search tap always starts from page 1 with a cleared list and uses the text now in the
      // search field.
      case R.id.searchIv:
        pageIndex = 1;
        mResumes.clear();
        mAdapter.notifyDataSetChanged();
        getResume();
        break;
      case R.id.typeLayout:
        categoryType = 1;
        // Until the asynchronous category load has returned a non-empty list, this tap does
        // nothing.
        if (mJobCats != null && mJobCats.size() > 0) {
          showTypeListPop(mJobCats);
        }
        break;
      case R.id.districtLayout:
        categoryType = 2;
        showConsPop(mDistricts);
        break;
      case R.id.publishTimeLayout:
        categoryType = 3;
        showConsPop(mPubTimes);
        break;
      case R.id.salaryLayout:
        categoryType = 4;
        showConsPop(mSalaries);
        break;
      case R.id.applyForBtn:
        String jobIds = "";
        for (int i = 0; i < mResumes.size(); i++) {
        }
        if (!jobIds.equals("")) {
          if (isLogin) {
            jobIds = jobIds.substring(0, jobIds.length() - 1);
            Log.i("JobIds", jobIds);
            applyForJob(jobIds);
          } else {
            ViewInject.toast("未登录，请先登录！");
            AppConfig.FROM_WHICH = AppConfig.FROM_JOB_APPLY;
            Intent intent = new Intent();
            intent.setClass(ResumeSearchActivity.this, LoginActivity.class);
            startActivity(intent);
          }
        } else {
          ViewInject.toast("您没有选中任何职位");
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void resumeCollect(String id, String action, int pos) {
    this.collectResume(id, action, pos);
  }
}
