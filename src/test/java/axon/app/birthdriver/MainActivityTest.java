/*
 * Drives MainActivity under Robolectric and checks the game through touch events, the SoundPool
 * shadows and pixels read from the frames the surface posts. Each test starts from an activity
 * whose surface has posted at least one frame. Touches go in through the window via drag and
 * tapTurn. Frames and fields keep changing while the test sleeps, so most checks poll with waitFor
 * instead of asserting at once. Pixel checks sample fixed spots of the latest frame and compare
 * them with the exact colour constants.
 */
package axon.app.birthdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * getPixel returns exact ARGB values, so these must match the colours the game draws: the belt
	 * in each of its three stages, the cell, and the colours CB and DA that armShows looks for.
	 */
	static final int BELT1 = Color.rgb(0x40, 0x60, 0xa0), BELT2 = Color.rgb(0xc0, 0x80, 0x20),
			BELT3 = Color.rgb(0xa0, 0x30, 0x60), CELL = Color.rgb(0xff, 0x80, 0x00),
			CB = Color.rgb(0xe0, 0xe0, 0xe0), DA = Color.rgb(0xff, 0x30, 0x30);
	ActivityController<MainActivity> controller;
	MainActivity activity;
	ViewSurface s;
	ShadowDisplaySurface display;

	@Before
	public void start() {
		// setup takes the activity through create, start and resume, so the surface is attached to
		// the window.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		s = activity.surface;
		display = Shadow.extract(s);
		// Idling the main looper runs the task that the display shadow posts when the view is
		// attached. That task creates the surface and calls the holder callbacks, and no frame
		// would ever come without it.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> display.frames() > 0);
	}

	@After
	public void close() {
		// controller is null when a test has already destroyed the activity itself, which keeps it
		// from being destroyed a second time.
		if (controller != null) controller.pause().stop().destroy();
	}

	@Test
	public void startsWithBeltAndCellOnTheSurface() throws Exception {
		assertSame(activity.findViewById(R.id.RV), s.getParent());
		assertEquals(R.id.button1, ((RadioGroup) activity.findViewById(R.id.rg)).getCheckedRadioButtonId());
		String[] labels = {"Change", "Drill arm", "Crane arm", "Shovel arm", "Brest cannon", "Cutter wing",
				"Caterpillar leg", "Cell burst"};
		for (int i = 0; i < 8; i++)
			assertEquals(labels[i], ((RadioButton) activity.findViewById(R.id.button1 + i)).getText().toString());
		// Samples a point 64 px right of and 64 px below the cell's top-left corner, at column
		// bcell and row cellw.
		waitFor(() -> beltShows(BELT1) && pixel(s.bcell + 64, s.cellw + 64) == CELL);

		controller.pause().stop().destroy();
		controller = null;
		// The drawing thread must have ended by the time surfaceDestroyed returned, and after that
		// at most one more frame may be posted.
		assertFalse(display.drawingAfterDestroy());
		int frames = display.frames();
		Thread.sleep(200);
		assertTrue(display.frames() <= frames + 1);
	}

	@Test
	public void dragsTheCellOntoTheBelt() {
		drag(s.height / 2);
		// A drop short of the belt leaves the cell centred where it was let go, so celly is y
		// minus half the cell's width.
		assertEquals(s.height / 2 - s.cellw / 2, s.celly);
		assertFalse(played(s.in, R.raw.in));

		loadCell();
		// Let go near the bottom, the cell snaps to sit just above the strip that is hcell high.
		assertEquals(s.height - s.hcell - s.cellw, s.celly);
		assertTrue(played(s.in, R.raw.in));
		waitFor(() -> played(s.wait, R.raw.wait));
	}

	@Test
	public void runsTheDriverWithTwoTaps() {
		// A tap with no loaded cell changes nothing: turnnum stays 0 and no push sound plays.
		tapTurn();
		assertEquals(0, s.turnnum);
		assertFalse(played(s.turn, R.raw.push));

		loadCell();
		tapTurn();
		assertTrue(played(s.turn, R.raw.push));
		waitFor(() -> beltShows(BELT2));
		tapTurn();
		assertTrue(played(s.open, R.raw.open));
		waitFor(() -> beltShows(BELT3) && armShows(CB));
		waitFor(() -> played(s.changeSound, R.raw.change));
		// After the arm change the driver resets to turnnum 0, with the cell back at row cellw and
		// the belt back to BELT1.
		waitFor(() -> s.turnnum == 0 && s.celly == s.cellw && beltShows(BELT1));
	}

	@Test
	public void runsWithTheChosenArm() {
		// button2 is "Drill arm", so the run should show DA and play the drillarm sound.
		activity.findViewById(R.id.button2).performClick();
		loadCell();
		tapTurn();
		tapTurn();
		waitFor(() -> armShows(DA));
		waitFor(() -> played(s.changeSound, R.raw.drillarm));

		activity.findViewById(R.id.button8).performClick();
		waitFor(() -> s.turnnum == 0 && s.celly == s.cellw);
		loadCell();
		tapTurn();
		// With "Cell burst" chosen, the first tap sends the cell straight back to its start row
		// and sets turnnum to 1.
		assertEquals(s.cellw, s.celly);
		waitFor(() -> beltShows(BELT2) && pixel(s.bcell + 64, s.cellw + 64) == CELL);
		assertEquals(1, s.turnnum);
		loadCell();
		tapTurn();
		waitFor(() -> played(s.changeSound, R.raw.cellburst));
		waitFor(() -> s.turnnum == 0 && s.celly == s.cellw);
	}

	void loadCell() {
		// Lets go 10 px below the centre the cell has when loaded, which is height - hcell -
		// cellw/2.
		drag(s.height - s.hcell - s.cellw / 2 + 10);
	}

	/** Drags the cell down its column from where it starts and lets go at y. */
	void drag(int y) {
		int x = s.bcell + s.cellw / 2;
		touch(MotionEvent.ACTION_DOWN, x, s.celly + s.cellw / 2);
		// Moves start at twice the cell's width and go 40 px apart. If y is above that start, only
		// the final move to y is sent.
		for (int at = s.cellw * 2; at < y; at += 40) touch(MotionEvent.ACTION_MOVE, x, at);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tapTurn() {
		// The turn button's row is counted up from the bottom, so it is flipped: height 1000,
		// turny 50 and turnh 100 give y = 900.
		int x = s.turnx + s.turnw / 2, y = s.height - s.turny - s.turnh / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A touch at a place of the surface, given to the window as the screen gives it. */
	void touch(int action, int x, int y) {
		int[] at = new int[2];
		// dispatchTouchEvent takes window coordinates, so the surface's offset in the window is
		// added to x and y.
		s.getLocationInWindow(at);
		MotionEvent e = MotionEvent.obtain(0, 0, action, x + at[0], y + at[1], 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	boolean beltShows(int colour) {
		// Samples the belt 20 px right of turnx and 20 px above the bottom of the surface.
		return pixel(s.turnx + 20, s.height - 20) == colour;
	}

	boolean armShows(int colour) {
		// Samples the arm 256 px right of turnx and 294 px (374 - 80) above the bottom.
		return pixel(s.turnx + 256, s.height - 374 + 80) == colour;
	}

	int pixel(int x, int y) {
		// frame() is null until the first frame is posted, which is why start waits for frames() >
		// 0.
		return display.frame().getPixel(x, y);
	}

	static boolean played(SoundPool pool, int sound) {
		return shadowOf(pool).wasResourcePlayed(sound);
	}

	static void waitFor(BooleanSupplier condition) {
		// 1000 tries 5 ms apart allow about 5 s. The condition is checked before each sleep, so
		// one that is already true returns at once.
		for (int i = 0; i < 1000; i++) {
			if (condition.getAsBoolean()) return;
			try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
		fail("waited 5 s in vain");
	}
}
