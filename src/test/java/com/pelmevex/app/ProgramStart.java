package com.pelmevex.app;

import android.app.Activity;
import android.content.Intent;

import com.pelmevex.app.ui.HBMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): launches HBMain, the launcher, lets the splash timer run, follows the screens
 * it opens (with the stand-in of the app's server on loopback), prints the one that is shown with its visible texts and saves its picture as target/screen.png.
 * Not part of the test run (see the pom); run it with -Dtest=ProgramStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
	@Test
	public void start() throws Exception {
		Hosts.appServer();
		Activity shown = Robolectric.buildActivity(HBMain.class).setup().get();
		Intent next;
		while ((next = Screens.nextStarted(shown, 2500)) != null) {
			shown = Screens.open(next);
		}
		Screens.run(500);
		System.out.println("Screen: " + shown.getClass().getName());
		for (String text : Screens.texts(shown.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		Screens.savePicture(shown, "target/screen.png");
		System.out.println("Picture: target/screen.png");
	}
}
