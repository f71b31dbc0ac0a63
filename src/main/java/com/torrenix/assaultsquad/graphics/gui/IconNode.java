/*
 * The whole bar is rebuilt on every updateMenu call: all icons are detached, then the ones that
 * apply to the mode are added left to right. Each new icon is placed in the next cell, and every
 * mode except the no-unit mode ends with Back. The mode is forced to the no-unit mode whenever no
 * unit is selected.
 */
package com.torrenix.assaultsquad.graphics.gui;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.EquipmentData;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.graphics.icons.AbstractIcon;
import com.torrenix.assaultsquad.graphics.icons.CommandIcon;
import com.torrenix.assaultsquad.graphics.icons.CommandIcon.Command;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.tables.EquipmentTypesTable;

import ssmith.android.lib2d.Node;

/**
 * The icon bar along the top of the screen. Each menu mode shows only the icons whose action can
 * apply.
 */
public class IconNode extends Node {

	// The Menu button takes the top-right cell
	private static final int MAX_ICONS = 9;

	/**
	 * Records the mode actually used by the last rebuild, which HUD.getMenuMode reads.
	 */
	public GameModule.MenuMode menu_mode = GameModule.MenuMode.MM_NO_UNIT_SELECTED;
	private GameModule game;

	public IconNode(GameModule _game) {
		super("IconNode");

		game = _game;
	}


	public void updateMenu(GameModule.MenuMode mode) {
		UnitData unit = game.current_unit;
		if (unit == null) {
			// This override is what lets the other modes read unit and item without a null check
			// on unit.
			mode = GameModule.MenuMode.MM_NO_UNIT_SELECTED;
		}
		menu_mode = mode;

		this.detachAllChildren();

		MapSquare sq = null;
		EquipmentData item = null;
		if (unit != null) {
			sq = unit.getMapSquare_MaybeNULL();
			item = unit.current_item;
		}

		switch (mode) {
		case MM_NO_UNIT_SELECTED:
			addUnitSelectors();
			add(Command.SCANNER, R.string.scanner);
			// Pausing uses up the pause allowance
			if (game.game_status == GameModule.GameStatus.IN_PROGRESS && game.game_data.isPlayerInGame() && (game.game_paused || game.pause_time_remaining_ms > 0)) {
				if (game.game_paused) {
					add(new CommandIcon(game, Command.PAUSE, "Resume", R.drawable.menu_frame_yellow));
				} else {
					add(new CommandIcon(game, Command.PAUSE, "Pause", R.drawable.menu_frame_blue));
				}
			}
			break;

		case MM_UNIT_SELECTED:
			addUnitSelectors();
			if (item != null || sq.hasEquipment()) {
				add(Command.EQUIPMENT_MENU, R.string.equipment_menu);
			}
			// Change Item is added once if the unit has any other undestroyed item; the break
			// stops after the first match.
			for (EquipmentData eq : unit.items) {
				if (eq != item && eq.destroyed == false) {
					add(Command.CHANGE_ITEM_MENU, R.string.change_item);
					break;
				}
			}
			// Reload is offered only for the GUN_SP30.
			if (item != null && item.type == EquipmentTypesTable.EquipmentType.GUN_SP30) {
				add(Command.RELOAD, R.string.reload);
			}
			// The medikit option needs the medikit in hand and the unit below full health.
			if (item != null && item.type == EquipmentTypesTable.EquipmentType.MEDIKIT && unit.getHealth() < unit.getMaxHealth()) {
				add(Command.USE_MEDIKIT, R.string.use_medikit);
			}
			// Side numbers above 4 can be used by any side
			if (sq.escape_hatch_side == unit.getSide() || sq.escape_hatch_side > 4) {
				add(Command.ESCAPE, R.string.escape);
			}
			if (unit.ai.current_visible_enemy != null) {
				add(new CommandIcon(game, Command.ENEMY_UNIT, Statics.act.getString(R.string.enemy_unit), R.drawable.menu_frame_red));
			}
			add(Command.SCANNER, R.string.scanner);
			break;

		case MM_EQUIPMENT_MENU:
			if (item != null) {
				add(Command.REMOVE_ITEM, R.string.remove_item);
				add(Command.DROP_ITEM, R.string.drop_item);
			}
			if (sq.hasEquipment()) {
				for (EquipmentData eq : sq.getEquipment_MaybeNULL()) {
					// Leave room for Back
					if (this.getNumChildren() < MAX_ICONS-1) {
						add(new CommandIcon(game, Command.PICK_UP, eq, R.drawable.menu_frame_green));
					}
				}
			}
			break;

		case MM_CHANGE_ITEM:
			for (EquipmentData eq : unit.items) {
				// The same cap applies here, and destroyed items are left out.
				if (eq.destroyed == false && this.getNumChildren() < MAX_ICONS-1) {
					// The current item is marked
					add(new CommandIcon(game, Command.CHANGE_ITEM, eq, eq == item ? R.drawable.menu_frame_yellow : R.drawable.menu_frame_green));
				}
			}
			break;
		}

		// Back is always added last, so it sits right after the last icon.
		if (mode != GameModule.MenuMode.MM_NO_UNIT_SELECTED) {
			add(Command.BACK, R.string.back);
		}

		this.updateGeometricState();
	}


	private void addUnitSelectors() {
		// Next and Previous unit appear only when our side has a deployed unit to cycle through.
		if (game.getDeployedUnits(game.game_data.our_side).size() > 0) {
			add(Command.NEXT_UNIT, R.string.next_unit);
			add(Command.PREV_UNIT, R.string.prev_unit);
		}
	}


	private void add(Command cmd, int label_r) {
		add(new CommandIcon(game, cmd, Statics.act.getString(label_r), R.drawable.menu_frame_blue));
	}


	private void add(AbstractIcon icon) {
		// The x position uses the child count before attaching, so the fourth icon lands at 3 *
		// ICONS_WIDTH.
		icon.setLocation(this.getNumChildren() * Statics.ICONS_WIDTH, 0);
		this.attachChild(icon);
	}

}
