/*
 * Builds the launcher once and checks how it starts: the Unity player is the first view in the
 * content frame, JMHttp.sContext is the activity, the player was resumed, and permission to record
 * audio was requested.
 */
package com.galnorix.xingle.tainni2;

import android.Manifest;
import android.view.ViewGroup;

import com.galnorix.xingle.JMHttp;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DDWXEntryActivityStartTest {
    @Test
    public void startsWithThePlayerAndAsksForAudio() {
        DDWXEntryActivity activity = Robolectric.buildActivity(DDWXEntryActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertSame(activity, JMHttp.sContext);
        // calls records each lifecycle step the activity forwarded to the player.
        assertTrue(activity.mUnityPlayer.calls.contains("resume"));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.RECORD_AUDIO));
    }
}
