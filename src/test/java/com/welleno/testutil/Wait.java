/*
 * Idles the main looper before each check so queued work runs, and sleeps 20 ms between tries. It
 * answers false once the deadline passes or the thread is interrupted; the condition is always
 * checked at least once, even with a zero timeout.
 */
package com.welleno.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the paused main looper until a condition holds or the deadline passes. */
public final class Wait {
	private Wait() {
	}

	public static boolean until(BooleanSupplier condition, long timeoutMs) {
		long deadline = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}
}
