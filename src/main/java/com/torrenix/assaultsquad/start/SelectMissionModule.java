/*
 * Builds the mission menu and routes the player's choice. getOptions adds two buttons for each
 * mission ID: one showing the mission name, and a details button whose action command is the
 * details prefix joined to that name. optionSelected splits on that prefix. A details command
 * opens a message screen with the mission's two full objectives. A name command creates a GameData
 * holding a new mission instance and hands it to side selection. Escort and Alien Onslaught start
 * only when Statics.FULL_VERSION is set; otherwise a warning module is queued instead.
 */
package com.torrenix.assaultsquad.start;

import android.graphics.Paint;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.GameData;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.missions.AbstractMission;
import com.torrenix.assaultsquad.missions.DefendTheBase;
import com.torrenix.assaultsquad.missions.EscortMission;
import com.torrenix.assaultsquad.missions.MoonbaseAssault;
import com.torrenix.assaultsquad.missions.TestMission;
import com.torrenix.assaultsquad.missions.TheAssassins;

import ssmith.android.framework.modules.AbstractOptionsModule2;

public class SelectMissionModule extends AbstractOptionsModule2 {

	/**
	 * Static and shared by every instance, so the typeface set in the constructor changes the
	 * paint for all users of this field.
	 */
	public static Paint paint_menu_text = new Paint();
	private static final String MISSION_DETAILS = "Mission Details";

	static {
		paint_menu_text.setARGB(255, 255, 255, 255);
		paint_menu_text.setAntiAlias(true);
		// The size comes from Statics.GetHeightScaled(.09f) and is fixed once when the class
		// loads, before any typeface is applied.
		paint_menu_text.setTextSize(Statics.GetHeightScaled(.09f));
	}

	public SelectMissionModule() {
		// Each option button image is scaled to 40% of the screen width and one seventh of the
		// screen height.
		super(Statics.MOD_START, 2, paint_menu_text, Statics.img_cache.getImage(R.drawable.button_blue, Statics.SCREEN_WIDTH * 0.4f, Statics.SCREEN_HEIGHT / 7.0f), 0, false, "Select Mission", false);
		if (Statics.GetTypeface() != null) {
			paint_menu_text.setTypeface(Statics.GetTypeface());
		}
		
		this.setBackground(Statics.BACKGROUND_R);
	}


	@Override
	public void getOptions() {
		// Create mission buttons
		for (int i=1 ; i<= AbstractMission.MAX_MISSIONS ; i++) {
			AbstractMission m = AbstractMission.GetMissionFromID(i);
			String s = m.getName();
			addOption(s);
			// The action command joins prefix and name with no separator, e.g. "Mission
			// DetailsEscort", which optionSelected detects with startsWith and matches with
			// endsWith.
			addOption("(" + MISSION_DETAILS + ")", MISSION_DETAILS + s);
		}
		
	}


	@Override
	public void optionSelected(int option_num) {
		String cmd = this.getActionCommand(option_num);
		if (cmd.startsWith(MISSION_DETAILS)) {
			String txt = "";
			String title = "";
			// Only these four names have detail texts; any other name reaches the RuntimeException
			// below.
			if (cmd.endsWith("The Assassins")) {
				title = "The Assassins";
				AbstractMission mission = new TheAssassins();
				// The two objectives are joined with a blank line between them.
				txt = mission.getFullObjective(1) + "\n\n" + mission.getFullObjective(2);
			} else if (cmd.endsWith("Moonbase Assault")) {
				title = "Moonbase Assault";
				AbstractMission mission = new MoonbaseAssault();
				txt = mission.getFullObjective(1) + "\n\n" +  mission.getFullObjective(2);
			} else if (cmd.endsWith("Escort")) {
				title = "Escort";
				AbstractMission mission = new EscortMission();
				txt = mission.getFullObjective(1) + "\n\n" +  mission.getFullObjective(2);
			} else if (cmd.endsWith("Alien Onslaught")) {
				title = "Alien Onslaught";
				AbstractMission mission = new DefendTheBase();
				txt = mission.getFullObjective(1) + "\n\n" +  mission.getFullObjective(2);
			} else {
				throw new RuntimeException("Unknown cmd:" + cmd);
			}
			// Passing this lets the message screen come back to the mission list.
			getThread().setNextModule(new GenericMessageModule(this, title, txt));
		} else {
			// A fresh GameData is made per selection; its mission field is the only signal,
			// checked below, that a mission was actually chosen.
			GameData game_data = new GameData();
			if (cmd.equalsIgnoreCase("Test Mission")) { 
				game_data.mission = new TestMission();
			} else if (cmd.equalsIgnoreCase("The Assassins")) { 
				game_data.mission = new TheAssassins();
			} else if (cmd.equalsIgnoreCase("Moonbase Assault")) { 
				game_data.mission = new MoonbaseAssault();
			} else if (cmd.equalsIgnoreCase("Escort")) { 
				if (Statics.FULL_VERSION) {
					game_data.mission = new EscortMission();
				} else {
					// No mission is assigned here, so the null check below skips side selection
					// and only the warning module is queued.
					this.getThread().setNextModule(Statics.GetFreeWarningModule(this));
				}
			} else if (cmd.equalsIgnoreCase("Alien Onslaught")) { 
				// Check it's the full version
				if (Statics.FULL_VERSION) {
					game_data.mission = new DefendTheBase();
				} else {
					this.getThread().setNextModule(Statics.GetFreeWarningModule(this));
				}
			} else {
				throw new RuntimeException("Unknown cmd:" + cmd);
			}
			// Only continue if a mission was chosen (not after the free version warning)
			if (game_data.mission != null) {
				// The same GameData is passed on, and this module is given as the screen to return
				// to.
				getThread().setNextModule(new SelectSideModule(game_data, this));
			}
		}
		
	}



}
