// Stand-in for the game's own splash screen from its SDK, which starts the Unity player: that
// engine is not rebuilt here, so this activity only lets PrivacyActivity's start resolve and run.
package com.qk.game;

import android.app.Activity;

public class SplashActivity extends Activity {
}
