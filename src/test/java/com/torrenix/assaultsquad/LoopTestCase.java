package com.torrenix.assaultsquad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torrenix.assaultsquad.start.IntroModule;
import com.torrenix.assaultsquad.start.StartupModule;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import ssmith.android.framework.AbstractActivity;
import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.lib2d.Camera;
import ssmith.android.lib2d.Node;
import ssmith.android.lib2d.Spatial;
import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.Label;

/**
 * Starts a launcher activity under Robolectric, stops its loop thread as soon as onCreate has
 * started it, and then drives the same MainThread one tick at a time, so every step of a test is
 * deterministic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class LoopTestCase {

	protected static final float CX = 400, CY = 240; // The screen centre, clear of the game's HUD

	protected AbstractActivity act;
	protected MainThread thread;

	protected void launch(Class<? extends AbstractActivity> c) throws Exception {
		ActivityController<? extends AbstractActivity> controller = Robolectric.buildActivity(c);
		act = controller.create().get();
		thread = act.thread;
		thread.setRunning(false);
		thread.join();
		controller.start().postCreate(null).resume().visible();
	}


	/** Launches c and taps its intro away, if it is still showing, to reach the start menu. */
	protected StartupModule toStartMenu(Class<? extends AbstractActivity> c) throws Exception {
		launch(c);
		if (tick() instanceof IntroModule) {
			tap(CX, CY);
		}
		return waitFor(StartupModule.class);
	}


	protected AbstractModule tick() {
		thread.updateGame();
		return thread.module;
	}


	protected void tick(int times) {
		for (int i = 0; i < times; i++) {
			tick();
		}
	}


	/** Ticks until the current module is a c (a background thread may be working), and returns it. */
	protected <T extends AbstractModule> T waitFor(Class<T> c) throws Exception {
		for (int i = 0; i < 1000 && !c.isInstance(tick()); i++) {
			Thread.sleep(5);
		}
		if (!c.isInstance(thread.module)) {
			throw new AssertionError("At " + thread.module + ", not " + c.getSimpleName());
		}
		return c.cast(thread.module);
	}


	protected void touch(int action, float x, float y) {
		act.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}


	/** A tap at a screen point, then two ticks: one to handle it and one to apply a module switch. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		tick();
		tick();
	}


	/** Taps the centre of the visible component of the current module whose command is cmd. */
	protected void tap(String cmd) throws Exception {
		AbstractModule m = thread.module;
		AbstractComponent c = find(m.stat_node, cmd);
		Camera cam = (Camera) get(m, AbstractModule.class, c != null ? "stat_cam" : "root_cam");
		if (c == null) {
			c = find(m.root_node, cmd);
		}
		if (c == null) {
			throw new AssertionError("No '" + cmd + "' on " + m);
		}
		tap(c.getWorldCentreX() - cam.left, c.getWorldCentreY() - cam.top);
	}


	protected static AbstractComponent find(Spatial s, String cmd) throws Exception {
		if (s.visible && s instanceof AbstractComponent && ((AbstractComponent) s).getActionCommand().equals(cmd)) {
			return (AbstractComponent) s;
		}
		if (s.visible && s instanceof Node) {
			for (Spatial child : (List<Spatial>) get(s, Node.class, "children")) {
				AbstractComponent c = find(child, cmd);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}


	protected void back() throws Exception {
		Thread.sleep(210); // MainThread ignores a Back within 200 ms of the last one
		act.onBackPressed();
		tick();
		tick();
	}


	protected void menuKey() {
		act.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		tick();
	}


	/** Draws the current screen into target/name.png (real pixels need NATIVE graphics). */
	protected Bitmap screenshot(String name) throws Exception {
		Bitmap b = Bitmap.createBitmap((int) Statics.SCREEN_WIDTH, (int) Statics.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		thread.doDraw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return b;
	}


	/** Every text the current screen draws, one per line. */
	protected String screenText() {
		final StringBuilder sb = new StringBuilder();
		thread.doDraw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				sb.append(text).append('\n');
			}
		});
		return sb.toString();
	}


	/** The whole text of the label called name on m's screen. */
	protected static String labelText(AbstractModule m, String name) throws Exception {
		for (Node n : new Node[] {m.root_node, m.stat_node}) {
			for (Spatial s : (List<Spatial>) get(n, Node.class, "children")) {
				if (name.equals(s.name)) {
					return (String) get(s, Label.class, "text");
				}
			}
		}
		throw new AssertionError("No " + name + " on " + m);
	}


	protected static Object get(Object o, Class<?> c, String field) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(o);
	}

}
