package ssmith.android.framework;

/**
 * One touch event, queued by the activity for the game loop. action is a MotionEvent action
 * (ACTION_DOWN, ACTION_MOVE or ACTION_UP) and x, y are screen pixels.
 */
public final class MyEvent {

	public final int action;
	public final float x, y;

	public MyEvent(int _action, float _x, float _y) {
		action = _action;
		x = _x;
		y = _y;
	}

}
