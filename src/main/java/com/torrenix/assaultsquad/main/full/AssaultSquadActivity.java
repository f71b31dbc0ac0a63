/*
 * Starts the game. onCreate sets which game this is through the overridable setGame, fills Statics
 * with text, screen size and preferences, and then starts MainThread with the intro as its first
 * module. Touch, key and Back events are passed to that thread. Pause and resume toggle the
 * thread's pause flag and the music, and onDestroy stops the loop.
 */
package com.torrenix.assaultsquad.main.full;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.torrenix.assaultsquad.MainThread;
import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.start.IntroModule;

import ssmith.android.framework.AbstractActivity;
import ssmith.android.framework.MyEvent;

/**
 * The start: sets up Statics, shows the surface and runs the game loop from the intro onwards.
 */
public class AssaultSquadActivity extends AbstractActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come first, because modules and HandleError reach the activity and its thread
		// through Statics.act.
		Statics.act = this;
		// A subclass overrides setGame to pick another game before anything else in onCreate reads
		// these Statics values.
		this.setGame();
		Statics.VERSION_NUM = 1;
		Statics.FREE_TEXT = "Free Version";
		Statics.MARKET_URL_FREE_VERSION = "market://details?id=com.torrenix.assaultsquad.main.free";
		Statics.MARKET_URL_FULL_VERSION = "market://details?id=com.torrenix.assaultsquad.main.full";

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// This must run before any module class loads, because those classes size their static
		// paints and icons from the screen size when they are first loaded.
		Statics.init(dm.widthPixels, dm.heightPixels, this);
		// Preferences are loaded before any module plays sound or music, so their settings are
		// known by then.
		Statics.LoadPrefs(this);

		setContentView(R.layout.lunar_layout);
		thread = new MainThread();
		// The view keeps one holder for its life; drawing waits until it has a surface
		thread.setSurfaceHolder(((SurfaceView) findViewById(R.id.sf)).getHolder());
		thread.setNextModule(new IntroModule());
		thread.setRunning(true);
		// The thread is started only after its holder, first module and running flag are set.
		thread.start();
	}


	/**
	 * Sets which game this is.
	 */
	protected void setGame() {
		Statics.GAME = Statics.Games.ASSAULT_SQUAD;
		Statics.NAME = getString(R.string.app_name);
		Statics.BACKGROUND_R = R.drawable.aa_background;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the masked action and the coordinates are copied onto the game loop's queue, so the
		// loop never holds the MotionEvent itself.
		thread.addMotionEvent(new MyEvent(event.getActionMasked(), event.getX(), event.getY()));
		return true;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The thread gets the first chance at a key, and the activity's default handling runs only
		// if the thread declines it.
		if (thread.onKeyDown(keyCode, msg)) {
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		if (thread.onKeyUp(keyCode, msg)) {
			return true;
		}
		return super.onKeyUp(keyCode, msg);
	}


	@Override
	public void onBackPressed() {
		// If the thread does not handle Back, the default behaviour closes the activity.
		if (thread.onBackPressed() == false) {
			super.onBackPressed();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		thread.setPause(true);
		pauseMusic();
	}


	@Override
	protected void onResume() {
		super.onResume();
		thread.setPause(false);
		// module can be null before the first module has been switched in. Music resumes only for
		// modules that want it, and resumeMusic also checks MUTE_MUSIC.
		if (thread.module != null && thread.module.playMusic()) {
			resumeMusic();
		}
	}


	@Override
	protected void onDestroy() {
		// The loop is stopped first, then super.onDestroy releases the music and sound pool.
		thread.setRunning(false);
		super.onDestroy();
	}

}
