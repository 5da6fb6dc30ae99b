/*
 * Hosts one fragment in the fl_root container: the class named by the FRAGMENT extra, or, when
 * that extra is absent, a ServiceFragment built from the show_tel extra.
 */
package com.sdk.aiqu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sdk.aiqu.util.MResource;

public class SeviceActivity extends BaseActivity  {
    /** The extra naming the fragment class to host (UserCenterFragment, GiftFragment, …); without it, ServiceFragment. */
    public static final String FRAGMENT = "fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "aiqu_activity_sevice"));
        String page = getIntent().getStringExtra(FRAGMENT);
        // Fragment.instantiate takes a fully qualified class name; the show_tel extra is read only
        // in the default case.
        Fragment fragment  = page == null ? ServiceFragment.newInstance(getIntent().getStringExtra("show_tel")) : Fragment.instantiate(this, page);
        getSupportFragmentManager().beginTransaction().replace(MResource.getIdByName(mContext, "id", "fl_root"),fragment).commit();
    }
}
