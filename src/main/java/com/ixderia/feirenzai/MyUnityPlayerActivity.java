/*
 * Hosts the engine's player and nothing more; unlike the game activity the launcher reaches, it
 * forwards no lifecycle events to the Sdk.
 */
package com.ixderia.feirenzai;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game's Unity activity: it creates the engine's player, which makes this activity
 * UnityPlayer.currentActivity, and shows it as its content.
 */
public class MyUnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new UnityPlayer(this));
	}
}
