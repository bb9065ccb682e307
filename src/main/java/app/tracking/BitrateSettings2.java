package app.tracking;

/**
 * The switch of a playback tracker (app.presenter.BasePlaybackPresenter): whether following and
 * saving the watched position of the asset is on for it.
 */
public abstract class BitrateSettings2 {
    private final AssetSaveRequest owner;

    protected BitrateSettings2(AssetSaveRequest owner) {
        this.owner = owner;
    }

    /** The tracker this switch belongs to. */
    public final AssetSaveRequest getOwner() {
        return owner;
    }

    protected abstract boolean isAvailable();

    public final boolean isTrackingAvailable() {
        return isAvailable();
    }

    /** A tracker that saves the watched position of its asset. */
    public interface AssetSaveRequest {
    }
}
