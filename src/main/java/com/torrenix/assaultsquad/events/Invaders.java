package com.torrenix.assaultsquad.events;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.tables.UnitsTable;

import java.util.ArrayList;

import ssmith.lang.NumberFunctions;

/**
 * A wave of side 1 creatures, all of one random type, that hunt the defenders hand to hand like
 * the aliens of DefendTheBase. The maps have no side 1 deploy squares, so they appear on random
 * free squares of the outside ground (texture 2), away from the defenders' rooms. One more comes for every two minutes played.
 */
public class Invaders {

	private static final UnitsTable.ModelType[] TYPES = {UnitsTable.ModelType.MT_ALIEN_TYRANT, UnitsTable.ModelType.MT_CRAB, UnitsTable.ModelType.MT_ZOMBIE, UnitsTable.ModelType.MT_CLONE};

	public Invaders(GameModule game) {
		ArrayList<MapSquare> squares = new ArrayList<MapSquare>();
		for (int y=0 ; y<game.mapdata.getMapHeight() ; y++) {
			for (int x=0 ; x<game.mapdata.getMapWidth() ; x++) {
				MapSquare sq = game.mapdata.getMapSq_MaybeNULL(x, y);
				if (sq.major_type == 1 && sq.texture_code == 2 && sq.hasUnits() == false) {
					squares.add(sq);
				}
			}
		}

		UnitsTable.ModelType type = TYPES[NumberFunctions.rnd(0, TYPES.length-1)];
		int num = 3 + game.game_data.difficulty + (int)(game.game_time / 120000);
		for (int i=1 ; i<=num && squares.size() > 0 ; i++) {
			UnitData unit = new UnitData(game, "Invader " + i, type, i, (byte) 1);
			unit.speed *= 1.3f;
			unit.combat_skill *= 3;
			unit.strength *= 3;
			unit.ai.ta_look_for_enemy = true;
			unit.ai.stop_moving_if_enemy_seen = false;
			unit.ai.go_to_defence_of_each_other = true;
			unit.can_use_equipment = false;
			unit.setMaxHealth(15, true);

			MapSquare sq = squares.remove(NumberFunctions.rnd(0, squares.size()-1));
			game.addUnit(unit, sq.x, sq.y, false);
		}

		game.addToHUD("Invaders have landed!");
		Statics.act.playSound(R.raw.enemyalert);
	}

}
