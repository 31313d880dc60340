/*
 * Polling wait for tests whose work runs on worker threads and posts back to the paused main
 * looper.
 */
package com.easemob.chatuidemo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets worker threads and the main looper run until the condition holds (10 s at most). */
public class Waits {
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// The real sleep lets worker threads progress; idleFor then advances the looper clock
			// by 100 ms so posted and delayed tasks run.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The condition is checked once more, so a timeout fails with this message.
		assertTrue("condition not reached in 10 s", condition.getAsBoolean());
	}
}
