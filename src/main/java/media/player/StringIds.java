/*
 * Holds one int identifier in a non-final static field.
 */
package media.player;

public abstract class StringIds {

	public static int errorStringId = 2131952212;
}
