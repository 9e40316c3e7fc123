// Stand-in for Unity's player, a host that is not rebuilt here: it only holds the activity that
// the game's plug-ins reach through UnityPlayer.currentActivity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /**
     * Unity's UnityPlayer also offers a static UnitySendMessage, which this stub leaves out.
     */
    public static Activity currentActivity;
}
