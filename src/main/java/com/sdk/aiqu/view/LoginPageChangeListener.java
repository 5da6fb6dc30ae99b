/*
 * Keeps LoginView's tab indicator in step with swipes. When a page is selected, it works out that
 * page's tab number and slides the indicator from the old tab's x offset to the new one.
 * Selections caused by a tab click are skipped here, because LoginView.onClick animates those
 * itself.
 */
package com.sdk.aiqu.view;

import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class LoginPageChangeListener implements ViewPager.OnPageChangeListener {
    final LoginView loginView;

    LoginPageChangeListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


        loginView.viewPager.setCurrentItem(position);
        if (!loginView.isBtnClick) {
            // Tab i sits at parentViewWidth/8 * (2i-2); with a width of 560 px, tabs 1 to 4 are at
            // 0, 140, 280 and 420.
            loginView.xPreCoordinate = loginView.parentViewWidth / 8 * (loginView.mCurrentIndex * 2 - 2);
            // the tab of that page: four tabs, and on a cloud phone the first has no page
            loginView.mCurrentIndex = position + 1 + 4 - loginView.mFragments.size();
            loginView.xAfterCoordiname = loginView.parentViewWidth / 8 * (loginView.mCurrentIndex * 2 - 2);

            if (loginView.xPreCoordinate != loginView.xAfterCoordiname) {
                Matrix matrix1 = new Matrix();
                matrix1.postTranslate(0, 0);
                Animation animation = new TranslateAnimation(loginView.xPreCoordinate,
                        loginView.xAfterCoordiname, 0, 0);
                animation.setDuration(200L);
                animation.setFillAfter(true);

                loginView.indicatorView.startAnimation(animation);
            }
        }
        // Cleared on every call so that a later swipe is animated again.
        loginView.isBtnClick = false;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
