/*
 * Stand-in for Unity's player lifecycle callback (the Unity engine is not rebuilt here): the host
 * activity implements it and the stand-in UnityPlayer calls it.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
