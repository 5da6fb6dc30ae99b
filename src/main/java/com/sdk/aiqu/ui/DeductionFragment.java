/*
 * Hosts a two-page coupon screen: a ViewPager holding a coupon list page and a my-coupons page,
 * two tab buttons that switch between them, and an indicator view that slides under the active
 * tab. Both swipes and button clicks track the active tab in the 1-based mCurrentIndex and animate
 * the indicator from the old tab's offset to the new one. The isBtnClick flag keeps the page
 * listener from animating while onClick changes the page, since onClick runs its own animation.
 * The agreement listener reaches the list page only when initView builds it.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sdk.aiqu.domain.OnAgreementClickListener;
import com.sdk.aiqu.util.DimensionUtil;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.NetworkImpl;

import java.util.ArrayList;
import java.util.List;

public class DeductionFragment extends BaseFragment implements View.OnClickListener {

    private Button btn1, btn2;
    private DeductionListFragment deductionListFragment;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    List mFragments;// 页卡视图集合
    ViewPager viewPager;
    private FragmentPagerAdapter mAdapter;// 页卡集合适配器
    private String mParam1;
    private String mParam2;
    private OnAgreementClickListener onAgreementClickListener;
    int parentViewWidth;
    View indicatorView;

    /**
     * 1-based index of the active tab: 1 for the list page, 2 for the my-coupons page.
     */
    int mCurrentIndex = 1;
    boolean isBtnClick = false;

    /**
     * Horizontal offsets of the indicator for the previous and the new tab, measured from its
     * laid-out position.
     */
    int xPreCoordinate;//原坐标
    int xAfterCoordiname; // 当前坐标

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DeductionFragment.
     */
    public static DeductionFragment newInstance(String param1, String param2) {
        // Packs both strings into the arguments bundle, which onCreate reads back into mParam1 and
        // mParam2.
        DeductionFragment fragment = new DeductionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DeductionFragment() {
        // Required empty public constructor
    }

    @Override
    protected String setContentView() {
        return "aiqu_fragment_deduction";
    }

    @Override
    protected void initView() {
        // The title icon opens the coupon help page in a web activity.
        initTitle(false, "抵扣券", "aiqu_gantan",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AiLeHuaWebPayActivity.class);
                        intent.putExtra("title", "抵扣券常见问题");
                        intent.putExtra("pay_url", "http://www.gamecenter.example/information/id/34870.html");
                        startActivity(intent);
                    }
                });
        btn1 = (Button) findResourceByName("id", "btn1");
        btn2 = (Button) contentView.findViewById(MResource.getIdByName(mContext, "id", "btn2"));
        // Usable width is the screen width less 80dp; every tab offset below is derived from it.
        parentViewWidth = DimensionUtil.getWidth(mContext) - DimensionUtil.dip2px(mContext, 80);
        indicatorView = contentView.findViewById(MResource.getIdByName(mContext, "id", "view_indicator"));
        RelativeLayout.LayoutParams linearLayout1 = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
        // Places the indicator at a quarter of that width less 10dp, under the first tab; later
        // moves translate it from here by animation rather than changing this margin.
        linearLayout1.leftMargin = (int) (parentViewWidth / 4)
                - DimensionUtil.dip2px(mContext, 10);
        indicatorView.setLayoutParams(linearLayout1);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

        // 给ViewPager设置适配器
        viewPager = (ViewPager) contentView.findViewById(MResource.getIdByName(mContext, "id", "viewPager"));
        mFragments = new ArrayList();

        deductionListFragment = new DeductionListFragment();
        // The listener field is read only here, so setOnAgreementClickListener has to be called
        // before initView runs for the list page to receive it.
        deductionListFragment.setOnAgreementClickListener(onAgreementClickListener);
        mFragments.add(deductionListFragment);
        MyDeductionFragment fragment0 = new MyDeductionFragment();
        mFragments.add(fragment0);
        // Both pages are built up front and the adapter returns them by position, so page 0 is the
        // list page and page 1 the my-coupons page.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) mFragments.get(position);
            }
        };
        viewPager.setAdapter(mAdapter);
        // 给ViewPager设置监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                if (!isBtnClick) {
                    // The offset is parentViewWidth / 4 * (2 * index - 2), which is 0 for tab 1
                    // and half the width for tab 2; with parentViewWidth 840 that gives 0 and 420.
                    xPreCoordinate = parentViewWidth / 4 * (2 * mCurrentIndex - 2);
                    mCurrentIndex = position + 1;
                    xAfterCoordiname = parentViewWidth / 4 * ((2 * mCurrentIndex - 2));
                    if (xPreCoordinate != xAfterCoordiname) {
                        final Matrix matrix = new Matrix();
                        matrix.postTranslate(0, 0);
                        TranslateAnimation animation = new TranslateAnimation(
                                xPreCoordinate, xAfterCoordiname, 0, 0);
                        animation.setDuration(200);
                        // Keeps the indicator at the end offset once the animation finishes, since
                        // its layout margin never changes.
                        animation.setFillAfter(true);
                        indicatorView.startAnimation(animation);
                    }
                }
                isBtnClick = false;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public void onClick(View v) {
        // While offline, a tap only shows a toast, and neither the page nor the indicator moves.
        if (!NetworkImpl.isNetWorkConneted(mContext)) {
            Toast.makeText(mContext, "网络连接错误，请检查当前网络状态！",
                    Toast.LENGTH_SHORT).show();
        } else {
            xPreCoordinate = parentViewWidth / 4 * (2 * mCurrentIndex - 2);
            // Set before setCurrentItem because ViewPager notifies the page listener during that
            // call, and the listener must skip its own animation so that only the one below runs.
            isBtnClick = true;

            if (v.getId() == btn1.getId()) {
                mCurrentIndex = 1;
                viewPager.setCurrentItem(0);
            }
            if (v.getId() == btn2.getId()) {
                mCurrentIndex = 2;
                viewPager.setCurrentItem(1);
            }
            isBtnClick = false; // a page change has been handled by now; the tab already shown changes none

            xAfterCoordiname = parentViewWidth / 4 * ((2 * mCurrentIndex - 2));
            // Animates only when the tab actually changes, so tapping the active tab leaves the
            // indicator where it is.
            if (xPreCoordinate != xAfterCoordiname) {
                final Matrix matrix = new Matrix();
                matrix.postTranslate(0, 0);
                TranslateAnimation animation = new TranslateAnimation(
                        xPreCoordinate, xAfterCoordiname, 0, 0);
                animation.setDuration(200);
                animation.setFillAfter(true);
                indicatorView.startAnimation(animation);
            }
        }
    }

    public void setOnAgreementClickListener(OnAgreementClickListener onAgreementClickListener) {
        this.onAgreementClickListener = onAgreementClickListener;
    }
}
