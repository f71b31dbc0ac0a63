package ssmith.util;

/**
 * Somewhere to show progress or status text.
 */
public interface IDisplayMessages {

	void displayMessage(String msg);

}
