/*
 * Places a one-square image of a dead unit on the map and draws it relative to the camera. The
 * factory picks the drawable from the unit's model type and passes the unit's map square to the
 * constructor. The constructor turns that square into pixels and fetches the scaled bitmap once.
 * Unlike the bullet and explosion effects, the constructor neither attaches the corpse to the
 * scene nor registers it for processing, so that is left to the caller.
 */
package com.torrenix.assaultsquad.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.data.UnitData;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.lib2d.Camera;

public class AbstractCorpse extends GameObject {

	private Bitmap bmp;
	
	/**
	 * Several model types share one drawable: tyrant, queen and crab all use alien_corpse. Any
	 * model type without a case throws a RuntimeException naming it, so each new model type needs
	 * its own case here.
	 */
	public static AbstractCorpse CorpseFactory(GameModule m, UnitData data) {
		AbstractCorpse corpse;
		switch (data.model_type) {
		case MT_MALE_SIDE_1:
			corpse = new AbstractCorpse(m, data.name, data.getMapX(), data.getMapY(), R.drawable.corpse1);
			break;
		case MT_MALE_SIDE_2:
			corpse = new AbstractCorpse(m, data.name, data.getMapX(), data.getMapY(), R.drawable.corpse2);
			break;
		case MT_MALE_SIDE_3:
			corpse = new AbstractCorpse(m, data.name, data.getMapX(), data.getMapY(), R.drawable.corpse3);
			break;
		case MT_MALE_SIDE_4:
			corpse = new AbstractCorpse(m, data.name, data.getMapX(), data.getMapY(), R.drawable.corpse4);
			break;
		case MT_ALIEN_TYRANT:
			corpse = new AbstractCorpse(m, data.name, data.getMapX(), data.getMapY(), R.drawable.alien_corpse);
			break;
		case MT_SCIENTIST:
			corpse = new AbstractCorpse(m, data.name, data.getMapX(), data.getMapY(), R.drawable.sterner_corpse);
			break;
		case MT_QUEEN_ALIEN:
			corpse = new AbstractCorpse(m, data.name, data.getMapX(), data.getMapY(), R.drawable.alien_corpse);
			break;
		case MT_CRAB:
			corpse = new AbstractCorpse(m, data.name, data.getMapX(), data.getMapY(), R.drawable.alien_corpse);
			break;
		case MT_ZOMBIE:
			corpse = new AbstractCorpse(m, data.name, data.getMapX(), data.getMapY(), R.drawable.zombie_corpse);
			break;
		case MT_CLONE:
			corpse = new AbstractCorpse(m, data.name, data.getMapX(), data.getMapY(), R.drawable.clone1_corpse);
			break;
		default:
			throw new RuntimeException("Unknown model type: " + data.model_type);

		}
		return corpse; 
	}

	
	public AbstractCorpse(GameModule _game, String name, int map_x, int map_y, int img) {
		// Map squares become pixels by multiplying by SQ_SIZE, so square (3, 2) with an SQ_SIZE of
		// 32 starts at pixel (96, 64). The name gets a "Corpse_" prefix.
		super(_game, "Corpse_" + name,  true, map_x*Statics.SQ_SIZE, map_y*Statics.SQ_SIZE, Statics.SQ_SIZE, Statics.SQ_SIZE, false, false);

		bmp = GameModule.img_cache.getImage(img, Statics.SQ_SIZE, Statics.SQ_SIZE);

	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		// World position minus the camera's top-left corner gives the screen position.
		g.drawBitmap(bmp, world_bounds.left-cam.left, world_bounds.top-cam.top, paint);

	}
	
	

}
