// Stand-in for Unity's player activity, a host that is not rebuilt here: it runs no game and,
// as Unity's player does, makes itself UnityPlayer.currentActivity once created.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
