package ui.menu;

import android.graphics.drawable.Drawable;

import app.ext.ResourceKt;

public abstract class ResourceMenuItem extends MenuItem {

	private final Integer iconResId;
	private boolean active;

	/**
	 * The stored resource id and the drawable are passed separately, so nothing makes them match.
	 */
	public ResourceMenuItem(String title, Integer iconResId, Drawable drawable, boolean enabled) {
		super(title, drawable, enabled);
		this.iconResId = iconResId;
	}

	@Override
	public boolean isActive() {
		return this.active;
	}

	public final Integer getIconResId() {
		return this.iconResId;
	}

	/**
	 * iconResId is only stored; drawableResId, when not null, is resolved into the drawable the item
	 * shows.
	 */
	public ResourceMenuItem(String title, Integer iconResId, Integer drawableResId, boolean enabled) {
		this(
				title,
				iconResId,
				drawableResId != null ? ResourceKt.getDrawable(drawableResId) : null,
				enabled);
	}
}
