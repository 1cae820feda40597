// Stand-in for the Unity engine's player activity (Unity's classes.jar, served by no registry): a plain Activity, with
// no engine behind it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
