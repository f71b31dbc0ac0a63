package com.torrenix.assaultsquad.graphics.icons;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.EquipmentData;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;

/**
 * An icon of the icon bar. Each command calls the GameModule method for it; PICK_UP and
 * CHANGE_ITEM act on the icon's item.
 */
public class CommandIcon extends AbstractIcon {

	public enum Command { NEXT_UNIT, PREV_UNIT, EQUIPMENT_MENU, CHANGE_ITEM_MENU, RELOAD, USE_MEDIKIT, ESCAPE, ENEMY_UNIT, SCANNER, PAUSE, BACK, PICK_UP, REMOVE_ITEM, DROP_ITEM, CHANGE_ITEM };

	private Command cmd;
	private EquipmentData eq;

	public CommandIcon(GameModule game, Command _cmd, String label, int frame_r) {
		super(game, label, Statics.img_cache.getImage(frame_r, Statics.ICONS_WIDTH, Statics.ICONS_HEIGHT));

		cmd = _cmd;
	}


	public CommandIcon(GameModule game, Command _cmd, EquipmentData _eq, int frame_r) {
		this(game, _cmd, _eq.getName(false), frame_r);

		eq = _eq;
	}


	@Override
	public boolean mouseClicked() {
		if (game.help_mode_on) {
			game.addToHUD(text);
		}

		switch (cmd) {
		case NEXT_UNIT:
			game.selectNextUnit();
			break;

		case PREV_UNIT:
			game.selectPrevUnit();
			break;

		case EQUIPMENT_MENU:
			game.showEquipmentMenu();
			break;

		case CHANGE_ITEM_MENU:
			game.showChangeUnitsItemMenu();
			break;

		case RELOAD:
			game.reload();
			break;

		case USE_MEDIKIT:
			// The unit may have used it by itself since the icon bar was built
			if (game.current_unit.current_item != null) {
				game.current_unit.useMedikit(game.current_unit.current_item);
			}
			game.updateMenu();
			break;

		case ESCAPE:
			game.escape();
			break;

		case ENEMY_UNIT:
			// The enemy may have gone since the icon bar was built
			UnitData enemy = game.current_unit.ai.current_visible_enemy;
			if (enemy != null && enemy.model != null) {
				game.lookAtEnemyUnit(enemy);
			}
			break;

		case SCANNER:
			game.toggleScanner();
			break;

		case PAUSE:
			game.togglePause();
			game.updateMenu();
			break;

		case BACK:
			game.cancelMenu();
			break;

		case PICK_UP:
			game.pickupEquipment(eq);
			break;

		case REMOVE_ITEM:
			game.removeCurrentItem();
			break;

		case DROP_ITEM:
			game.dropCurrentItem();
			break;

		case CHANGE_ITEM:
			game.changeCurrentEquipment(eq);
			break;
		}
		return true;
	}

}
