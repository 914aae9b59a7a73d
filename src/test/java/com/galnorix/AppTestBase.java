/*
 * Base for the Robolectric app tests. Each test gets a new stub backend whose base URL is
 * published through the galnorix.server system property. AsyncTasks run on one shared background
 * thread. A running-task counter ties that executor to settle(), which pumps the main looper until
 * no task is in flight and nothing is pending. start and click call settle after each action, so
 * assertions see finished work; waitUntil covers results that settle cannot track by polling a
 * condition instead.
 */
package com.galnorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galnorix.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app under Robolectric against a fresh stub backend on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	/** AsyncTasks run one at a time, as AsyncTask.execute does; counted when handed over, so settle() sees them. */
	private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
	/**
	 * Tasks handed over but not yet finished. The count rises before queueing, so settle never
	 * sees zero while a task is still waiting.
	 */
	private static final AtomicInteger RUNNING = new AtomicInteger();

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("galnorix.server", server.getBaseUrl());
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(final Runnable r) {
				RUNNING.incrementAndGet();
				SERIAL.execute(new Runnable() {
					@Override
					public void run() {
						try {
							r.run();
						} finally {
							// Decrementing in finally keeps the count right even when a task
							// throws.
							RUNNING.decrementAndGet();
						}
					}
				});
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until no request is in flight and nothing is left to do. */
	protected static void settle() {
		// Fails after ten seconds instead of hanging the test.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Idling first runs callbacks that finished tasks posted; those callbacks can start
			// new tasks and raise the count again, so the check follows the idle.
			shadowOf(Looper.getMainLooper()).idle();
			if (RUNNING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			// A short pause gives the background thread time to progress between checks.
			sleep();
		}
		throw new AssertionError("requests did not finish");
	}

	/** Idles the main looper until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Only the condition decides, so background tasks may still be running when this returns.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup drives create, start and resume; settle then lets the screen's first requests
		// complete.
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		settle();
		return controller.get();
	}

	protected static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	protected static void click(View v) {
		v.performClick();
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Stores a login as LoginActivity does. */
	protected static void loginAs(String userName) {
		com.galnorix.util.MyShared.SetBooleanShared(RuntimeEnvironment.getApplication(), "user.default.isLogin", true);
		com.galnorix.util.MyShared.SetStringShared(RuntimeEnvironment.getApplication(), "user.default.username", userName);
	}
}
