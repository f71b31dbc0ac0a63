/*
 * Runs the main menu. The constructor sets typefaces, fills the button label strings and resumes
 * music. started() clears and rebuilds the whole static node each time it runs: title image,
 * free-version notice, a grid of buttons, version and credit labels, and the mute icon.
 * handleClick dispatches on the clicked component's action command by comparing it with those same
 * label strings, so a button's command and its constant must stay equal. Back finishes the
 * activity.
 */
package com.torrenix.assaultsquad.start;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.missions.OutpostOmegaMission;

import ssmith.android.framework.AbstractActivity;
import ssmith.android.framework.ErrorReporter;
import ssmith.android.framework.modules.AbstractModule;
import ssmith.android.framework.modules.SimpleAbstractModule;
import ssmith.android.lib2d.gui.AbstractComponent;
import ssmith.android.lib2d.gui.Button;
import ssmith.android.lib2d.gui.GUIFunctions;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.layouts.FlowGridLayout;
import ssmith.android.lib2d.shapes.BitmapRectangle;

public final class StartupModule extends SimpleAbstractModule {

	/**
	 * Each menu grid cell is one third of the screen width by one seventh of its height.
	 */
	private static final float ICON_WIDTH = Statics.SCREEN_WIDTH / 3.0f;
	private static final float ICON_HEIGHT = Statics.SCREEN_HEIGHT / 7.0f;

	/**
	 * The mute button is a square one tenth of the screen width on each side.
	 */
	private static final float MUTE_SIZE = Statics.SCREEN_WIDTH / 10.0f;

	public static Paint paint_menu_text = new Paint();
	private static Paint paint_small_text = new Paint();
	private static Paint paint_warning_text = new Paint();
	private Button cmd_mute;

	/**
	 * These are assigned in the constructor rather than at class load, so handleClick depends on a
	 * constructed instance. FEEDBACK is read from a string resource.
	 */
	private static String START, VICTORY_LOG, ABOUT, FEEDBACK, VIEW_FULL_VERSION, OTHER_GAMES, CREDITS;

	private static final String MUTE = "Mute";

	static {
		paint_menu_text.setARGB(255, 255, 255, 255);
		paint_menu_text.setAntiAlias(true);
		// The menu text size is whatever GetTextSizeToFit returns for a sample string in one icon
		// cell.
		paint_menu_text.setTextSize(GUIFunctions.GetTextSizeToFit("Other Gamesxx", ICON_WIDTH, ICON_HEIGHT));

		paint_small_text.setARGB(255, 255, 255, 255);
		paint_small_text.setAntiAlias(true);
		// Small text is half the menu size.
		paint_small_text.setTextSize(paint_menu_text.getTextSize() / 2);

		paint_warning_text.setARGB(255, 255, 0, 0);
		paint_warning_text.setAntiAlias(true);
		// Warning text is twice the small size, which brings it back to the menu text size.
		paint_warning_text.setTextSize(paint_small_text.getTextSize() * 2);
	}

	public StartupModule() {
		super(-1);

		AbstractActivity act = Statics.act;

		if (Statics.GetTypeface() != null) {
			paint_menu_text.setTypeface(Statics.GetTypeface());
			paint_small_text.setTypeface(Statics.GetTypeface());
			paint_warning_text.setTypeface(Statics.GetTypeface());
		}

		START = "Start";
		VICTORY_LOG = "Victory Log";
		ABOUT = "About";
		FEEDBACK = act.getString(R.string.feedback);
		VIEW_FULL_VERSION = "Full Version";
		OTHER_GAMES = "Other Games";
		CREDITS = "Credits";

		this.setBackground(Statics.BACKGROUND_R);

		// Start Music				
		act.resumeMusic();

	}


	@Override
	public void started() {
		AbstractActivity act = Statics.act;

		super.started();

		// Clearing first lets started() run again without duplicating nodes.
		stat_node.removeAllChildren();

		// Title image
		int r = -1;
		if (Statics.GAME == Statics.Games.ASSAULT_SQUAD) {
			r = R.drawable.assaultsquad;
		} else if (Statics.GAME == Statics.Games.OUTPOST_OMEGA) {
			r = R.drawable.outpostomega;
		}

		// An OutOfMemoryError while loading the title bitmap is swallowed, so the menu still
		// appears, just without a title.
		try {
			BitmapRectangle l_title = new BitmapRectangle("Title", Statics.img_cache.getImageByKey_WidthOnly(r, Statics.SCREEN_WIDTH * 0.9f), 0, 0); 
			// The title's centre sits at 80% of its own height, keeping its top edge on screen.
			l_title.setCentre(Statics.SCREEN_WIDTH / 2.0f, l_title.getHeight() * 0.8f);
			stat_node.attachChild(l_title);
		} catch (OutOfMemoryError ex) {
			// Skip it
		}

		if (!Statics.FULL_VERSION) {
			Label free_msg = new Label("Free_version", Statics.FREE_TEXT, null, paint_small_text);
			free_msg.setCentre(Statics.SCREEN_WIDTH / 2.0f, paint_small_text.getTextSize() * 1);
			stat_node.attachChild(free_msg);
		}

		// Cells are ICON_WIDTH by ICON_HEIGHT, with Statics.GetButtonSpacing() between them.
		FlowGridLayout menu_node = new FlowGridLayout("Menu", ICON_WIDTH, ICON_HEIGHT, Statics.GetButtonSpacing(), 2); 
		menu_node.attachChild(new Button(START, START, null, paint_menu_text, Statics.img_cache.getImage(R.drawable.button_transp_oval, ICON_WIDTH, ICON_HEIGHT)));

		if (Statics.GAME == Statics.Games.ASSAULT_SQUAD) {
			menu_node.attachChild(new Button(VICTORY_LOG, VICTORY_LOG, null, paint_menu_text, Statics.img_cache.getImage(R.drawable.button_transp_oval, ICON_WIDTH, ICON_HEIGHT)));
		}

		menu_node.attachChild(new Button(ABOUT, ABOUT, null, paint_menu_text, Statics.img_cache.getImage(R.drawable.button_transp_oval, ICON_WIDTH, ICON_HEIGHT)));

		menu_node.attachChild(new Button(OTHER_GAMES, OTHER_GAMES, null, paint_menu_text, Statics.img_cache.getImage(R.drawable.button_transp_oval, ICON_WIDTH, ICON_HEIGHT)));

		menu_node.attachChild(new Button(FEEDBACK, FEEDBACK, null, paint_menu_text, Statics.img_cache.getImage(R.drawable.button_transp_oval, ICON_WIDTH, ICON_HEIGHT)));
		// The full-version button appears only on free Assault Squad builds.
		if (Statics.FULL_VERSION == false && Statics.GAME == Statics.Games.ASSAULT_SQUAD) {
			menu_node.attachChild(new Button(VIEW_FULL_VERSION, VIEW_FULL_VERSION, null, paint_menu_text, Statics.img_cache.getImage(R.drawable.button_transp_oval, ICON_WIDTH, ICON_HEIGHT)));
		}
		// The grid's geometry is updated before setCentre places it at 60% of the screen height.
		menu_node.updateGeometricState();

		menu_node.setCentre(Statics.SCREEN_WIDTH/2.0f,  Statics.SCREEN_HEIGHT * 0.60f);
		stat_node.attachChild(menu_node);

		// Add version and credits
		Label l_version = new Label("Version", act.getString(R.string.version) + " " + Statics.VERSION_NUM, null, paint_small_text);
		// The version label sits at the left edge and the credits label is centred, both one
		// small-text height above the bottom.
		l_version.setLocation(5, Statics.SCREEN_HEIGHT - paint_small_text.getTextSize());
		stat_node.attachChild(l_version);

		Label l_credits = new Label("credits", "Designed and Programmed by Jordan Doe", null, paint_small_text);
		l_credits.setCentre(Statics.SCREEN_WIDTH / 2.0f, Statics.SCREEN_HEIGHT - paint_small_text.getTextSize());
		stat_node.attachChild(l_credits);

		// The mute icon goes on after the other nodes; showMuteIcon also refreshes geometry.
		this.showMuteIcon();

		stat_node.updateGeometricState();
		stat_cam.lookAt(Statics.SCREEN_WIDTH / 2.0f, Statics.SCREEN_HEIGHT / 2.0f, true);
	}






	@Override
	public void handleClick(AbstractComponent b) throws Exception {
		AbstractActivity act = Statics.act;

		String cmd = b.getActionCommand().toString();
		// A component with an empty action command is ignored.
		if (cmd.length() > 0) {
			// Comparisons are case-insensitive. CREDITS is accepted even though no credits button
			// is added in started().
			if (cmd.equalsIgnoreCase(START)) {
				if (Statics.GAME == Statics.Games.ASSAULT_SQUAD) {
					super.getThread().setNextModule(new SelectMissionModule());
				} else if (Statics.GAME == Statics.Games.OUTPOST_OMEGA) {
					GameData game_data = new GameData();
					game_data.mission = new OutpostOmegaMission();
					// Outpost Omega fixes the player to side 2 and skips the mission and side
					// menus, going straight to map size selection.
					game_data.our_side = 2;
					this.getThread().setNextModule(new SelectMapSizeModule(game_data, this));
				} else {
					throw new RuntimeException("Unknown game: " + Statics.GAME);
				}
			} else if (cmd.equalsIgnoreCase(VICTORY_LOG)) {
				// The victory log and about screens both return to the module ID
				// Statics.MOD_START.
				super.getThread().setNextModule(new ShowWinsModule(Statics.MOD_START));
			} else if (cmd.equalsIgnoreCase(ABOUT)) {
				super.getThread().setNextModule(new AboutModule(Statics.MOD_START));
			} else if (cmd.equalsIgnoreCase(FEEDBACK)) {
				SendFeedback(act, this);
			} else if (cmd.equalsIgnoreCase(OTHER_GAMES)) {
				try {
					Context mContext = act.getBaseContext(); 
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio")); 
					// Starting an activity from the base context rather than from an Activity
					// requires FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					mContext.startActivity(intent); 

				} catch (Exception ex) {
					// Only failures other than ActivityNotFoundException are reported silently; in
					// either case the error screen is shown.
					if (ex instanceof ActivityNotFoundException == false) { // Ignore this error if it does not have Play
						ErrorReporter.getInstance().handleSilentException(ex);
					}
					this.getThread().setNextModule(new ErrorModule(Statics.MOD_START, "Unable to view Play", "Sorry, your phone does not seem to be able to view Google Play this way.  Please use the Google Play app."));

				}
			} else if (cmd.equalsIgnoreCase(VIEW_FULL_VERSION)) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Statics.MARKET_URL_FULL_VERSION));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					act.getBaseContext().startActivity(intent); 

				} catch (Exception ex) {
					if (ex instanceof ActivityNotFoundException == false) { // Ignore this error if it does not have Play
						ErrorReporter.getInstance().handleSilentException(ex);
					}
					this.getThread().setNextModule(new ErrorModule(Statics.MOD_START, "Unable to view Play", "Sorry, your phone does not seem to be able to view Google Play this way.  Please use the Google Play app."));

				}
			} else if (cmd.equalsIgnoreCase(CREDITS)) {
				// Nothing to do
			} else if (cmd.equalsIgnoreCase(MUTE)) {
				// Music and sound effects are muted or unmuted together, but the toggle and the
				// icon follow MUTE_MUSIC only. The preferences are saved before the icon is
				// rebuilt.
				if (Statics.MUTE_MUSIC == 0) {
					Statics.MUTE_MUSIC = 1;
					Statics.MUTE_SFX = 1;
					act.pauseMusic(); 
				} else {
					Statics.MUTE_MUSIC = 0;
					Statics.MUTE_SFX = 0;
					act.resumeMusic();
				}
				Statics.SavePrefs();

				this.showMuteIcon();
			} else {
				// Any other non-empty command throws.
				throw new RuntimeException("Unknown command: '" + cmd + "'");
			}
		}

	}


	/**
	 * Static so other modules can offer feedback too. Spaces in the subject become %20 because the
	 * text goes straight into the mailto URI query. Only ActivityNotFoundException is caught,
	 * which shows an error screen; other exceptions propagate to the caller.
	 */
	public static void SendFeedback(AbstractActivity act, AbstractModule mod) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String subject = Statics.NAME + " Feedback";
			subject = subject.replaceAll(" ", "%20");
			Uri data = Uri.parse("mailto:support@sample-studio.example?subject=" + subject);
			intent.setData(data);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			act.getBaseContext().startActivity(intent); 
		} catch (ActivityNotFoundException ex) {
			mod.getThread().setNextModule(new ErrorModule(Statics.MOD_START, "Unable to Send Email", "Sorry, your phone does not seem to allow sending of an email via this app.  Please send feedback manually to support@sample-studio.example."));
		}

	}


	@Override
	public boolean onBackPressed() {
		AbstractActivity act = Statics.act;

		// Finishing the activity closes the app from the main menu, and returning true marks the
		// back press as handled.
		act.finish();

		return true; // All handled
	}


	/**
	 * Removes any previous mute button so only one is attached. It then builds a new button
	 * showing the on or off icon according to MUTE_MUSIC and places it flush with the bottom-right
	 * corner.
	 */
	private void showMuteIcon() {
		if (cmd_mute != null) {
			cmd_mute.removeFromParent();
		}
		if (Statics.MUTE_MUSIC == 0) {
			cmd_mute = new Button(MUTE, "", null, null, Statics.img_cache.getImage(R.drawable.sound_on_icon, MUTE_SIZE, MUTE_SIZE));
		} else {
			cmd_mute = new Button(MUTE, "", null, null, Statics.img_cache.getImage(R.drawable.sound_off_icon, MUTE_SIZE, MUTE_SIZE));
		}
		cmd_mute.setLocation(Statics.SCREEN_WIDTH - MUTE_SIZE, Statics.SCREEN_HEIGHT - MUTE_SIZE);
		stat_node.attachChild(cmd_mute);
		stat_node.updateGeometricState();	
	}


}
