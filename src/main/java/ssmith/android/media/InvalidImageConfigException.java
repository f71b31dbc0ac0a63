package ssmith.android.media;

/**
 * Thrown when bitmaps cannot be combined in their current configs.
 */
public class InvalidImageConfigException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidImageConfigException(String msg) {
		super(msg);
	}

}
