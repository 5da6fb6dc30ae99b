/*
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here). It is a plain
 * FrameLayout that records what the host activity hands it, and keeps every UnitySendMessage call
 * so that a run or a test can read what the game was sent.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game, as "object.method(message)", oldest first. */
    public static final List<String> sentMessages = new ArrayList<>();
    /** The player's calls from its host, oldest first ("pause", "resume", "event:KeyEvent" …). */
    public final List<String> calls = new ArrayList<>();
    public final IUnityPlayerLifecycleEvents lifecycleEvents;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        Log.i("UnityPlayer", line);
        synchronized (sentMessages) {
            sentMessages.add(line);
        }
    }

    public void newIntent(Intent intent) { calls.add("newIntent"); }

    public void destroy() { calls.add("destroy"); }

    public void pause() { calls.add("pause"); }

    public void resume() { calls.add("resume"); }

    public void lowMemory() { calls.add("lowMemory"); }

    public void configurationChanged(Configuration configuration) { calls.add("configurationChanged"); }

    public void windowFocusChanged(boolean hasFocus) { calls.add("windowFocusChanged:" + hasFocus); }

    public boolean injectEvent(InputEvent event) {
        calls.add("event:" + event.getClass().getSimpleName());
        return true;
    }
}
