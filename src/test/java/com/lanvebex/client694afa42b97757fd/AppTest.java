package com.lanvebex.client694afa42b97757fd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.ui.Register;
import com.lanvebex.client694afa42b97757fd.ui.VIPactivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * Base of the screen tests: the stand-in server runs in this JVM, the device has an id, and the
 * helpers open screens as the app opens them and wait for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Set on the telephony service before each test; HomeTest checks that push registration sent
	 * this id to the server.
	 */
	protected static final String DEVICE_ID = "860000000000694";
	/**
	 * Counts registrations in this JVM so names made in the same second still differ.
	 */
	private static final AtomicInteger users = new AtomicInteger();

	@Before
	public void startServerAndDevice() {
		// Started before every test so each screen has a server to answer it.
		StubServer.start();
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId(DEVICE_ID);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the screen with the intent's extras, as the screen that opens it would. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setClass makes the given screen the target even when the intent came from another
		// screen; setup runs create, start and resume.
		return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	/** Runs the main looper until the condition holds; the server answers on other threads. */
	protected static void waitUntil(Callable<Boolean> condition) {
		// The loop gives up 15 seconds after the call.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Idle before each check so callbacks the server threads posted to the main thread
				// have run.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				// Checked after the condition, so a condition that holds at the deadline still
				// passes.
				assertTrue("timed out waiting", System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// The timeout's AssertionError is an Error, not an Exception, so it passes through as
			// is; only failures of the condition or the sleep are wrapped.
			throw new AssertionError(e);
		}
	}

	/** Waits until the screen shows the text. */
	protected static void waitForText(final Activity screen, final String text) {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(screen).contains(text);
			}
		});
	}

	protected static void waitForToast(final String text) {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Every text the screen shows, one per line. */
	protected static String texts(Activity screen) {
		StringBuilder sb = new StringBuilder();
		collect(screen.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A hidden view hides its whole subtree, so texts() lists only what is visible; empty
		// texts add no line.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Unlike type, a click idles the main looper so work it posted has already run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void assertOpened(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** The screen that the activity opened last, or null. */
	protected static Intent next(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Registers a new user through the register screen and returns the name (a mobile number). */
	protected static String register(String password) {
		// "139" and eight digits: seconds mod 100000, times 1000, plus the counter. At second
		// ...12345 the third user gets 12345*1000+3, which gives "13912345003". This holds eight
		// digits while the counter stays under 1000.
		String name = "139" + String.format("%08d", (System.currentTimeMillis() / 1000 % 100000) * 1000 + users.incrementAndGet());
		Register screen = open(Register.class);
		type(screen, R.id.acount, name);
		type(screen, R.id.pwd_regist, password);
		type(screen, R.id.confirmpwd, password);
		click(screen, R.id.ok_regist);
		// The register screen finishes only on success, so this also waits for the server's
		// answer.
		waitUntil(finished(screen));
		return name;
	}

	/** Logs in through the login screen. */
	protected static void login(String name, String password) {
		VIPactivity screen = open(VIPactivity.class);
		type(screen, R.id.count, name);
		type(screen, R.id.pwd, password);
		click(screen, R.id.login);
		waitUntil(finished(screen));
	}

	/** A new user, registered and logged in through the app's own screens. */
	protected static String newUser() {
		String name = register("secret12");
		login(name, "secret12");
		return name;
	}

	protected static Callable<Boolean> finished(final Activity screen) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// True from the moment finish() is called.
				return screen.isFinishing();
			}
		};
	}
}
