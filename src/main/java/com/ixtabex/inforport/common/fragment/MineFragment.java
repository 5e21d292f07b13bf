/*
 * Drives the "mine" tab. It decides from stored preferences whether a user is signed in, then
 * shows either a guest view or the member's profile fetched from the server, and routes each
 * tapped row to its screen. initData reads the token, login flag and type from the "lyxxg_sp"
 * preference file. It then either opens LoginActivity for a result or calls getPersoninfo. A
 * RESULT_OK from any screen started for a result re-reads those values and runs initData again, so
 * the profile is fetched afresh. widgetClick gates most rows on isLogin, and the exit dialog
 * clears the stored session and restores the guest view.
 */
package com.ixtabex.inforport.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gitonway.niftydialogeffects.widget.niftydialogeffects.Effectstype;
import com.gitonway.niftydialogeffects.widget.niftydialogeffects.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.InforPortApplication;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.activity.LoginActivity;
import com.ixtabex.inforport.common.bean.WxRequest;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.integral.activity.IntegralActivity;
import com.ixtabex.inforport.my.activity.MyActivity;
import com.ixtabex.inforport.my.activity.MyJobActivity;
import com.ixtabex.inforport.my.activity.MyReservationActivity;
import com.ixtabex.inforport.my.activity.MyTaskActivity;
import com.ixtabex.inforport.my.activity.OrdersActivity;
import com.ixtabex.inforport.my.activity.PersonalInforActivity;
import com.ixtabex.inforport.my.bean.PersoninfoResponse;
import com.ixtabex.inforport.secondhand.activity.MyPublishActivity;
import com.ixtabex.inforport.service.activity.ServiceActivity;
import com.zxing.android.CaptureActivity;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 我的 Fragment
 */
public class MineFragment extends KJFragment {

    /**
     * Avatar view, bound without a click handler; getPersoninfo fills it from the profile's
     * portrait field or a default drawable.
     */
    @BindView(id = R.id.portrait)
    private RoundImageView mPortrait;
    /**
     * Label of the job row; initData switches its text according to the stored type value.
     */
    @BindView(id = R.id.job_lt)
    private TextView job_lt;
    /**
     * Profile row; its clickability is turned off for guests and back on in onActivityResult after
     * a successful login.
     */
    @BindView(click = true, id = R.id.user_date)
    private LinearLayout user_date;
    @BindView(click = true, id = R.id.mine_task_lt)
    private LinearLayout mine_task_lt;
    @BindView(click = true, id = R.id.my_traval_lt)
    private LinearLayout my_traval_lt;
    @BindView(click = true, id = R.id.my_job_lt)
    private LinearLayout my_job_lt;
    @BindView(click = true, id = R.id.mine_scan_lt)
    private LinearLayout mine_scan_lt;
    @BindView(click = true, id = R.id.my_activities_lt)
    private LinearLayout my_activities_lt;
    @BindView(click = true, id = R.id.my_send_lt)
    private LinearLayout my_send_lt;
    @BindView(click = true, id = R.id.my_order_lt)
    private LinearLayout my_order_lt;
    @BindView(click = true, id = R.id.my_feedback_lt)
    private LinearLayout my_feedback_lt;
    @BindView(click = true, id = R.id.mine_exite_lt)
    private LinearLayout mine_exite_lt;
    @BindView(click = true, id = R.id.login_tv)
    private TextView login;
    @BindView(click = true, id = R.id.user_name)
    private TextView mUserNameTv;
    @BindView(click = true, id = R.id.user_number)
    private TextView mUserNumberTv;
    @BindView(click = true, id = R.id.points)
    private TextView mPointsTv;

    /**
     * Stored account type, read from preferences; a null or "0" value selects the job label,
     * anything else the recruitment label.
     */
    private String type;
    /**
     * Session token read from preferences and sent as the object data of the profile request.
     */
    private String token;
    /**
     * This and the next five fields hold the last successfully fetched profile; they stay null
     * until getPersoninfo succeeds and are passed as extras to PersonalInforActivity.
     */
    private String reaName;
    private String score;
    private String mobile;
    private String qq;
    private String portrait;
    private String email;

    /**
     * Created anew on each profile fetch, just before the request is sent.
     */
    private ImageLoader imageLoader;

    /**
     * Static, so one value is shared by every instance and visible to other classes; initData and
     * onActivityResult overwrite it from preferences, and the exit dialog sets it to false.
     */
    public static boolean isLogin = false;
    /**
     * Used both to serialize the request wrapper and to parse the typed response.
     */
    private Gson gson = new Gson();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine,container,false);
    }

    @Override
    public void initData() {
        // Runs after the superclass setup. It runs again from onActivityResult, so everything
        // below must tolerate repeated calls.
        super.initData();
        token = PreferenceHelper.readString(getActivity(), "lyxxg_sp", "token");
        isLogin = PreferenceHelper.readBoolean(getActivity(), "lyxxg_sp", "isLogin");
        type = PreferenceHelper.readString(getActivity(), "lyxxg_sp", "type");
        // The null check comes first so equals is never called on a missing preference; an empty
        // string also falls to the recruitment label.
        if(type == null || type.equals("0")){
            job_lt.setText(R.string.my_job);
        }else{
            job_lt.setText(R.string.my_recruitmen);
        }

        // A guest sees the guest name with the number and exit row hidden, and LoginActivity opens
        // at once with request code 1; the outcome comes back through onActivityResult.
        if(!isLogin){
            mUserNameTv.setText(R.string.tourists);
            mUserNumberTv.setVisibility(View.GONE);
            user_date.setClickable(false);
            mine_exite_lt.setVisibility(View.GONE);

            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 1);
        }else{

            // The signed-in view hides the login entry and shows the exit row; name, number,
            // points and avatar are filled later, when the asynchronous profile request answers.
            login.setVisibility(View.GONE);
            mine_exite_lt.setVisibility(View.VISIBLE);
            getPersoninfo();
        }
    }

    @Override
    public void widgetClick(View v) {
        // Called for every view bound with click = true. A single Intent is built here, and each
        // case only sets its target class and extras.
        super.widgetClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.mine_scan_lt:
                intent.setClass(getActivity(), CaptureActivity.class);
                // Started through the host activity, not for a result, so returning from the
                // scanner never reaches this fragment's onActivityResult.
                getActivity().startActivity(intent);
                break;
            case R.id.login_tv:
                // FROM_WHICH is set only on this path; the other login launches leave it at
                // whatever value it last held.
                AppConfig.FROM_WHICH = AppConfig.FROM_MINE;
                intent.setClass(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.user_date:
                // Each gated case follows the same pattern: a guest gets a toast and LoginActivity
                // for request code 1, while a signed-in user goes to the target screen.
                if(!isLogin){
                    ViewInject.toast("未登录，请先登录！");
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else{
                    intent.setClass(getActivity(), PersonalInforActivity.class);
                    // The extras come from the last profile fetch, so they are null if the request
                    // has not yet succeeded.
                    intent.putExtra("reaName",reaName);
                    intent.putExtra("score",score);
                    intent.putExtra("mobile",mobile);
                    intent.putExtra("qq",qq);
                    intent.putExtra("portrait",portrait);
                    intent.putExtra("email",email);
                    // Started for a result, so a RESULT_OK from the profile editor triggers
                    // onActivityResult and a fresh profile fetch.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.mine_task_lt:
                if(!isLogin){
                    ViewInject.toast("未登录，请先登录！");
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else{
                    intent.setClass(getActivity(), MyTaskActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.my_traval_lt:
                if(!isLogin){
                    ViewInject.toast("未登录，请先登录！");
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else{
                    intent.setClass(getActivity(), MyReservationActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.my_order_lt:
                if(!isLogin){
                    ViewInject.toast("未登录，请先登录！");
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else{
                    intent.setClass(getActivity(), OrdersActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.my_activities_lt:
                if(!isLogin){
                    ViewInject.toast("未登录，请先登录！");
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else{
                    intent.setClass(getActivity(), MyActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.points:
                if(!isLogin){
                    ViewInject.toast("未登录，请先登录！");
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else{
                    intent.setClass(getActivity(), IntegralActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.my_job_lt:
                if(!isLogin){
                    ViewInject.toast("未登录，请先登录！");
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else{
                    // Forwards the same type value that chose the row label, so the job screen and
                    // the label agree.
                    intent.putExtra("type",type);
                    intent.setClass(getActivity(), MyJobActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.my_send_lt:
                if(!isLogin){
                    ViewInject.toast("未登录，请先登录！");
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else{
                    intent.setClass(getActivity(), MyPublishActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.my_feedback_lt:
                if(!isLogin){
                    ViewInject.toast("未登录，请先登录！");
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else{
                    intent.setClass(getActivity(), ServiceActivity.class);
                    // The feedback page opens in ServiceActivity, which receives a title and a
                    // page address as extras.
                    intent.putExtra("title", getResources().getString(R.string.my_feedback));
                    intent.putExtra("url", "http://portal.example/gbook");
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.mine_exite_lt:
                if(!isLogin){
                    ViewInject.toast("尚未登录~~");
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }else {
                    // effect must be assigned before showExitDialog, because the dialog builder
                    // reads it in withEffect.
                    effect = Effectstype.Shake;
                    showExitDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getPersoninfo(){

        // The token is wrapped as objectData with the method name "getPersoninfo", serialized to
        // JSON, placed as the whole body in params and posted. The callback parses the reply into
        // WxResponse<PersoninfoResponse>.
        imageLoader = new ImageLoader(getActivity());

        HttpParams params = new HttpParams();
        WxRequest<String> personinfoWXRequest = new WxRequest<>();
        personinfoWXRequest.setObjectData(token);
        personinfoWXRequest.setMethodName("getPersoninfo");  //请求用户信息接口
        String request = gson.toJson(personinfoWXRequest);
        params.put(request);
        KJHttp kjHttp = new KJHttp();

        kjHttp.post("https://portal.example/api/member.php", params, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i("common", "common" + s);
                // The reply can arrive after the fragment has left its activity; getActivity is
                // then null, and the view and preference calls below need it.
                if (getActivity() == null) {
                    return;
                }
                // The anonymous TypeToken keeps the generic argument, so objectData is parsed as
                // PersoninfoResponse and not as a raw map.
                WxResponse<PersoninfoResponse> response = gson.fromJson(s, new
                        TypeToken<WxResponse<PersoninfoResponse>>() {
                        }.getType());
                // A "fail" result only shows the server message. LoginActivity reopens only when
                // the message exactly matches the server's session-timeout text; any other result
                // string is treated as success.
                if (response.getResult().equals("fail")){
                    ViewInject.toast(response.getMessage());
                    Log.i("fail",response.getMessage());
                    if (response.getMessage().equals("未登录或登录超时，请重新登录")){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 1);
                    }
                }else {
                    // Cached in fields so the profile row can pass them to PersonalInforActivity
                    // without another request.
                    score = response.getObjectData().getScore();
                    reaName = response.getObjectData().getReaName();
                    mobile = response.getObjectData().getMobile();
                    qq = response.getObjectData().getQq();
                    portrait = response.getObjectData().getPortrait();
                    email = response.getObjectData().getEmail();

                    mUserNameTv.setText(reaName);
                    mUserNumberTv.setText(mobile);
                    mPointsTv.setText(score);

                    // The same values are also written to the shared preference file under
                    // matching keys.
                    PreferenceHelper.write(getActivity(), "lyxxg_sp", "reaName", reaName);
                    PreferenceHelper.write(getActivity(), "lyxxg_sp", "score", score);
                    PreferenceHelper.write(getActivity(), "lyxxg_sp", "mobile",mobile);
                    PreferenceHelper.write(getActivity(), "lyxxg_sp", "qq", qq);
                    PreferenceHelper.write(getActivity(), "lyxxg_sp", "portrait", portrait);
                    PreferenceHelper.write(getActivity(), "lyxxg_sp", "email", email);
                    PreferenceHelper.write(getActivity(), "lyxxg_sp", "portrait", portrait);
                    // An empty portrait string shows the bundled default avatar; any other value
                    // is loaded through the image loader.
                    if (!portrait.equals("")){
                        imageLoader.DisplayImage(portrait,mPortrait,false);
                    }else {
                        mPortrait.setImageResource(R.drawable.ic_portrait);
                    }


                    Log.i("PersoninfoResponse", response.getObjectData().toString());
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked and requestCode is ignored, so any screen started for a
        // result that returns RESULT_OK, login or profile editing, causes a reload.
        switch (resultCode) {
            case Activity.RESULT_OK:
                token = PreferenceHelper.readString(getActivity(), "lyxxg_sp", "token");
                type = PreferenceHelper.readString(getActivity(), "lyxxg_sp", "type");
                isLogin = PreferenceHelper.readBoolean(getActivity(), "lyxxg_sp", "isLogin");
                login.setVisibility(View.GONE);
                mUserNumberTv.setVisibility(View.VISIBLE);
                user_date.setClickable(true);
                // Views are reset here because initData's signed-in branch does not restore the
                // number's visibility or the profile row's clickability.
                mine_exite_lt.setClickable(true);
                mine_exite_lt.setVisibility(View.VISIBLE);
                // initData re-reads the same preferences. With isLogin now true it fetches the
                // profile again; if the stored flag is still false, it opens LoginActivity again.
                initData();
                break;
        }
        // Called after the fragment's own handling, for every result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Animation used by the exit dialog; widgetClick sets it before showing the dialog.
     */
    private Effectstype effect;
    /**
     * 显示退出的Dialog
     */
    private void showExitDialog() {
        // The builder instance is obtained per activity and captured by both button listeners so
        // they can close it.
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());

        // The message asks for logout confirmation. Touching outside cancels, and the entry
        // animation lasts 700 ms.
        dialogBuilder.withDividerColor("#11000000")
                .withMessage("退出登录？")
                .isCancelableOnTouchOutside(true)
                .withDuration(700)
                .withEffect(effect)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout clears the stored token, login flag and type, then the static
                        // flag and the application's login state, so the next initData takes the
                        // guest branch.
                        PreferenceHelper.write(getActivity(), "lyxxg_sp", "token", "");
                        PreferenceHelper.write(getActivity(), "lyxxg_sp", "isLogin", false);
                        PreferenceHelper.write(getActivity(), "lyxxg_sp", "type",null);
                        isLogin = false;
                        InforPortApplication.getInstance().setLogin(isLogin);

                        mUserNameTv.setText(R.string.tourists);
                        // Name and points fall back to guest values, and the login entry and exit
                        // row swap visibility, matching what initData shows a guest.
                        mPointsTv.setText("0");
                        mUserNumberTv.setVisibility(View.GONE);
                        user_date.setClickable(false);
                        ViewInject.longToast("您已退出登录");

                        login.setVisibility(View.VISIBLE);
                        mine_exite_lt.setVisibility(View.GONE);
                        dialogBuilder.cancel();
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second button only closes the dialog and leaves the session
                        // untouched.
                        dialogBuilder.cancel();
                    }
                })
                .show();
    }

}
