package com.torrenix.assaultsquad.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.MapSquare;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.framework.MyEvent;
import ssmith.android.framework.modules.AbstractModule;

/**
 * The whole map scaled to fit the screen, with our units and the enemies we can see. A tap leaves
 * the map square tapped in Statics.data for GameModule.started() to centre on; Back returns
 * without it.
 */
public class ScannerModule extends AbstractModule {

	private static Paint paint_floor = new Paint();
	private static Paint paint_computer = new Paint();
	private static Paint paint_destroyed = new Paint();
	private static Paint paint_wall = new Paint();
	private static Paint paint_friend = new Paint();
	private static Paint paint_enemy = new Paint();

	static {
		paint_floor.setARGB(255, 60, 60, 60);
		paint_computer.setARGB(255, 0, 200, 255);
		paint_destroyed.setARGB(255, 120, 0, 0);
		paint_wall.setARGB(255, 170, 170, 170);
		paint_friend.setARGB(255, 0, 255, 0);
		paint_enemy.setARGB(255, 255, 0, 0);
	}

	private GameModule game;
	private float scale, off_x, off_y;

	public ScannerModule(GameModule _game) {
		super(-1);

		this.mod_return_to = _game;
		game = _game;

		// The largest square size at which the whole map fits, centred on the screen.
		scale = Math.min(Statics.SCREEN_WIDTH / game.mapdata.getMapWidth(), Statics.SCREEN_HEIGHT / game.mapdata.getMapHeight());
		off_x = (Statics.SCREEN_WIDTH - scale * game.mapdata.getMapWidth()) / 2;
		off_y = (Statics.SCREEN_HEIGHT - scale * game.mapdata.getMapHeight()) / 2;

		Statics.act.playSound(R.raw.scanner);
	}


	@Override
	public boolean processEvent(MyEvent ev) throws Exception {
		if (ev.action == MotionEvent.ACTION_UP) {
			int x = (int)((ev.x - off_x) / scale);
			int y = (int)((ev.y - off_y) / scale);
			Statics.data.put("Scanner_Coords", x + "," + y);
			return returnTo();
		}
		return false;
	}


	@Override
	public void doDraw(Canvas g, long interpol) {
		super.doDraw(g, interpol);

		for (int y=0 ; y<game.mapdata.getMapHeight() ; y++) {
			for (int x=0 ; x<game.mapdata.getMapWidth() ; x++) {
				MapSquare sq = game.mapdata.getMapSq_MaybeNULL(x, y);
				Paint p = paint_floor;
				if (sq.major_type == 2) {
					p = sq.isDestroyed() ? paint_destroyed : paint_computer;
				} else if (sq.major_type == 3) {
					p = paint_wall;
				}
				g.drawRect(off_x + x*scale, off_y + y*scale, off_x + (x+1)*scale, off_y + (y+1)*scale, p);
			}
		}

		// Hidden enemies have an invisible model, and dead or escaped units have none.
		for (UnitData unit : game.units) {
			if (unit.model != null && unit.model.visible) {
				Paint p = game.game_data.areSidesFriends(unit.getSide(), game.game_data.our_side) ? paint_friend : paint_enemy;
				g.drawCircle(off_x + (unit.map_x+0.5f)*scale, off_y + (unit.map_y+0.5f)*scale, scale/2, p);
			}
		}
	}

}
