/*
 * Shows the user's profile, read from the lyxxg_sp preferences, and links to screens that edit it
 * or change the password. initData loads the stored values into fields and fills the labels and
 * portrait. The edit screen is started for a result, and a RESULT_OK back from it re-runs initData
 * so the view shows the updated preferences. Leaving with a single back press returns RESULT_OK to
 * the screen that opened this one.
 */
package com.ixtabex.inforport.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 类简述：个人资料显示
 */
public class PersonalInforActivity extends KJActivity {
    /*修改个人资料*/
    @BindView(id = R.id.change_date_lt, click = true)
    private LinearLayout change_date_lt;
    /*修改密码*/
    @BindView(id = R.id.change_password_lt, click = true)
    private LinearLayout change_password_lt;
    private ImageLoader imageLoader;

    /**
     * Values are kept in fields so widgetClick can forward them to the edit screen without reading
     * preferences again.
     */
    private String reaName;
    private String score;
    private String mobile;
    private String qq;
    private String email;
    private String portrait;

    @BindView(id = R.id.email_tv)
    private TextView mEmail;
    @BindView(id = R.id.phone_number_tv)
    private TextView mPhoneNumber;
    @BindView(id = R.id.My_points_tv)
    private TextView mPoints;
    @BindView(id = R.id.qq_tv)
    private TextView mQQ;
    @BindView(id = R.id.username_tv)
    private TextView mUserName;
    @BindView(id = R.id.portrait_iv)
    private ImageView mPortrait;

    @Override
    public void setRootView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_date);
    }

    @Override
    public void initData() {
        super.initData();
        // A new ImageLoader is created on every initData call, including the reload after editing.
        imageLoader = new ImageLoader(aty);
        reaName = PreferenceHelper.readString(aty, "lyxxg_sp", "reaName");
        score = PreferenceHelper.readString(aty, "lyxxg_sp", "score");
        mobile = PreferenceHelper.readString(aty, "lyxxg_sp", "mobile");
        qq = PreferenceHelper.readString(aty, "lyxxg_sp", "qq");
        email = PreferenceHelper.readString(aty, "lyxxg_sp", "email");
        portrait = PreferenceHelper.readString(aty, "lyxxg_sp", "portrait");

        // Each label is padded with full-width spaces so the values line up after labels of
        // different lengths.
        mUserName.setText("姓名:\u3000\u3000\u3000\u3000" + reaName);
        mPoints.setText("我的积分:\u3000\u3000" + score);
        mPhoneNumber.setText("手机号:\u3000\u3000\u3000" + mobile);
        mQQ.setText("QQ:   \u3000\u3000\u3000\u3000" + qq);
        mEmail.setText("邮箱:\u3000\u3000\u3000\u3000" + email);
        // An empty stored portrait shows the bundled default image instead of loading a URL.
        if (!portrait.equals("")) {
            imageLoader.DisplayImage(portrait, mPortrait, false);
        } else {
            mPortrait.setImageResource(R.drawable.ic_portrait);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.change_date_lt:
                // Every cached profile value is passed as an extra so the edit form starts filled
                // in. Request code 1 is what leads to the onActivityResult reload.
                Intent intent = new Intent(aty, ResetPersonInfoActivity.class);
                intent.putExtra("reaName", reaName);
                intent.putExtra("score", score);
                intent.putExtra("mobile", mobile);
                intent.putExtra("qq", qq);
                intent.putExtra("email", email);
                intent.putExtra("portrait", portrait);
                startActivityForResult(intent, 1);
                break;
            case R.id.change_password_lt:
                // Opened without a result, so changing the password does not reload this screen.
                showActivity(aty, ResetPasswrdActivity.class);
                break;
        }
    }

    /**
     * 返回上一级
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the first back event is handled here; repeats from a held key fall through to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            // Reports RESULT_OK to the caller even though nothing here was changed.
            setResult(Activity.RESULT_OK, intent);
            finish();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads, whatever the request code; other results leave the shown data as
        // it is.
        switch (resultCode) {
            case Activity.RESULT_OK:
                initData();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
