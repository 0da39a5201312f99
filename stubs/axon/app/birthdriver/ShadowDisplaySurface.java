// Stand-in for the device's display: Robolectric has no screen that creates a
// SurfaceView's surface, so this shadow makes one (a Bitmap of the display's size),
// tells the view's callbacks about it and keeps each frame that is posted to it.
package axon.app.birthdriver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {
	private final Display display = new Display();

	@Override @Implementation
	protected void onAttachedToWindow() {
		new Handler(Looper.getMainLooper()).post(() -> {
			DisplayMetrics m = realView.getResources().getDisplayMetrics();
			display.create(m.widthPixels, m.heightPixels);
			for (SurfaceHolder.Callback c : display.getCallbacks()) c.surfaceCreated(display);
			display.emitSurfaceChanged(PixelFormat.RGBA_8888, m.widthPixels, m.heightPixels);
		});
	}

	@Implementation
	protected void onDetachedFromWindow() {
		for (SurfaceHolder.Callback c : display.getCallbacks()) c.surfaceDestroyed(display);
		display.drawingAfterDestroy = display.drawer != null && display.drawer.isAlive();
	}

	@Override @Implementation
	protected SurfaceHolder getHolder() {
		return display;
	}

	/** The last frame posted, or null before the first. */
	public Bitmap frame() {
		return display.frame;
	}

	public int frames() {
		return display.frames;
	}

	/** Whether the thread that drew on the surface still ran when surfaceDestroyed returned. */
	public boolean drawingAfterDestroy() {
		return display.drawingAfterDestroy;
	}

	static class Display extends FakeSurfaceHolder {
		private Bitmap surface;
		private volatile Bitmap frame;
		private volatile int frames;
		private volatile Thread drawer;
		private boolean drawingAfterDestroy;

		void create(int width, int height) {
			surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		@Override
		public Canvas lockCanvas() {
			drawer = Thread.currentThread();
			return new Canvas(surface);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frame = surface.copy(Bitmap.Config.ARGB_8888, false);
			frames++;
		}
	}
}
