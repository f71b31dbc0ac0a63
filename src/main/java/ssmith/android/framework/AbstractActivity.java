package ssmith.android.framework;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.torrenix.assaultsquad.MainThread;
import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.start.ErrorModule;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Base of the game's activities: holds the game loop thread, the music and the sound effects.
 */
public abstract class AbstractActivity extends Activity {

	private static final String TAG = "AssaultSquad";

	public MainThread thread;

	private MediaPlayer music;
	private SoundPool sound_pool;
	private HashMap<Integer, Integer> sound_ids = new HashMap<Integer, Integer>(); // Raw id -> pool id
	private HashSet<Integer> waiting_to_play = new HashSet<Integer>(); // Pool ids not loaded when first played

	public static void Log(String msg) {
		Log.d(TAG, msg);
	}


	/**
	 * Reports an error caught in the game loop, and shows it instead of the current module.
	 */
	public static void HandleError(Exception ex) {
		Log.e(TAG, "Error", ex);
		ErrorReporter.getInstance().handleSilentException(ex);
		AbstractActivity act = Statics.act;
		if (act != null && act.thread != null) {
			act.thread.setNextModule(new ErrorModule(Statics.MOD_START, act.getString(R.string.error), ex.toString()));
		}
	}


	/**
	 * Plays a raw sound. Each sound is loaded the first time it is played, and played as soon as it
	 * has loaded.
	 */
	public void playSound(int res) {
		if (Statics.MUTE_SFX == 0) {
			synchronized (sound_ids) {
				if (sound_pool == null) {
					sound_pool = new SoundPool.Builder().setMaxStreams(8).build();
					sound_pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
						@Override
						public void onLoadComplete(SoundPool pool, int id, int status) {
							synchronized (sound_ids) {
								if (waiting_to_play.remove(id) && status == 0) {
									pool.play(id, 1, 1, 1, 0, 1);
								}
							}
						}
					});
				}
				Integer id = sound_ids.get(res);
				if (id == null) {
					id = sound_pool.load(this, res, 1);
					sound_ids.put(res, id);
				}
				// Play returns 0 while the sound is still loading
				if (sound_pool.play(id, 1, 1, 1, 0, 1) == 0) {
					waiting_to_play.add(id);
				}
			}
		}
	}


	public synchronized void resumeMusic() {
		if (Statics.MUTE_MUSIC == 0) {
			if (music == null) {
				// create() returns null if the track cannot be played
				music = MediaPlayer.create(this, Statics.MUSIC_R);
				if (music == null) {
					return;
				}
				music.setLooping(true);
			}
			if (music.isPlaying() == false) {
				music.start();
			}
		}
	}


	public synchronized void pauseMusic() {
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}


	@Override
	protected void onDestroy() {
		synchronized (this) {
			if (music != null) {
				music.release();
				music = null;
			}
		}
		synchronized (sound_ids) {
			if (sound_pool != null) {
				sound_pool.release();
				sound_pool = null;
				sound_ids.clear();
				waiting_to_play.clear();
			}
		}
		super.onDestroy();
	}

}
