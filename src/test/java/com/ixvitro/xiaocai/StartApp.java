package com.ixvitro.xiaocai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.ixvitro.xiaocai.activity.main.MainFragmentTabActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app launched at SplashActivity against the stand-in server, followed to the home screen,
 * whose texts are printed and whose picture is written to target/home.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTestBase {

	@Test
	public void start() throws Exception {
		MainFragmentTabActivity main = openMain();
		final GridView grid = (GridView) main.findViewById(R.id.main_load_more_grid_view);
		// Waits until the home grid has more than two items.
		waitUntil(() -> grid.getAdapter().getCount() > 2);
		// Advances the clock two seconds so that delayed posts run before the picture is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View screen = main.getWindow().getDecorView();
		// Measured and laid out by hand at 480×800, so both the picture and the on-screen filter
		// of shownTexts use that size.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the write fails if target does not
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Xiaocai home screen (" + server.getBaseUrl() + "):\n" + shownTexts(screen, true));
	}
}
