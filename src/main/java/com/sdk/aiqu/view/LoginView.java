/*
 * Builds the login screen: four tab buttons above a ViewPager of login and register fragments,
 * with an indicator view that slides under the chosen tab. initView creates the fragments, leaving
 * out quick login on a cloud phone. It picks the first page from the saved login_type, then runs
 * the page listener once to place the indicator. Tab clicks go through onClick and swipes through
 * LoginPageChangeListener. Both update mCurrentIndex and animate the indicator, and isBtnClick
 * stops them from doing it twice.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.domain.OnAgreementClickListener;
import com.sdk.aiqu.ui.LoginFragment;
import com.sdk.aiqu.ui.NormalRegisterFragment;
import com.sdk.aiqu.ui.PhoneRegisterFragment;
import com.sdk.aiqu.ui.QuickLoginFragment;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DimensionUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.NetworkImpl;
import com.sdk.aiqu.util.SaveUserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class LoginView extends BaseView implements View.OnClickListener {

    private Button btn1, btn2, btn3, btn4;
    private LoginFragment loginFragment;
    private PhoneRegisterFragment phoneRegisterFragment;
    private NormalRegisterFragment normalRegisterFragment;
    private QuickLoginFragment quickLoginFragment;
    private FragmentPagerAdapter mAdapter;
    /**
     * Pages in display order: quick login (absent on a cloud phone), phone register, login, normal
     * register.
     */
    List mFragments;
    ViewPager viewPager;//内容区域

    /**
     * A tab number from 1 to 4, not a page index; it is one more than the page index, or two more
     * on a cloud phone.
     */
    int mCurrentIndex = 1;// 当前页卡编号
    int parentViewWidth;
    /**
     * Indicator x offsets in px before and after a tab change, shared with the page listener.
     */
    int xPreCoordinate, xAfterCoordiname;
    View indicatorView;

    private OnAgreementClickListener onAgreementClickListener;
    /**
     * Set by onClick while it changes the page, so that the page listener leaves the indicator to
     * onClick.
     */
    boolean isBtnClick = false;

    public LoginView(Context context) {
        acontext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content_view = inflater.inflate(
                MResource.getIdByName(context, "layout", "aiqu_activity_normal_login"), null);

        initView();
    }

    public Context acontext;

    private void initView() {
        btn1 = (Button) content_view.findViewById(MResource.getIdByName(acontext, "id", "btn1"));
        btn2 = (Button) content_view.findViewById(MResource.getIdByName(acontext, "id", "btn2"));
        btn3 = (Button) content_view.findViewById(MResource.getIdByName(acontext, "id", "btn3"));
        btn4 = (Button) content_view.findViewById(MResource.getIdByName(acontext, "id", "btn4"));
        // Tab offsets are computed against a fixed 280 dp width, not the measured view.
        parentViewWidth = DimensionUtil.dip2px(acontext, 280);
        indicatorView = content_view.findViewById(MResource.getIdByName(acontext, "id", "view_indicator"));

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);

        viewPager = (ViewPager) content_view.findViewById(MResource.getIdByName(acontext, "id", "viewPager"));

        mFragments = new ArrayList();
        quickLoginFragment = new QuickLoginFragment();
        phoneRegisterFragment = new PhoneRegisterFragment();
        loginFragment = new LoginFragment();
        normalRegisterFragment = new NormalRegisterFragment();
        // On a cloud phone quick login is left out, so the list has three pages and every other
        // index shifts down by one.
        if (!BDGameSDK.getInstance(acontext).isCloudPhoneEnvironment()) {
            mFragments.add(quickLoginFragment);
        }
        mFragments.add(phoneRegisterFragment);
        mFragments.add(loginFragment);
        mFragments.add(normalRegisterFragment);

        // The context must be a FragmentActivity; any other context fails this cast.
        mAdapter = new LoginPagerAdapter(this, ((FragmentActivity) acontext).getSupportFragmentManager());

        viewPager.setAdapter(mAdapter);
        // A limit of 4 keeps all the pages (at most four) retained rather than destroyed when off
        // screen.
        viewPager.setOffscreenPageLimit(4);
        LoginPageChangeListener pageChangeListener = new LoginPageChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // A saved login_type picks the first page: 0 is quick login, 1 phone register, 2 login and
        // 3 normal register. With nothing saved, or any other value, quick login is used if the
        // box client is available, and normal register otherwise.
        if (TextUtils.isEmpty(SaveUserInfoManager.getInstance(acontext).get("login_type"))) {
            if (AppUtil.isClientAvailable(acontext, "com.box.aiqu")) {
                // On a cloud phone quickLoginFragment is not in the list, so indexOf returns -1,
                // which ViewPager clamps to page 0.
                viewPager.setCurrentItem(mFragments.indexOf(quickLoginFragment));
            } else {
                viewPager.setCurrentItem(mFragments.indexOf(normalRegisterFragment));
            }
        } else {
            String type = SaveUserInfoManager.getInstance(acontext).get("login_type");
            if ("0".equals(type)) {
                viewPager.setCurrentItem(mFragments.indexOf(quickLoginFragment));
            } else if ("1".equals(type)) {
                viewPager.setCurrentItem(mFragments.indexOf(phoneRegisterFragment));
            } else if ("2".equals(type)) {
                viewPager.setCurrentItem(mFragments.indexOf(loginFragment));
            } else if ("3".equals(type)) {
                viewPager.setCurrentItem(mFragments.indexOf(normalRegisterFragment));
            } else {
                if (AppUtil.isClientAvailable(acontext, "com.box.aiqu")) {
                    viewPager.setCurrentItem(mFragments.indexOf(quickLoginFragment));
                } else {
                    viewPager.setCurrentItem(mFragments.indexOf(normalRegisterFragment));
                }
            }
        }
        // the first page selects nothing, so its tab gets the indicator here (on a cloud phone it is the second tab)
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn1.getId() && !mFragments.contains(quickLoginFragment)) return; // no quick-login page on a cloud phone
        // Tabs only switch while a network connection is present.
        if (NetworkImpl.isNetWorkConneted(acontext)) {
            // The offset of the tab being left, taken before mCurrentIndex changes.
            xPreCoordinate = parentViewWidth / 8 * (mCurrentIndex * 2 - 2);

            // When the page changes, setCurrentItem calls onPageSelected before returning, and
            // this flag makes that call skip the indicator.
            isBtnClick = true;
            if (v.getId() == btn1.getId()) {
                mCurrentIndex = 1;
                // Index 0 is the quick-login page here, since the check above returns when that
                // page is absent.
                viewPager.setCurrentItem(0);
            }
            if (v.getId() == btn2.getId()) {
                mCurrentIndex = 2;
                viewPager.setCurrentItem(mFragments.indexOf(phoneRegisterFragment));
            }
            if (v.getId() == btn3.getId()) {
                mCurrentIndex = 3;
                viewPager.setCurrentItem(mFragments.indexOf(loginFragment));
            }
            if (v.getId() == btn4.getId()) {
                mCurrentIndex = 4;
                viewPager.setCurrentItem(mFragments.indexOf(normalRegisterFragment));
            }
            isBtnClick = false; // a page change has been handled by now; the tab already shown changes none
            // Example: leaving tab 3 for tab 1 at a 560 px width moves from 280 to 0; clicking the
            // current tab gives equal offsets and no animation.
            xAfterCoordiname = parentViewWidth / 8 * (mCurrentIndex * 2 - 2);
            if (xPreCoordinate != xAfterCoordiname) {
                Matrix matrix1 = new Matrix();
                matrix1.postTranslate(0, 0);
                Animation animation = new TranslateAnimation(xPreCoordinate,
                        xAfterCoordiname, 0, 0);
                animation.setDuration(200L);
                animation.setFillAfter(true);

                indicatorView.startAnimation(animation);
            }
        } else {
            Toast.makeText(acontext, "网络连接错误，请检查当前网络状态！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The listener goes only to the normal register page; passing null stores null here but leaves
     * that page's listener as it was.
     */
    public void setOnAgreementClickListener(OnAgreementClickListener onAgreementClickListener) {
        this.onAgreementClickListener = onAgreementClickListener;
        if (this.onAgreementClickListener != null && normalRegisterFragment != null) {
            normalRegisterFragment.setOnAgreementClickListener(this.onAgreementClickListener);
        }
    }
}
