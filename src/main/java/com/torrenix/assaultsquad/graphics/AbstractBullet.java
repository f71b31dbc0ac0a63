/*
 * Moves a projectile from a start pixel toward an end pixel, then removes it. The constructor adds
 * it to the top of the scene and to the game's process list. Each process call steps it along its
 * direction and adds the step to dist_so_far. Once that reaches the start-to-end distance, it
 * spawns Sparks at its world position and leaves both.
 */
package com.torrenix.assaultsquad.graphics;

import com.torrenix.assaultsquad.Statics;
import com.torrenix.assaultsquad.game.GameModule;
import com.torrenix.assaultsquad.game.IProcessable;

import ssmith.android.lib2d.MyPointF;

public abstract class AbstractBullet extends GameObject implements IProcessable {

	protected MyPointF pxl_end;
	private float dist_so_far = 0f;
	protected MyPointF move_dir;

	private float full_dist;

	
	public AbstractBullet(GameModule _game, String name, MyPointF pxl_start, MyPointF pxl_end) {
		super(_game, name, true, pxl_start.x, pxl_start.y, Statics.BULLET_SIZE, Statics.BULLET_SIZE, false, false);

		move_dir = pxl_end.subtract(pxl_start).normalize();
		full_dist = pxl_end.subtract(pxl_start).length();

		game.attachToRootNode_Top(this, true);
		game.addToProcess(this);

	}


	@Override
	public void process(long interpol) {
		if (move_dir.length() == 0) {
			remove();
		} else {

			// The step length scales with interpol, so a normalised direction with interpol 16
			// advances 16 pixels this call.
			MyPointF act_dir = move_dir.multiply(interpol);
			adjustLocation(act_dir);

			dist_so_far += act_dir.length();
			updateGeometricState();
			if (dist_so_far >= full_dist) {
				remove();
			}
		}
	}


	private void remove() {
		game.removeFromProcess(this);
		new Sparks(game, getWorldX(), getWorldY());
		removeFromParent();
	}

	
	public boolean freezeOnPause() {
		return true;
	}


}
