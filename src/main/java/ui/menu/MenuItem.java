/*
 * Base menu entry with a required title, an optional icon and an enabled flag fixed at
 * construction. The Integer constructor resolves a resource id into the icon through
 * ResourceKt.getDrawable, or leaves the icon null when the id is null.
 */
package ui.menu;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;

import app.ext.ResourceKt;
import app.navigation.Enableable;

public abstract class MenuItem implements Enableable {

	private final String title;
	private final Drawable icon;
	private final boolean enabled;
	private boolean selected;

	public MenuItem(String title, Drawable drawable, boolean enabled) {
		// A null title throws here, while a null drawable is accepted and stored as is.
		Intrinsics.checkNotNullParameter(title, "title");
		this.title = title;
		this.icon = drawable;
		this.enabled = enabled;
	}

	@Override
	public boolean getEnabled() {
		return this.enabled;
	}

	@Override
	public boolean isActive() {
		return this.selected;
	}

	public final Drawable getIcon() {
		return this.icon;
	}

	public final String getTitle() {
		return this.title;
	}

	public MenuItem(String title, Integer iconResId, boolean enabled) {
		this(
				title,
				iconResId != null ? ResourceKt.getDrawable(iconResId) : null,
				enabled);
	}
}
