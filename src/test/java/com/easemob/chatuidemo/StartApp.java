/*
 * Starts the launcher screen against ProfileServer and waits for its load. Then it prints every
 * visible text, reports the latest toast and saves a picture of the window.
 */
package com.easemob.chatuidemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.MyInfo;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.ProfileServer;
import tt.at.where.location.R;

/**
 * Starts the app under Robolectric as its host does: MyApplication, then the launcher screen MyInfo
 * against the server stand-in. Prints the screen's texts and writes target/myinfo.png. Not part of
 * the normal test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server stops in finally, so it goes down even when the wait or the drawing fails.
		ProfileServer server = new ProfileServer().start();
		try {
			final MyInfo info = Robolectric.buildActivity(MyInfo.class).setup().get();
			// The edit area turning visible marks the end of the profile load.
			Waits.until(() -> info.findViewById(R.id.ll_myinfo_ed).getVisibility() == View.VISIBLE);
			System.out.println("== MyInfo shows:");
			print(info.getWindow().getDecorView());
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
			View screen = info.getWindow().getDecorView();
			// Native graphics mode lets draw fill this bitmap with real pixels, at the window's
			// laid-out size.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/myinfo.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== picture: target/myinfo.png");
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		// An invisible view hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their text prints; other leaf views print
		// nothing.
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
