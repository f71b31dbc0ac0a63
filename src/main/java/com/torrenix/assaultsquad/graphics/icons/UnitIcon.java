package com.torrenix.assaultsquad.graphics.icons;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;

/**
 * The face of one of our units; a tap selects the unit and looks at it.
 */
public class UnitIcon extends AbstractIcon {

	private UnitData unit;

	public UnitIcon(GameModule game, UnitData _unit, float size) {
		super(game, "", Statics.img_cache.getImage(_unit.getFaceR(), size, size));

		unit = _unit;
	}


	@Override
	public boolean mouseClicked() {
		game.selectOurUnit(unit, true);
		return true;
	}

}
