// Stand-in for the Unity engine's player activity (Unity's classes.jar, served by no registry): a plain Activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player activity (Unity's classes.jar): a plain Activity, with
 * no engine behind it.
 */
public class UnityPlayerNativeActivity extends Activity {
}
