/*
 * Drives the app through Robolectric, starting from the manifest's launcher entry. The first test
 * checks that the white splash hands off to the game activity after its delay and then finishes.
 * The second checks that the game activity installs the player and that each Android callback
 * reaches the Sdk in order. Both tests read Robolectric's recorded state, such as started intents
 * and the shadow log, rather than a real screen.
 */
package com.ixderia.feirenzai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherShowsWhiteSplashThenOpensGameAndFinishes() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ixderia.feirenzai");
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
		assertNull(shadowOf(splash).peekNextStartedActivity());

		// Moving the paused main-looper clock forward two seconds runs the splash's delayed
		// hand-off; before that, no activity has been started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(QuickOpenAdUnityPlayerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gameScreenHostsPlayerAndHandsEachEventToSdk() {
		ActivityController<QuickOpenAdUnityPlayerActivity> game = Robolectric.buildActivity(QuickOpenAdUnityPlayerActivity.class).setup();
		assertSame(game.get(), UnityPlayer.currentActivity);
		assertTrue(((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);

		game.newIntent(new Intent());
		// RESULT_OK is -1, so the Sdk's line for this call reads "onActivityResult 5 -1".
		game.get().onActivityResult(5, Activity.RESULT_OK, null);
		game.pause().stop().restart().destroy();
		// No onCreate line is expected, and restart() yields onRestart then onStart, with no
		// second onResume before destroy.
		assertEquals(List.of("onStart", "onResume", "onNewIntent", "onActivityResult 5 -1", "onPause", "onStop", "onRestart", "onStart", "onDestroy"),
				QuickOpenAdUnityPlayerActivityTest.logs("Sdk"));
	}
}
