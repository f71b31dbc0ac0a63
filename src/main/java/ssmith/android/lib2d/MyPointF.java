package ssmith.android.lib2d;

/**
 * A 2D point or vector. Every operation returns a new point and leaves this one unchanged.
 */
public class MyPointF {

	public float x, y;

	public MyPointF(float _x, float _y) {
		x = _x;
		y = _y;
	}


	public MyPointF subtract(MyPointF o) {
		return new MyPointF(x - o.x, y - o.y);
	}


	/**
	 * A zero vector stays (0,0).
	 */
	public MyPointF normalize() {
		float len = length();
		if (len == 0) {
			return new MyPointF(0, 0);
		}
		return new MyPointF(x / len, y / len);
	}


	public float length() {
		return (float)Math.sqrt(x * x + y * y);
	}


	public MyPointF multiply(float f) {
		return new MyPointF(x * f, y * f);
	}


	public float distance(MyPointF o) {
		return subtract(o).length();
	}

}
