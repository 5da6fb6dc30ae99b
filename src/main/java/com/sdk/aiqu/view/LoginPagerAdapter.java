/*
 * Supplies LoginView's fragment list to its ViewPager, so the page count and order follow
 * mFragments exactly.
 */
package com.sdk.aiqu.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class LoginPagerAdapter extends FragmentPagerAdapter {
    final LoginView loginView;

    LoginPagerAdapter(LoginView loginView, FragmentManager fm) {
        super(fm);
        this.loginView = loginView;
    }

    @Override
    public int getCount() {
        return loginView.mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // mFragments is a raw List, hence the cast.
        return (Fragment) loginView.mFragments.get(position);
    }
}
