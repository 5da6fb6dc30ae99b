/*
 * Tests two BaseActivity behaviours on an activity set up by Robolectric. The first is its stack
 * of pushed views, where the top view is the one shown and popping the only remaining view
 * finishes the activity. The second is its runtime-permission request, which answers 0 when every
 * asked permission is already granted and -1 when it must ask. In that case the result callback
 * reports to the listener.
 */
package com.sdk.aiqu.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.aiqu.domain.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * The view currently set as content, the first child of the android.R.id.content frame.
     */
    private View shown(BaseActivity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void viewStackShowsTheTopAndPoppingTheLastFinishes() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        View first = new View(activity);
        View second = new View(activity);
        activity.pushView2Stack(first);
        activity.pushView2Stack(second);
        assertSame(second, shown(activity));
        activity.popViewFromStack();
        assertSame(first, shown(activity));
        assertFalse(activity.isFinishing());
        activity.popViewFromStack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsGrantedAnswerZeroElseTheListenerHearsTheDenied() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        final List<String> denied = new ArrayList<>();
        PermissionListener listener = new PermissionListener() {
            public void onGranted() {
                denied.add("granted");
            }

            public void onDenied(List<String> deniedPermission) {
                denied.addAll(deniedPermission);
            }
        };
        // Only READ_PHONE_STATE is granted, so the second request still lacks CALL_PHONE and has
        // to ask.
        Shadows.shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(0, activity.requestRunPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, listener));
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        assertEquals(-1, activity.requestRunPermission(asked, listener));
        // The system's answer is delivered by hand with request code 1. The listener must hear
        // only the denied CALL_PHONE and not onGranted, which would have added "granted" to the
        // list.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, denied.size());
        assertEquals(Manifest.permission.CALL_PHONE, denied.get(0));
    }
}
