/*
 * Full-window dialog that shows programme guide info for an item beside a seek bar that only
 * displays progress. The bar starts at the archive start when that is positive, otherwise at the
 * programme start, and its position is that start minus the programme start. It keeps
 * BaseAccidentDialog's key routing but swaps in its own layout and background. In onCreate it
 * stretches the window to fill the screen.
 */
package accident.view;

import app.epg.model.ObroBexInfo;
import app.ext.ResourceKt;
import app.ext.ViewKt;
import app.format.BasePlaybackControlViewModel;
import app.common.OptionalSize;
import app.resources.ids.DrawableIds;
import app.resources.ids.LayoutIds;
import app.resources.ids.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;

import com.selnolix.epg.widget.PlaybackEpgInfoView;
import com.torrovo.videoplayback.widgets.TorrovoSeekBar;

public final class PlaybackEpgDialog extends BaseAccidentDialog {
    private final ObroBexInfo epgInfo;
    private final long playbackStart;

    public PlaybackEpgDialog(Context context, ObroBexInfo epgInfo, BasePlaybackControlViewModel model) {
        // Title and message are null, because the content comes from the layout's info view and
        // seek bar.
        super(context, null, null, model);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(epgInfo, "epgInfoData");
        Intrinsics.checkNotNullParameter(model, "model");
        Long startTime = epgInfo.getEpg().getArchiveStart();
        // A non-positive archive start means none is set. For example, archive start 0 uses the
        // programme start, giving position 0. Archive start 1500 with programme start 1000 gives
        // position 500, in the units of the EPG fields.
        startTime = startTime.longValue() <= 0 ? null : startTime;
        this.playbackStart = startTime != null ? startTime.longValue() : epgInfo.getEpg().getStartTime();
        this.epgInfo = epgInfo;
        PlaybackEpgInfoView playbackEpgInfoView = (PlaybackEpgInfoView) getRootView().findViewById(ViewIds.epgInfoView);
        Intrinsics.checkNotNull(playbackEpgInfoView);
        // When the item is not playable, the info view is hidden and the bar disabled, though both
        // still receive the data.
        ViewKt.setVisibleOrGone(playbackEpgInfoView, epgInfo.isPlayable());
        playbackEpgInfoView.setEpgData(epgInfo);
        TorrovoSeekBar torrovoSeekBar = (TorrovoSeekBar) getRootView().findViewById(ViewIds.seekBar);
        torrovoSeekBar.setEnabled(epgInfo.isPlayable());
        // The bar never takes focus, so it only shows progress and cannot be dragged from the
        // keyboard.
        torrovoSeekBar.setFocusable(false);
        torrovoSeekBar.setFocusableInTouchMode(false);
        torrovoSeekBar.setPlaying(true);
        torrovoSeekBar.setPosition(this.playbackStart - epgInfo.getEpg().getStartTime());
        torrovoSeekBar.setDuration(epgInfo.getEpg().getDuration());
    }

    @Override
    protected Drawable createBackground() {
        return ResourceKt.getDrawable(DrawableIds.epgDialogBackground);
    }

    @Override
    protected int getLayoutResource() {
        return LayoutIds.epgDialog;
    }

    @Override
    public boolean equals(Object other) {
        // Two EPG dialogs are equal when they hold equal guide info.
        return (other instanceof PlaybackEpgDialog) && Intrinsics.areEqual(((PlaybackEpgDialog) other).epgInfo, this.epgInfo);
    }

    @Override
    protected OptionalSize measureSize(int widthSpec, int heightSpec) {
        return OptionalSize.Companion.empty();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
            window.setLayout(-1, -1);
        }
    }
}
