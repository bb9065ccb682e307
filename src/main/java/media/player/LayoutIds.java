/*
 * Holds two int identifiers in non-final static fields, set by a static initializer.
 */
package media.player;

public abstract class LayoutIds {

	public static int playerLayoutId;
	public static int controlsLayoutId;

	static {
		playerLayoutId = 2130903046;
		controlsLayoutId = 2130903047;
	}
}
