/*
 * Runs the game loop on its own thread: each tick, unless paused, and only once a surface holder
 * and Statics.init exist, it swaps in any pending module, feeds queued input events to the current
 * module, advances it by a fixed step and redraws it. Other threads reach it through
 * addMotionEvent, setNextModule, setPause, setRunning and the key handlers, which forward to the
 * current module. The events list is the state shared between those callers and the loop, guarded
 * by synchronizing on the list. setSurfaceHolder and setRunning(true) must come first, or nothing
 * is drawn and the loop exits at once.
 */
package com.torrenix.assaultsquad;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.torrenix.assaultsquad.start.ErrorModule;

import java.util.ArrayList;

import ssmith.android.framework.AbstractActivity;
import ssmith.android.framework.MyEvent;
import ssmith.android.framework.keyboard.KeyboardActivity;
import ssmith.android.framework.modules.AbstractModule;
import ssmith.lang.Functions;

public final class MainThread extends Thread {

	/**
	 * Minimum gap in milliseconds between back presses passed on to the module.
	 */
	private static final long ONBACK_GAP = 200;

	private static Paint paint_black_fill = new Paint();

	private SurfaceHolder mSurfaceHolder;
	/**
	 * Input queue filled by addMotionEvent and drained in arrival order by updateGame; cleared on
	 * every module switch.
	 */
	private ArrayList<MyEvent> events = new ArrayList<MyEvent>();

	protected boolean mRun = false;
	private boolean paused = false;
	public AbstractModule module;
	public AbstractModule next_module;
	public String error = "";
	private long last_onback_pressed;

	static {
		paint_black_fill.setARGB(255, 0, 0, 0);
		paint_black_fill.setAntiAlias(true);
		paint_black_fill.setStyle(Paint.Style.FILL);

	}

	public MainThread() {
		super("MainThread");

		synchronized (events) {
			events.clear();
		}
	}


	@Override
	public void run() {
		while (mRun) {
			AbstractActivity act = Statics.act;
			long start = System.currentTimeMillis();

			// Update and draw are skipped while paused, before a surface holder is set, before
			// Statics.init, and while the keyboard activity is showing.
			if (paused == false && mSurfaceHolder != null && Statics.initd && KeyboardActivity.showing_keyboard == false) {
				this.updateGame();

				this.doDrawing();
			}

			// The request flag is reset before launching so each request starts the keyboard
			// activity once; showing_keyboard then holds off the update branch above.
			if (KeyboardActivity.show_keyboard == true && KeyboardActivity.showing_keyboard == false && module != null) {
				KeyboardActivity.show_keyboard = false;
				Intent i = new Intent(act, KeyboardActivity.class);
				act.startActivityForResult(i, 1); // Start the activity
				KeyboardActivity.showing_keyboard = true;
			}

			long diff = System.currentTimeMillis() - start;
			// Sleeps what is left of the LOOP_DELAY budget, e.g. a tick that took 12 ms waits 18
			// ms, keeping ticks near 30 ms apart.
			Functions.delay(Statics.LOOP_DELAY - diff);

		}
		AbstractActivity.Log("Thread ended...");
	}


	public void doDrawing() {
		Canvas c = null;
		try {
			// lockCanvas returns null when the surface is not available, and then nothing is drawn
			// this tick.
			c = mSurfaceHolder.lockCanvas(null);
			if (c != null) {
				synchronized (mSurfaceHolder) {
					// The black fill wipes the previous frame before the module paints over it.
					c.drawRect(0, 0, Statics.SCREEN_WIDTH, Statics.SCREEN_HEIGHT, paint_black_fill);
					if (module != null) {
						module.doDraw(c, Statics.LOOP_DELAY);
					}
				}
			}
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			AbstractActivity.HandleError(ex);
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				try {
					mSurfaceHolder.unlockCanvasAndPost(c);
				} catch (Exception ex) {
					ex.printStackTrace();
					paused = false;
				}
			}
		}
	}


	public void setPause(boolean pause) {
		this.paused = pause;

	}


	public boolean isPaused() {
		return this.paused;
	}


	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (module != null) {
			return module.onKeyDown(keyCode, msg);
		}
		return false;
	}


	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		if (module != null) {
			return module.onKeyUp(keyCode, msg);
		}
		return false;
	}


	public boolean onBackPressed() {
		if (module != null) {
			// last_onback_pressed starts at 0, so the first press passes; with presses at t and
			// t+150 ms the module sees only the first, and the second returns true as handled.
			if (System.currentTimeMillis() > last_onback_pressed + ONBACK_GAP) {
				last_onback_pressed = System.currentTimeMillis();
				return module.onBackPressed();
			} else {
				return true;
			}
		}
		return false;
	}


	public void addMotionEvent(MyEvent ev) {
		synchronized (this.events) {
			events.add(ev);
		}
	}


	/**
	 * Sets whether the main loop keeps running.
	 * 
	 * @param running
	 */
	public void setRunning(boolean running) {
		mRun = running;
	}


	public void setNextModule(AbstractModule new_module) {
		// The first pending request wins until updateGame consumes it, except an ErrorModule,
		// which replaces whatever is pending.
		if (this.next_module == null || new_module instanceof ErrorModule) {
			this.next_module = new_module;
		}
	}


	/**
	 * Same painting as doDrawing, but onto a canvas the caller supplies, with no locking or
	 * posting.
	 */
	public void doDraw(Canvas c) {
		c.drawRect(0, 0, Statics.SCREEN_WIDTH, Statics.SCREEN_HEIGHT, paint_black_fill);
		if (module != null) {
			module.doDraw(c, Statics.LOOP_DELAY);
		}
	}


	protected void updateGame() {
		if (this.next_module != null) {
			// Switching waits for Statics.init so the new module starts with screen sizes set.
			if (Statics.initd == true) {
				if (module != null) {
					module.stopped();
				}
				module = this.next_module;
				this.next_module = null;
				module.started();
				synchronized (this.events) {
					// Queued events were aimed at the old module, so they are dropped.
					this.events.clear();
				}
				if (module.playMusic()) {
					Statics.act.resumeMusic();
				} else {
					Statics.act.pauseMusic();
				}
			}
		}

		if (module != null) {
			if (this.events.size() > 0) {// Process events
				while (this.events.size() > 0) {
					MyEvent ev = null;
					synchronized (this.events) {
						// Only the removal is locked, so addMotionEvent can keep adding while the
						// module handles an event.
						ev = this.events.remove(0);
					}
					try {
						if (ev != null) {
							// A true result discards the rest of the queue; an exception from one
							// event is reported and the drain goes on with the next.
							if (module.processEvent(ev) == true) {
								// cancel other events as module to which we pass this has probably stopped
								synchronized (this.events) {
									this.events.clear();
								}
							}
						}
					} catch (Exception ex) {
						AbstractActivity.HandleError(ex);
					}
				}
			}
			// Advances by the fixed LOOP_DELAY, not the measured tick time.
			module.updateGame(Statics.LOOP_DELAY);

		} else {
			if (Statics.initd) {
				// With no module yet, the shared startup module is queued and becomes current on
				// the next tick.
				this.setNextModule(Statics.getStartupModule());
			}
		}
	}


	public void setSurfaceHolder(SurfaceHolder holder) {
		this.mSurfaceHolder = holder;
	}


}
