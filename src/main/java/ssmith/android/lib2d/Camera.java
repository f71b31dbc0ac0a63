package ssmith.android.lib2d;

import com.torrenix.assaultsquad.Statics;

/**
 * The world coordinate shown at the top-left of the screen.
 */
public class Camera {

	public float left, top;

	/**
	 * Centres the screen on (x, y). The camera always moves at once.
	 */
	public void lookAt(float x, float y, boolean instant) {
		left = x - Statics.SCREEN_WIDTH / 2;
		top = y - Statics.SCREEN_HEIGHT / 2;
	}


	public void lookAt(Spatial s, boolean instant) {
		lookAt(s.getWorldCentreX(), s.getWorldCentreY(), instant);
	}

}
