/*
 * Shows a page of convenience services split into three tabs. Tapping a tab header shows one of
 * three LinearLayout panels, hides the other two and replays a shared scale animation on the shown
 * panel. Every other tappable tile opens ServiceActivity with a title from a string resource and a
 * fixed page address. Fields are bound to view ids through KJFragment's BindView annotation, and
 * the ones marked click = true are the ids that widgetClick handles. initData must run before any
 * tab tap, since it creates the animation those taps reuse.
 */
package com.ixtabex.inforport.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtabex.inforport.R;
import com.ixtabex.inforport.service.activity.ServiceActivity;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

/**
 * 便民
 */
public class ConvenienceFragment extends KJFragment {
    /**
     * The three tab panels. After initData or any tab tap, exactly one of them is VISIBLE and the
     * other two are GONE.
     */
    @BindView(id = R.id.life_service)
    private LinearLayout mLifeService;  //生活服务
    @BindView(id = R.id.domestic_service)
    private LinearLayout mDomesticService; //家政服务
    @BindView(id = R.id.water_electricity)
    private LinearLayout mWaterElectricity;  //水电煤气
    /**
     * Underline views under each tab header. clearSelection paints all three with hs, and then the
     * tapped tab's line is painted title_bg.
     */
    @BindView(id = R.id.life_service_line)
    private View life_service_line;  //生活服务下面的属性线
    @BindView(id = R.id.domestic_service_line)
    private View domestic_service_line;  //家政服务下面的屋里线
    @BindView(id = R.id.water_electricity_line)
    private View water_electricity_line; //水电煤气下面的屋里线
    /**
     * Tab labels, recoloured the same way as the underlines: main_text_color when reset, title_bg
     * when their tab is tapped.
     */
    @BindView(id = R.id.life_service_tv)
    private TextView life_service_tv;
    @BindView(id = R.id.domestic_service_tv)
    private TextView domestic_service_tv;
    @BindView(id = R.id.water_electricity_tv)
    private TextView water_electricity_tv;
    /**
     * The tappable tab headers; their ids are the first three cases in widgetClick.
     */
    @BindView(id = R.id.life_service_rt, click = true)
    private RelativeLayout life_service;    //生活服务
    @BindView(id = R.id.domestic_service_rt, click = true)
    private RelativeLayout domestic_service; //家政服务
    @BindView(id = R.id.water_electricity_rt, click = true)
    private RelativeLayout water_electricity;  //水电煤气

    /**
     * Service tiles. Each id has its own case in widgetClick that opens ServiceActivity with its
     * own title and page.
     */
    @BindView(click = true, id = R.id.primary_school_lt)
    private LinearLayout primary_school_lt;  //小学分区
    @BindView(click = true, id = R.id.accumulation_fund_lt)
    private LinearLayout accumulation_fund_lt;//公积金查询
    @BindView(click = true, id = R.id.hospital_registered_lt)
    private LinearLayout hospital_registered_lt;  //违法查询
    @BindView(click = true, id = R.id.bus_query_lt)
    private LinearLayout bus_query_lt;  //公交查询
    @BindView(click = true, id = R.id.courier_company_lt)
    private LinearLayout courier_company_lt;  //快递公司
    @BindView(click = true, id = R.id.pharmacy_lt)
    private LinearLayout pharmacy_lt;  //药店
    @BindView(click = true, id = R.id.medical_institution_lt)
    private LinearLayout medical_institution_lt;  //医疗机构
    @BindView(click = true, id = R.id.logistics_lt)
    private LinearLayout logistics_lt;  //物流中心
    @BindView(click = true, id = R.id.lock_lt)
    private LinearLayout lock_lt;  //开锁

    @BindView(click = true, id = R.id.gas_lt)
    private LinearLayout gas_lt;  //燃气
    @BindView(click = true, id = R.id.computer_it)
    private LinearLayout computer_it;  //电脑维修
    @BindView(click = true, id = R.id.clean_lt)
    private LinearLayout clean_lt;  //摄影
    @BindView(click = true, id = R.id.air_conditioning_lt)
    private LinearLayout air_conditioning_lt;  //空调维修
    @BindView(click = true, id = R.id.dry_cleaning_lt)
    private LinearLayout dry_cleaning_lt;  //干洗
    @BindView(click = true, id = R.id.water_lt)
    private LinearLayout water_lt;  //桶装水
    @BindView(click = true, id = R.id.move_lt)
    private LinearLayout move_lt;  //搬家

    /**
     * Bill payment tiles, handled the same way as the other service tiles.
     */
    @BindView(click = true, id = R.id.pay_water_lt)
    private LinearLayout pay_water_lt;  //水费
    @BindView(click = true, id = R.id.pay_electricity_lt)
    private LinearLayout pay_electricity_lt;  //电费
    @BindView(click = true, id = R.id.pay_gas_lt)
    private LinearLayout pay_gas_lt;  // 燃气费
    @BindView(click = true, id = R.id.pay_phone_lt)
    private LinearLayout pay_phone_lt;  // 电话费

    /**
     * Created once in initData and shared by all three panels. It is null until initData runs, so
     * a tab tap before that would fail at startNow.
     */
    private ScaleAnimation animation;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_convenience, container, false);
    }

    @Override
    public void initData() {
        // Lets KJFragment run its own initData first.
        super.initData();
        Log.i("Main", "initData()");
        // Scales from half size to 1.05 times size in both directions, pivoting on the view's own
        // centre (0.5, 0.5 relative to itself). With no fill-after set, the panel overshoots
        // slightly and then returns to its normal size when the 500 ms end.
        animation = new ScaleAnimation(0.5f, 1.05f, 0.5f, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(500);
        // Plays the animation on the first panel straight away. The first panel is shown and the
        // other two hidden, so the page opens on the first tab's content.
        mLifeService.setAnimation(animation);
        animation.startNow();
        mLifeService.setVisibility(View.VISIBLE);
        mDomesticService.setVisibility(View.GONE);
        mWaterElectricity.setVisibility(View.GONE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // A new Intent is built on every tap, but only the service tile cases fill and use it; tab
        // taps and unknown ids leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Tab tap: reset all three tabs, give this tab's label and underline the title_bg
            // colour, show its panel, hide the other two, then restart the shared animation on the
            // shown panel.
            case R.id.life_service_rt: //生活服务
                clearSelection();
                life_service_tv.setSelected(true);
                life_service_tv.setTextColor(getResources().getColor(R.color.title_bg));
                life_service_line.setBackgroundColor(getResources().getColor(R.color.title_bg));
                mLifeService.setVisibility(View.VISIBLE);
                mDomesticService.setVisibility(View.GONE);
                mWaterElectricity.setVisibility(View.GONE);
                mLifeService.setAnimation(animation);
                animation.startNow();
                break;
            // Same steps as the first tab, for the second panel.
            case R.id.domestic_service_rt: //家政服务
                clearSelection();
                domestic_service_tv.setSelected(true);
                domestic_service_tv.setTextColor(getResources().getColor(R.color.title_bg));
                domestic_service_line.setBackgroundColor(getResources().getColor(R.color.title_bg));
                mLifeService.setVisibility(View.GONE);
                mDomesticService.setVisibility(View.VISIBLE);
                mWaterElectricity.setVisibility(View.GONE);
                mDomesticService.setAnimation(animation);
                animation.startNow();
                break;
            // Same steps again for the third panel. Here the underline is coloured before the
            // label, which makes no difference to the result.
            case R.id.water_electricity_rt: //水电煤气
                clearSelection();
                water_electricity_tv.setSelected(true);
                water_electricity_line.setBackgroundColor(getResources().getColor(R.color.title_bg));
                water_electricity_tv.setTextColor(getResources().getColor(R.color.title_bg));
                mLifeService.setVisibility(View.GONE);
                mDomesticService.setVisibility(View.GONE);
                mWaterElectricity.setVisibility(View.VISIBLE);
                mWaterElectricity.setAnimation(animation);
                animation.startNow();
                break;
            // Each tile case sets ServiceActivity as the target and adds two string extras,
            // "title" from a resource and "url" with a fixed page address. It then starts the
            // activity through getActivity(), which must not be null at that moment.
            case R.id.primary_school_lt:  //小学分区
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.school_partition));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/xxhp.htm");
                getActivity().startActivity(intent);
                break;
            case R.id.accumulation_fund_lt:  //公积金查询
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.accumulation_fund));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/gjjcx.htm");
                getActivity().startActivity(intent);
                break;
            // This tile's title comes from R.string.illegal, and its page lives on a different
            // host from the other tiles.
            case R.id.hospital_registered_lt:  //违章查询
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.illegal));
                intent.putExtra("url", "http://cha.wcar.net.cn/uc#index");
                getActivity().startActivity(intent);
                break;
            case R.id.bus_query_lt:  //公交查询
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.bus_query));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/gjcx.htm");
                getActivity().startActivity(intent);
                break;
            case R.id.courier_company_lt:  //快递公司
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.courier_company));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-4-1.html");
                getActivity().startActivity(intent);
                break;
            // From here to the payment tiles, each case repeats the same four steps; only the
            // title resource and the page address change.
            case R.id.pharmacy_lt:  //药店
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.pharmacy));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-18-1.html");
                getActivity().startActivity(intent);
                break;
            case R.id.medical_institution_lt:  //医疗机构
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.medical_institution));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-5-1.html");
                getActivity().startActivity(intent);
                break;
            case R.id.logistics_lt:  // 物流中心
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.logistics));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-56-1.html");
                getActivity().startActivity(intent);
                break;
            case R.id.lock_lt:   // 开锁
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.lock));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-21-1.html");
                getActivity().startActivity(intent);
                break;
            // This case uses R.string.gas for its title. That is a different resource from the
            // pay_gas title used by the gas payment tile further down.
            case R.id.gas_lt:     // 管道燃气
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.gas));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-38-1.html");
                getActivity().startActivity(intent);
                break;
            case R.id.computer_it:   // 电脑维修
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.computer_repair));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-27-1.html");
                getActivity().startActivity(intent);
                break;
            // The title for this tile is read from R.string.clean.
            case R.id.clean_lt:   // 照相
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.clean));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-31-1.html");
                getActivity().startActivity(intent);
                break;
            case R.id.air_conditioning_lt:   // 空调移机
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.air_conditioning_repsir));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-33-1.html");
                getActivity().startActivity(intent);
                break;
            case R.id.dry_cleaning_lt:   // 干洗
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.dry_cleaning));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-37-1.html");
                getActivity().startActivity(intent);
                break;
            case R.id.water_lt:   // 桶装水
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.water));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-22-1.html");
                getActivity().startActivity(intent);
                break;
            case R.id.move_lt:   // 搬家
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.move));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/list-25-1.html");
                getActivity().startActivity(intent);
                break;
            // Payment tiles for water, electricity, gas and phone follow the same pattern. Each
            // opens its own page with a title from the matching pay_ string resource.
            case R.id.pay_water_lt:  // 水费
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.pay_water));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/shuifei.htm");
                getActivity().startActivity(intent);
                break;
            case R.id.pay_electricity_lt:  // 电费
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.pay_electricity));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/dianfei.htm");
                getActivity().startActivity(intent);
                break;
            case R.id.pay_gas_lt:  // 燃气费
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.pay_gas));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/ranqifei.htm");
                getActivity().startActivity(intent);
                break;
            case R.id.pay_phone_lt:  // 电话费
                intent.setClass(getActivity(), ServiceActivity.class);
                intent.putExtra("title", getResources().getString(R.string.pay_phone));
                intent.putExtra("url", "http://bm.ly169.cn/bdt/m/dianhuafei.htm");
                getActivity().startActivity(intent);
                break;
            // Any other id, such as a bound view without a case here, does nothing.
            default:
                break;
        }
    }

    /**
     * Sets all three tab labels back to main_text_color and all three underlines to hs. Each tab
     * case calls this first, so the highlight from the previously tapped tab is removed before the
     * new one is painted.
     */
    private void clearSelection() {
        life_service_tv.setTextColor(getResources().getColor(R.color.main_text_color));
        domestic_service_tv.setTextColor(getResources().getColor(R.color.main_text_color));
        water_electricity_tv.setTextColor(getResources().getColor(R.color.main_text_color));
        life_service_line.setBackgroundColor(getResources().getColor(R.color.hs));
        domestic_service_line.setBackgroundColor(getResources().getColor(R.color.hs));
        water_electricity_line.setBackgroundColor(getResources().getColor(R.color.hs));
    }
}
