/*
 * Drops NUM_METEORS meteors at once; on a coin flip each one targets either a random computer
 * square from the mission or any random square on the map. The constructor fills two lists,
 * meteors and targets, whose entries share an index, then registers the storm with the game's
 * process loop. Each process call finds the meteors whose graphic has detached itself, removes
 * each pair and applies its impact. Once no meteors are left, the storm unregisters itself.
 */
package com.torrenix.assaultsquad.events;

import android.graphics.Point;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.game.IProcessable;
import com.torrenix.assaultsquad.graphics.Explosion;
import com.torrenix.assaultsquad.graphics.MeteorGraphic;
import com.torrenix.assaultsquad.main.full.R;
import com.torrenix.assaultsquad.tables.UnitsTable;

import java.util.ArrayList;

import ssmith.lang.NumberFunctions;

/**
 * Meteors fall on random squares, half of them aimed at computers. Each lands when its graphic has
 * removed itself: it damages units within one square, destroys a computer or wall, or sets a
 * floor on fire.
 */
public class MeteorStorm implements IProcessable {

	private static final int NUM_METEORS = 4;
	private static final int DAMAGE = 10;

	private GameModule game;
	private ArrayList<MeteorGraphic> meteors = new ArrayList<MeteorGraphic>();
	/**
	 * targets.get(i) is the square that meteors.get(i) falls on, so the two lists must always be
	 * added to and removed from together.
	 */
	private ArrayList<MapSquare> targets = new ArrayList<MapSquare>();

	public MeteorStorm(GameModule _game) {
		game = _game;

		ArrayList<Point> comps = game.mission.getComputerSquares(game);
		for (int i=0 ; i<NUM_METEORS ; i++) {
			MapSquare sq;
			if (NumberFunctions.rnd(1, 2) == 1) {
				sq = game.mapdata.getMapSq_MaybeNULL(comps.get(NumberFunctions.rnd(0, comps.size()-1)));
			} else {
				sq = game.mapdata.getMapSq_MaybeNULL(NumberFunctions.rnd(0, game.mapdata.getMapWidth()-1), NumberFunctions.rnd(0, game.mapdata.getMapHeight()-1));
			}
			targets.add(sq);
			// Centres the graphic on the square: with SQ_SIZE 40, square x 3 gives pixel x
			// (3+0.5)*40 = 140.
			meteors.add(new MeteorGraphic(game, (sq.x+0.5f)*Statics.SQ_SIZE, (sq.y+0.5f)*Statics.SQ_SIZE, Statics.SQ_SIZE));
		}

		game.addToHUD("Meteor storm!");
		Statics.act.playSound(R.raw.meteor);
		game.addToProcess(this);
	}


	@Override
	public void process(long interpol) {
		// Runs backwards so that removing entry i does not shift the entries still to be checked.
		for (int i=meteors.size()-1 ; i>=0 ; i--) {
			// A null parent means the graphic has taken itself out of the scene, which is the
			// moment the meteor lands.
			if (meteors.get(i).parent == null) {
				meteors.remove(i);
				impact(targets.remove(i));
			}
		}
		if (meteors.size() == 0) {
			game.removeFromProcess(this);
		}
	}


	private void impact(MapSquare sq) {
		new Explosion(game, (sq.x+0.5f)*Statics.SQ_SIZE, (sq.y+0.5f)*Statics.SQ_SIZE, Statics.SQ_SIZE*2);
		Statics.act.playSound(R.raw.explosion1);

		for (int i=0 ; i<game.units.size() ; i++) {
			UnitData unit = game.units.get(i);
			// Hits a 3x3 block around the target and only deployed units: a meteor on (4,5)
			// damages a unit on (5,6) but not one on (6,5).
			if (unit.getStatus() == UnitsTable.UnitStatus.ST_DEPLOYED && Math.abs(unit.map_x - sq.x) <= 1 && Math.abs(unit.map_y - sq.y) <= 1) {
				unit.damage(game, DAMAGE);
			}
		}

		// Only floors take fire; computers and walls are destroyed instead.
		if (sq.major_type == 1) {
			sq.setSmoke(MapSquare.SmokeType.FIRE);
		} else {
			sq.setDestroyed();
		}
	}


	@Override
	public boolean freezeOnPause() {
		// While the game is paused the storm is not processed, so no meteor lands.
		return true;
	}

}
