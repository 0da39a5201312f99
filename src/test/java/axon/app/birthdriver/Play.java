/*
 * Launches MainActivity as the tests do and writes a screenshot to target/screen.png. The
 * surface's pixels come from the last frame the display shadow kept, not from drawing the view
 * tree, so the picture is assembled by hand. That frame is placed at the surface's window position
 * over black, and then the radio group is drawn on top at its own position.
 */
package axon.app.birthdriver;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/** Starts the game as the launcher does and writes what the screen shows to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDisplaySurface display = Shadow.extract(activity.surface);
		// Waits up to about 5 s (500 × 10 ms) for ten frames, then goes on with whatever frame was
		// posted last.
		for (int i = 0; i < 500 && display.frames() < 10; i++) Thread.sleep(10);

		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		canvas.drawColor(Color.BLACK);
		int[] at = new int[2];
		activity.surface.getLocationInWindow(at);
		canvas.drawBitmap(display.frame(), at[0], at[1], null);
		View buttons = activity.findViewById(R.id.rg);
		buttons.getLocationInWindow(at);
		// draw paints a view at the canvas origin, so the canvas is first moved to the group's
		// place in the window.
		canvas.translate(at[0], at[1]);
		buttons.draw(canvas);

		File file = new File("target/screen.png");
		// The target directory must already exist, or FileOutputStream throws. PNG is lossless, so
		// the quality value 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getAbsolutePath());
		controller.pause().stop().destroy();
	}
}
