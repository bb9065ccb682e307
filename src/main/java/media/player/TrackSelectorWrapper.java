package media.player;

import android.content.Context;

import r0.n_2;
import r0.z_2;

public final class TrackSelectorWrapper extends n_2 {

	public TrackSelectorWrapper(Context context, z_2.b_2 trackSelectionFactory) {
		super(context, trackSelectionFactory);
	}

	/**
	 * Exposes the parent's f() under a public, descriptive name.
	 */
	public final void invalidateSelection() {
		super.f();
	}
}
