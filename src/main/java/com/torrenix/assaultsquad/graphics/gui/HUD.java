/*
 * Builds the overlay tree once: the icon bar at the top, the status label just below it at
 * ICONS_HEIGHT, the unit faces pinned to the bottom edge and the log stacked directly above them.
 * Its process method calls game.updateMenu every 500 ms. The status bar, icons and log are changed
 * through its public methods.
 */
package com.torrenix.assaultsquad.graphics.gui;

import android.graphics.Typeface;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.game.IProcessable;
import com.torrenix.assaultsquad.graphics.icons.AbstractIcon;
import com.torrenix.assaultsquad.graphics.icons.UnitIcon;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.lib2d.Node;
import ssmith.android.lib2d.gui.Label;
import ssmith.android.lib2d.layouts.HorizontalFlowGridLayout;
import ssmith.util.Interval;

/**
 * The screen overlay: the icon bar at the top, the status bar under it, the message log at the
 * bottom left and our units' faces along the bottom.
 */
public class HUD extends Node implements IProcessable {

	private static final float UNIT_ICON_SIZE = Statics.ICONS_HEIGHT * 0.7f;

	private GameModule game;
	private IconNode icon_table;
	private Label status_bar;
	private LogWindow log;
	private HorizontalFlowGridLayout unit_icons;
	private Interval refresh_interval = new Interval(500);

	public HUD(GameModule _game, IconNode _icon_table, Typeface tf) {
		super("HUD");

		game = _game;
		icon_table = _icon_table;

		if (tf != null) {
			// These are shared static paints, so the typeface applies to every log window and
			// icon, not just this HUD's.
			LogWindow.paint_normal_text.setTypeface(tf);
			AbstractIcon.paint_white_text.setTypeface(tf);
		}

		this.attachChild(icon_table);

		status_bar = new Label("status_bar", "", 0, Statics.ICONS_HEIGHT, null, LogWindow.paint_normal_text, false);
		this.attachChild(status_bar);

		unit_icons = new HorizontalFlowGridLayout("unit_icons", Statics.GetButtonSpacing());
		// Puts the row's top one icon height above the bottom of the screen.
		unit_icons.setLocation(0, Statics.SCREEN_HEIGHT - UNIT_ICON_SIZE);
		this.attachChild(unit_icons);

		log = new LogWindow(Statics.SCREEN_WIDTH * 0.7f);
		// The log's top is the screen height minus the icon row minus the log's own height, so its
		// bottom edge rests on the unit icons.
		log.setLocation(0, Statics.SCREEN_HEIGHT - UNIT_ICON_SIZE - log.getHeight());
		this.attachChild(log);
	}


	public void appendText(String s) {
		log.appendText(s);
	}


	public void clearText() {
		log.clearText();
	}


	/**
	 * Shows the selected unit, or else the unit being deployed.
	 */
	public void updateStatusBar() {
		String s = "";
		UnitData unit = game.current_unit;
		if (unit != null) {
			// Gives text such as "Name  Health: 7/10  Item (12)"; the ammo count is only added for
			// an item the unit can shoot.
			s = unit.name + "  Health: " + unit.getHealth() + "/" + unit.getMaxHealth();
			if (unit.current_item != null) {
				s += "  " + unit.current_item.getName(false);
				if (unit.canShoot()) {
					s += " (" + unit.current_item.getAmmo() + ")";
				}
			}
		} else if (game.next_unit_to_deploy != null) {
			s = Statics.act.getString(R.string.deploying_unit) + " " + game.next_unit_to_deploy.name;
		}
		status_bar.setText(s);
	}


	public AbstractIcon addUnitIcon(GameModule game, UnitData unit) {
		UnitIcon icon = new UnitIcon(game, unit, UNIT_ICON_SIZE);
		unit_icons.attachChild(icon);
		return icon;
	}


	public void removeUnitIcon(GameModule game, UnitData unit) {
		// A null icon means it was already removed. Clearing the field makes a second call do
		// nothing.
		if (unit.icon != null) {
			unit.icon.removeFromParent();
			unit.icon = null;
			// Recomputes the layout after the icon is taken out.
			this.updateGeometricState();
		}
	}


	public GameModule.MenuMode getMenuMode() {
		// Reports the mode the icon bar last used, which can differ from the one requested when no
		// unit is selected.
		return icon_table.menu_mode;
	}


	@Override
	public void process(long interpol) {
		// Units move, pick things up and spot enemies between menu changes, so the icon bar and
		// status bar are rebuilt regularly.
		if (refresh_interval.hitInterval()) {
			game.updateMenu();
		}
	}


	@Override
	public boolean freezeOnPause() {
		// Keeps refreshing while the game is paused, so the menu still changes during a pause.
		return false;
	}

}
