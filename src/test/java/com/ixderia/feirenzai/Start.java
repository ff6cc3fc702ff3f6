/*
 * Replays a launch, then a scripted series of bridge calls, printing each call and any result
 * after the log lines it caused.
 */
package com.ixderia.feirenzai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its hosts do: Android launches the launcher intent, and Unity's scripts call
 * the bridge's static methods by name, in the order of -Dcalls="name arg arg;name ...". The log,
 * with each UnitySendMessage, goes to stdout. Not named as a test, so plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		// Every Log call, UnitySendMessage's included, now prints as it happens.
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixderia.feirenzai");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// Two seconds covers the splash's delayed hand-off, so the next started intent is there to
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Robolectric.buildActivity(QuickOpenAdUnityPlayerActivity.class, next).setup();
		System.out.println("started " + next.getComponent().getClassName() + ", splash finished: " + splash.isFinishing());

		// An unset property gives one empty string, which is skipped below. Words split on single
		// spaces, so an argument cannot contain a space, and "setRoleInfo r1 s1 10 true" yields
		// four arguments.
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split(" ");
			if (words[0].isEmpty()) continue;
			for (Method m : QuickOpenAdUnityPlayerActivity.class.getDeclaredMethods()) {
				// Runs every method that matches the name and arity; a name that matches none is
				// skipped without a message.
				if (!m.getName().equals(words[0]) || m.getParameterCount() != words.length - 1) continue;
				Object[] args = new Object[words.length - 1];
				for (int i = 0; i < args.length; i++) {
					// Only boolean parameters are parsed; any other parameter receives the word as
					// a String, so a method taking another type fails in invoke.
					args[i] = m.getParameterTypes()[i] == boolean.class ? Boolean.parseBoolean(words[i + 1]) : words[i + 1];
				}
				m.setAccessible(true);
				Object result = m.invoke(null, args);
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("Unity called " + call.trim() + (m.getReturnType() == void.class ? "" : " -> " + result));
			}
		}
	}
}
