package com.lanvebex.client694afa42b97757fd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import com.lanvebex.client694afa42b97757fd.ui.BottomTag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command of the README, not a test: launches the app from the manifest's launcher
 * intent against the stand-in server, opens the selected tab (-Dtab=0..4) from that tab's intent,
 * prints the texts on screen and writes target/screen-tab&lt;n&gt;.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// Tab index from -Dtab, 0 when not given.
		int tab = Integer.getInteger("tab", 0);
		// The launcher intent comes from the manifest, so the activity declared as launcher is the
		// one started.
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		BottomTag bottomTag = Robolectric.buildActivity(BottomTag.class, launcher).setup().get();
		TabHost tabHost = (TabHost) bottomTag.findViewById(R.id.bottom);
		tabHost.setCurrentTab(tab);
		// Robolectric's TabHost does not start the tab's activity: the host opens it from the tab's intent.
		Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag(tabHost.getCurrentTabTag())).getContentAsIntent();
		Activity screen = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
		String shown = "";
		// waits for the server's answers: until the texts stay the same for 2 s, at most 20 s
		for (int i = 0, quiet = 0; quiet < 10 && i < 100; i++) {
			// Runs the main looper's pending tasks, so answers that have arrived reach the screen
			// before the texts are read.
			waitUntil(() -> true);
			Thread.sleep(200);
			String now = texts(screen);
			quiet = now.equals(shown) ? quiet + 1 : 0;
			shown = now;
		}
		System.out.println("== " + screen.getClass().getSimpleName() + " (tab " + tab + ")\n" + shown);
		View root = screen.getWindow().getDecorView();
		// Drawing yields real pixels only because the class runs in NATIVE graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory.
		File png = new File("target/screen-tab" + tab + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: " + png.getAbsolutePath());
	}
}
