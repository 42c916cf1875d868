package com.ixvitro.xiaocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.ixvitro.xiaocai.activity.main.GuideActivity;
import com.ixvitro.xiaocai.activity.main.MainFragmentTabActivity;
import com.ixvitro.xiaocai.activity.main.SplashActivity;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;

import android.support.v4.view.ViewPager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import shopserver.ShopServer;

/**
 * Starts the stand-in shop server in this JVM and points the app at it; helpers to drive the screens.
 */
public abstract class ShopTestBase {

	/**
	 * One server for every test in the JVM, so its state lasts across tests; each test signs in
	 * with its own phone number so they don't collide.
	 */
	protected static ShopServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = ShopServer.start(0);
		}
		// This is set before every test, not only on the first start: serveErrorPage points the
		// property elsewhere, and the next test must come back to the shop server.
		System.setProperty("xiaocai.server", server.getBaseUrl());
	}

	/** Lets answers still on their way arrive in this test, not in the next one. */
	@After
	public void settleRequests() throws Exception {
		// This waits about 200 ms in all (5 × 40 ms); an answer slower than that can still land in
		// the next test.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the condition holds: requests answer from a background thread. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Ten-second deadline. The condition is checked after each idle, so callbacks posted to
		// the main looper have run before it is read.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Signs a member in through the app's own calls (SMS code, then sign-in with the code the phone got), as UserSignActivity does. */
	protected static void signIn(final String phone) throws Exception {
		final Context ctx = RuntimeEnvironment.getApplication();
		// An array, so the anonymous callback can set it. Failures in either step are ignored, so
		// a failed sign-in shows only as the waitUntil timeout.
		final boolean[] done = {false};
		new MemberNetworkUtil(ctx).smsRegCode(phone, "1", false, new XiaocaiRequestCallBack() {
			public void onSuccess(Object o) {
				// The code is read from the server only after the SMS request has succeeded.
				new MemberNetworkUtil(ctx).loginByCode(phone, server.getLastSmsCode(phone), "1", false, new XiaocaiRequestCallBack() {
					public void onSuccess(Object o) {
						done[0] = true;
					}

					public void onFail(Object o) {
					}
				});
			}

			public void onFail(Object o) {
			}
		});
		waitUntil(() -> done[0]);
	}

	/** Runs one of the app's requests; true when its callback is told of a failure, false on success. */
	protected static boolean fails(Consumer<XiaocaiRequestCallBack> request) throws Exception {
		// null means no answer yet; a request that never calls back ends in the waitUntil timeout.
		final Boolean[] failed = {null};
		request.accept(new XiaocaiRequestCallBack() {
			public void onSuccess(Object o) {
				failed[0] = false;
			}

			public void onFail(Object o) {
				failed[0] = true;
			}
		});
		waitUntil(() -> failed[0] != null);
		return failed[0];
	}

	private static HttpServer errorPage;

	/** Points the app at a server that answers every request with an HTML error page, not the shop's JSON. */
	protected static void serveErrorPage() throws Exception {
		if (errorPage == null) {
			// Port 0 lets the system pick a free port. This server is created once and never
			// stopped, and it serves every later call too.
			errorPage = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			errorPage.createContext("/", ex -> {
				byte[] html = "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes(StandardCharsets.UTF_8);
				// Status 200, so the request can only fail on the HTML body, not on the status.
				ex.sendResponseHeaders(200, html.length);
				ex.getResponseBody().write(html);
				ex.close();
			});
			errorPage.start();
		}
		System.setProperty("xiaocai.server", "http://127.0.0.1:" + errorPage.getAddress().getPort());
	}

	/** Starts, as the system would, the activity that {@code from} started last, checking its class. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// This takes the intent off Robolectric's queue, so each started activity can be taken
		// only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Passing the intent lets the new activity see the extras the app put in it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A first run: splash, the guide pages swiped to the end, then the main tab screen. */
	protected static MainFragmentTabActivity openMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		GuideActivity guide = next(splash, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		// A drag from x=300 to x=100 in 50 ms is a leftward swipe on the last page; the guide is
		// then expected to start the main screen.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
		MainFragmentTabActivity main = next(guide, MainFragmentTabActivity.class);
		// Runs the work the main screen posted while starting.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The texts of the shown views, in screen order. */
	protected static String visibleTexts(View view) {
		return shownTexts(view, false);
	}

	/** The same, leaving out what lies outside the laid-out screen (the start command prints it). */
	protected static String shownTexts(View view, boolean onScreenOnly) {
		StringBuilder sb = new StringBuilder();
		// getGlobalVisibleRect is false when none of the view lies in the laid-out window. Empty
		// texts are skipped, and a parent's text comes before its children's.
		if (view.isShown() && (!onScreenOnly || view.getGlobalVisibleRect(new Rect())) && view instanceof TextView
				&& ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(shownTexts(((ViewGroup) view).getChildAt(i), onScreenOnly));
			}
		}
		return sb.toString();
	}
}
