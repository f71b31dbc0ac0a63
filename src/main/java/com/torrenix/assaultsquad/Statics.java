/*
 * Holds global game state as static fields: screen-derived sizes, settings, win records, the
 * shared activity and caches. init turns the screen size, forced to landscape, into pixel sizes
 * for icons, grid squares, bullets and unit speed, then sets initd, which MainThread checks before
 * running modules. LoadPrefs and SavePrefs move the settings and the WINS table to and from
 * SharedPreferences under the same keys. GetModule maps module ids to modules, reusing one startup
 * module, and the Get helpers give screen-relative sizes and a lazily loaded typeface.
 */
package com.torrenix.assaultsquad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.missions.AbstractMission;
import com.torrenix.assaultsquad.start.FreeWarningModule;
import com.torrenix.assaultsquad.start.MenuModule;
import com.torrenix.assaultsquad.start.SelectMissionModule;
import com.torrenix.assaultsquad.start.StartupModule;

import ssmith.android.framework.AbstractActivity;
import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.util.ImageCache;
import ssmith.lang.NumberFunctions;
import ssmith.util.MyHashtable;

public final class Statics {

	public static final boolean DEBUG = false;
	public static final boolean DEBUG_APRIL_FOOLS = false;
	public static final boolean RELEASE_MODE = true;

	public static String NAME;
	public static final String EMAIL = "support@mail.example";
	/**
	 * Tick length in milliseconds, used by MainThread both as the loop period and as the time step
	 * handed to modules.
	 */
	public static final int LOOP_DELAY = 30;
	public static float ICONS_HEIGHT;
	public static float ICONS_WIDTH;
	public static float SQ_SIZE;
	public static int SQ_SIZE_INT;
	public static final boolean DRAW_AI = false;

	public static float BULLET_MOVE_DIST;
	public static float BULLET_SIZE;
	public static float UNIT_SPEED;

	public static final long CAM_VIB_DUR = 1000;
	public static final float LABEL_SPACING = 1.2f;

	public static final int VIBRATE_LEN = 35;
	public static final String PREFS_NAME = "ftl_prefs.txt";

	// Modules
	public static final int MOD_START = 0;
	public static final int MOD_SELECT_MISSION = 1;
	public static final int MOD_MENU = 4;
	public static final int MOD_MORE = 13;

	public static final int MUSIC_R = R.raw.laser_squad_mission_recalled_oc_remix;
	public static final int TYPE_SFX = R.raw.type;
	public static int BACKGROUND_R;
	public static final int BUTTON_R = R.drawable.button_blue;
	public static final int BUTTON_R_OVAL = R.drawable.button_transp_oval;
	/**
	 * Cached by getStartupModule so every request for the startup module returns the same
	 * instance.
	 */
	private static StartupModule startup_module;

	// Sizes as a percentage of the screen dimensions
	private static final float ICONS_WIDTH_PCENT = 10;
	private static final float ICONS_HEIGHT_PCENT = 14;
	private static final float SQ_SIZE_PCENT = 12;
	private static final float BULLET_MOVE_DIST_PCENT = .15f;
	private static final float BULLET_SIZE_PCENT = 1f;
	private static final float UNIT_SPEED_PCENT = .017f;

	public static enum Games {
		NONE, ASSAULT_SQUAD, OUTPOST_OMEGA
	};
	public static int VERSION_NUM;
	public static Games GAME = Games.NONE;
	public static int VIBRATE_ON_PRESS = 0;
	public static int MUTE_MUSIC = 0;
	public static int MUTE_SFX = 0;
	public static int[][][] WINS = new int[5][3][3]; // [mission][side][diff]
	public static boolean FULL_VERSION = false;
	
	public static String MARKET_URL_FREE_VERSION;
	public static String MARKET_URL_FULL_VERSION;
	public static String FREE_TEXT = null;
	public static MyHashtable<String, String> data = new MyHashtable<String, String>();

	public static float SCREEN_WIDTH;
	public static float SCREEN_HEIGHT;
	public static Typeface tf;
	public static AbstractActivity act;
	public static ImageCache img_cache;

	public static boolean initd = false;
	/**
	 * Picked once when the class loads and kept for as long as the class stays loaded.
	 */
	public static int clientid = NumberFunctions.rnd(1, 999999);


	public static void init(float screen_width, float screen_height, Context c) {
		// Only the first call has any effect; later calls, even with other sizes, are ignored
		// because initd stays true.
		if (!initd) {
			img_cache = new ImageCache(c.getResources());
			
			// Sizes are always stored as landscape: a 1080x1920 report becomes width 1920, height
			// 1080.
			if (screen_width < screen_height) {
				float tmp = screen_width;
				screen_width = screen_height;
				screen_height = tmp;

			}
			SCREEN_WIDTH = screen_width;
			SCREEN_HEIGHT = screen_height;
	
			// With 1920x1080: icons 192 by 151.2, squares 129.6 (130 as an int via ceil), bullets
			// 10.8 across moving 1.62, unit speed 0.1836.
			ICONS_WIDTH = screen_width * (ICONS_WIDTH_PCENT / 100f);
			ICONS_HEIGHT = screen_height * (ICONS_HEIGHT_PCENT / 100f);
			SQ_SIZE = screen_height * (SQ_SIZE_PCENT / 100f);
			SQ_SIZE_INT = (int) Math.ceil(SQ_SIZE);
			BULLET_SIZE = screen_height * (BULLET_SIZE_PCENT / 100f);
			BULLET_MOVE_DIST = screen_height * (BULLET_MOVE_DIST_PCENT / 100f);
			UNIT_SPEED = screen_height * (UNIT_SPEED_PCENT / 100f);
			
			// Set last; MainThread checks this flag before switching, updating or drawing modules.
			initd = true;
		}
	}


	public static float GetHeightScaled(float frac) {
		// Scales by the landscape height, e.g. 0.5 gives 540 on a screen 1080 high.
		return SCREEN_HEIGHT * frac;
	}


	public static float GetWidthScaled(float frac) {
		return SCREEN_WIDTH * frac;
	}


	public static void LoadPrefs(Context c) {
		// Mode 0 is Context.MODE_PRIVATE; keys not yet saved read as 0.
		SharedPreferences settings = c.getSharedPreferences(Statics.PREFS_NAME, 0);
		Statics.VIBRATE_ON_PRESS = settings.getInt("vibrate_on_press", 0);
		Statics.MUTE_MUSIC = settings.getInt("mute_music", 0);
		Statics.MUTE_SFX = settings.getInt("mute_sfx", 0);

		// Keys follow win_<mission>_<side>_<difficulty>, e.g. mission 2, side 1, difficulty 2 is
		// win_2_1_2; mission and side count from 1, so index 0 of those two dimensions is not
		// loaded here.
		for (int m=1 ; m<=AbstractMission.MAX_MISSIONS ; m++) { // Missions
			for (int s=1 ; s<=2 ; s++) { // Sides
				for (int d=0 ; d<3 ; d++) { // Difficulty
					Statics.WINS[m][s][d] = settings.getInt("win_" + m + "_" + s + "_" + d, 0);
				}

			}
		}
	}


	public static void SavePrefs() {
		// Reads through the static act, so the activity must be set before this is called.
		SharedPreferences settings = act.getSharedPreferences(Statics.PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("vibrate_on_press", Statics.VIBRATE_ON_PRESS);
		editor.putInt("mute_music", Statics.MUTE_MUSIC);
		editor.putInt("mute_sfx", Statics.MUTE_SFX);

		for (int m=1 ; m<=AbstractMission.MAX_MISSIONS ; m++) { // Missions
			for (int s=1 ; s<=2 ; s++) { // Sides
				for (int d=0 ; d<3 ; d++) { // Difficulty
					editor.putInt("win_" + m + "_" + s + "_" + d, Statics.WINS[m][s][d]);
				}
			}
		}

		// Don't forget to commit your edits!!!
		editor.commit();
	}


	public static AbstractModule GetModule(int type) {
		switch (type) {
		case Statics.MOD_START:
			// Returns the shared startup instance, while the other ids build a new module on each
			// call; MOD_MENU and MOD_MORE both give a MenuModule.
			return Statics.getStartupModule();

		case Statics.MOD_SELECT_MISSION:
			return new SelectMissionModule();

		case Statics.MOD_MENU:
			return new MenuModule();

		case Statics.MOD_MORE:
			return new MenuModule();

		default:
			// Unlisted ids throw instead of returning null.
			throw new RuntimeException("Unknown module type: " + type);

		}

	}


	public static AbstractModule GetFreeWarningModule(AbstractModule return_to) {
		return new FreeWarningModule(return_to);
	}


	public static float GetButtonSpacing() {
		// e.g. 18 on a screen 1080 high.
		return SCREEN_HEIGHT / 60;
	}


	public static Typeface GetTypeface() {
		try {
			// Loaded from assets once and cached; on failure the trace is printed and null
			// returned, and tf stays null so the next call tries again.
			if (tf == null) {
				tf = Typeface.createFromAsset(act.getApplicationContext().getAssets(), "fonts/JLSDataGothicC_NC.otf");
			}
			return tf;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}


	public static StartupModule getStartupModule() {
		// Created on first use and reused afterwards.
		if (startup_module == null) {
			startup_module = new StartupModule();
		}
		return startup_module;
	}
}
