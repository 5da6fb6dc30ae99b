/*
 * Starts the main activity under Robolectric and checks what it shows: with a network, a toolbar
 * with a settings item, a positive number after "999+" in the sample text and a message when the
 * floating button is pressed; without one, the no-network dialog and an empty sample text.
 * contains() walks a view tree for a text view showing exactly the given text.
 */
package com.melretec;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithToolbarMenuAndSecurePort() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getSupportActionBar());
        String text = ((TextView) activity.findViewById(R.id.sample_text)).getText().toString();
        // The sample text must be "999+" followed by digits; substring(4) drops those four
        // characters, and what remains must parse to more than 0.
        assertTrue(text, text.matches("999\\+\\d+") && Integer.parseInt(text.substring(4)) > 0);
        // The toolbar's menu is filled in posted work, so the main looper is run first.
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_settings));

        activity.findViewById(R.id.fab).performClick();
        // The message appears only after the click's posted work runs.
        ShadowLooper.idleMainLooper();
        assertTrue(contains(activity.getWindow().getDecorView(), "Replace with your own action"));
    }

    @Test
    public void withoutNetworkShowsTheNoNetworkDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is set before the activity is built, so its check at start finds none.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(contains(dialog.getWindow().getDecorView(), "无网络"));
        // Without a network the sample text is never filled in.
        assertEquals("", ((TextView) activity.findViewById(R.id.sample_text)).getText().toString());
    }

    /**
     * Depth-first over the tree; only a text view whose whole text equals text counts, not one
     * that merely contains it.
     */
    static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
