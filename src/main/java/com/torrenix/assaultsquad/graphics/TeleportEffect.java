package com.torrenix.assaultsquad.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.graphics.units.AbstractUnit;
import com.torrenix.assaultsquad.main.full.R;

import ssmith.android.lib2d.Camera;

/**
 * The teleport image over a newly deployed unit. It fades by FADE_STEP on each draw and removes
 * itself once gone.
 */
public class TeleportEffect extends GameObject {

	private static final int FADE_STEP = 8;

	private Bitmap frame;
	private int alpha = 255;

	public TeleportEffect(AbstractUnit unit_model) {
		super(unit_model.game, "TeleportEffect", false, unit_model.getWorldX(), unit_model.getWorldY(), Statics.SQ_SIZE, Statics.SQ_SIZE, false, false);

		frame = GameModule.img_cache.getImage(R.drawable.teleport_effect, Statics.SQ_SIZE, Statics.SQ_SIZE);
	}


	@Override
	public void doDraw(Canvas g, Camera cam, long interpol) {
		// Fades once per draw, not per elapsed time, so with a 30 ms loop it lasts about a second.
		alpha -= FADE_STEP;
		if (alpha <= 0) {
			this.removeFromParent();
		} else {
			paint.setAlpha(alpha);
			g.drawBitmap(frame, world_bounds.left-cam.left, world_bounds.top-cam.top, paint);
		}
	}

}
