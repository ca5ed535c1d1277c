package com.pelmevex.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.ui.activity.HBComMessageApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pelmevex.max.model.AppSettings;

import static com.pelmevex.app.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start, from the launcher through the tutorial to the main screen and its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@BeforeClass
	public static void hosts() throws Exception {
		Hosts.appServer().addAccount("1000000001", "secret", "13800000001", "Tester");
	}

	@Test
	public void firstRunPassesTheTutorialThenLaterRunsGoStraightToTheTabs() throws Exception {
		AppSettings.setAccountName("1000000001");
		AppSettings.setPassword("secret");
		Activity splash = Robolectric.buildActivity(HBMain.class).setup().get();
		Intent next = Screens.nextStarted(splash, 3000);
		assertEquals(TeachPagesActivity.class.getName(), next.getComponent().getClassName());

		TeachPagesActivity teach = (TeachPagesActivity) Screens.open(next);
		// Back is held on the first-run tutorial.
		teach.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(teach.isFinishing());
		// Dragging on past the last page opens the main screen, once.
		teach.pager.setCurrentItem(teach.pager.getChildCount() - 1, false);
		drag(teach.pager);
		drag(teach.pager);
		Intent main = shadowOf(teach).getNextStartedActivity();
		assertEquals(HBMainScreen.class.getName(), main.getComponent().getClassName());
		assertNull(shadowOf(teach).getNextStartedActivity());

		org.robolectric.android.controller.ActivityController<HBMainScreen> first = Robolectric.buildActivity(HBMainScreen.class, main).setup();
		HBMainScreen screen = first.get();
		Screens.run(2500);
		assertEquals(MaxDialScreen.class, screen.getCurrentActivity().getClass());
		tap(screen.findViewById(R.id.sms_layout));
		assertEquals(HBComMessageApp.class, screen.getCurrentActivity().getClass());
		tap(screen.findViewById(R.id.app_layout));
		assertEquals(PersonalScreen.class, screen.getCurrentActivity().getClass());
		tap(screen.findViewById(R.id.call_layout));
		assertEquals(MaxDialScreen.class, screen.getCurrentActivity().getClass());

		Activity again = Robolectric.buildActivity(HBMain.class).setup().get();
		assertEquals(HBMainScreen.class.getName(), Screens.nextStarted(again, 3000).getComponent().getClassName());

		// closing the main screen lets its dial tab's friends page go of the contact updates
		Object friends = org.robolectric.util.ReflectionHelpers.getField(screen.getLocalActivityManager().getActivity("call"), "friendsPageView");
		first.pause().stop().destroy();
		java.util.List<?> updated = org.robolectric.util.ReflectionHelpers.getField(com.pelmevex.app.image.ContactManager.getInstance(screen), "handlers");
		assertFalse(updated.contains(org.robolectric.util.ReflectionHelpers.getField(friends, "handler")));
		// the main screen opened again after the first was closed is the one the call service reports to
		HBMainScreen reopened = (HBMainScreen) Screens.open(main);
		org.junit.Assert.assertSame(reopened.mainHandler, org.robolectric.util.ReflectionHelpers.getField(HBMainScreen.voipManager, "handler"));
	}

	private static void drag(View pager) throws InterruptedException {
		long t = android.os.SystemClock.uptimeMillis();
		int y = 100;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int x = 280; x >= 100; x -= 20) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + (300 - x), MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, y, 0));
		Screens.run(300);
	}
}
