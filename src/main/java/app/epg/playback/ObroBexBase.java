/*
 * Runs EPG episode playback on top of the base playback view model. It keeps the current episode
 * playlist and a channel id in behavior subjects. From the base class's EPG data it builds a
 * shared stream of playback info and a stream of menu action items. Key actions, completion, retry
 * exhaustion and screen-off each lead to another playlist episode, the episode playlist screen or
 * a live channel. Each navigation first needs the view reference, its context and an activity
 * component, and does nothing or returns false if any is missing. A subclass supplies the
 * skip-marker controller, which sees key events before the base and is told about start, playback
 * info and errors.
 */
package app.epg.playback;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import app.epg12.EpgAssetUtils;
import app.epg12.ProgramStatus;

import app.format.BasePlaybackControlViewModel;

import accident.view.AccidentUtils;

import app.input.keys.KeyAction;

import app.navigation2.DetailProvider;

import app.ext.ContextKt;

import app.playback.skip2.SkipMarkerStrategy;

import app.playback21.PlaybackAction;

import app.playback13.PlaybackNavHolder;

import app.prefs.AppSettings;

import app.playback.action.StreamAction;

import viewmodel.BaseViewModel;

import app.epg.model.ObroBexInfo;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import io.reactivex.subjects.BehaviorSubject;

import playback.PlaybackInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.selnolix.epg.api.EpgNavArgs;
import com.selnolix.epg.api.EpgNavState;
import com.selnolix.epg.episodes.EpgEpisodePlaylist;
import com.selnolix.epg.episodes.EpgEpisodePlaylistItem;
import com.selnolix.epg.episodes.navigation.EpgEpisodePlaylistPlaybackNavArgs;
import com.selnolix.model.epg.AdjacentEpg;
import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.epg.EpgEpisodeAsset;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import android.content.Context;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base view model for EPG episode playback: keeps the current episode playlist,
 * builds the previous / next / episodes actions and switches between episodes
 * and live channels.
 */
public abstract class ObroBexBase extends BasePlaybackControlViewModel implements SkipMarkerStrategy.Callback {

	/**
	 * Markers are subscribed only after the base start has run, and again on every onStart.
	 */
	@Override
	public void onStart() {
		super.onStart();
		getSkipController().subscribeToMarkers();
	}

	/**
	 * Playback info whose stream type is recomputed from its own asset through resolveAssetState,
	 * so it reports Teleteka, Archive or None by the same availability rules the menu buttons use.
	 */
	private final class EpgInfo extends ObroBexInfo {
		public EpgInfo(EpgBaseAsset epg, EpgChannel channel, boolean isLive) {
			super(epg, channel, isLive);
		}

		@Override
		public ProgramStatus getStreamType() {
			return resolveAssetState(getEpg());
		}
	}

    /**
     * Lazily built, so getEpgData() is first called when a subscriber asks for it;
     * publish().refCount() shares one upstream subscription among all subscribers and drops it
     * when the last one leaves.
     */
    private final Lazy<Observable> adjacentEpgsObservable;

    public final LiveData getPlaybackState() {
        return getSkipController().getMarkersLive();
    }

    /**
     * Holds the latest playlist; until setPlaylist runs it has no value, so getPlaylist falls back
     * to the empty playlist and other direct readers get null.
     */
    private final BehaviorSubject playlistSubject;
	/**
	 * Starts at -1 so getChannelId has a value before setChannelId is ever called.
	 */
	private final BehaviorSubject channelIdSubject;

	@Override
	protected Observable getActions() {
		// Returns the menu action-item stream built in the constructor; getPlaybackStream below
		// returns the EpgInfo stream instead.
		return adjacentEpgsLazy.getValue();
	}

	@Override
	public Observable getPlaybackStream() {
		return adjacentEpgsObservable.getValue();
	}

	/**
	 * Both streams are built lazily, so the base observables are not touched during construction.
	 */
	public ObroBexBase() {
        playlistSubject = BehaviorSubject.create();
        // combineLatest emits only once each of the five sources has emitted, then on every later
        // change. distinctUntilChanged keeps repeated equal values from rebuilding the list. The
        // values reach buildActionItems in the order the streams are listed.
        channelIdSubject = BehaviorSubject.createDefault(-1L);
        // Playback info for every emitted EPG data item
        adjacentEpgsObservable = LazyKt.lazy(() -> getEpgData()
                .map(data -> new EpgInfo(getEpisodeOrDefault((EpgData) data), ((EpgData) data).getChannel(), true))
                .publish()
                .refCount());
        // Action items rebuilt whenever one of the inputs changes
        adjacentEpgsLazy = LazyKt.lazy(() -> Observable.combineLatest(getEpgData().distinctUntilChanged(), getAdjacentEpgObservable().distinctUntilChanged(),
                getPlaybackMode().distinctUntilChanged(), getPreviousAssetTypeStream().distinctUntilChanged(),
                getNextAssetTypeStream().distinctUntilChanged(),
                (data, adjacentEpg, nextAssetType, locked, gated) -> buildActionItems((EpgData) data,
                        (AdjacentEpg) adjacentEpg, (ProgramStatus) nextAssetType, (Boolean) locked,
                        (Boolean) gated)));
    }

	/**
	 * Declared after the constructor but assigned inside it, as a final field must be.
	 */
	private final Lazy<Observable> adjacentEpgsLazy;


	@Override
	public boolean onKeyDown(@NonNull KeyEvent event) {
		// The controller gets the event first; the short-circuit means the base sees it only when
		// the controller returns false. The two methods below follow the same rule.
		return getSkipController().onKeyDown(event) || super.onKeyDown(event);
	}

	@Override
	public boolean onKeyUp(@NonNull KeyEvent event) {
		return getSkipController().onKeyUp(event) || super.onKeyUp(event);
	}

	@Override
	public boolean handleKeyEvent(@NonNull KeyEvent event) {
		return getSkipController().consumeKeyEvent(event) || super.handleKeyEvent(event);
	}

	@Override
	public void onBackAction() {
		// Back goes to navigateBack here, while handleBackPressed opens the episode playlist.
		navigateBack();
	}

	/**
	 * EPG / episode-specific playback controller hook.
	 */
	public abstract SkipMarkerStrategy getSkipController();

	public abstract void refresh();

	/** The in-playback menu's "previous" with no previous episode: the episode plays again. */
	public abstract void updatePlayerView();

	/** Keys of the in-playback menu's actions to leave out; nothing hides any. */
	public Observable getHiddenActionKeys() {
		return Observable.just(CollectionsKt.emptyList());
	}

	@Override
	public void updateInfo(@NonNull PlaybackInfo info) {
		// The base updates first, then the controller receives the same info.
		super.updateInfo(info);
		getSkipController().onPlaybackInfo(info);
	}

	@Override
	public void skipToNextMarker() {
		// playNextEpisode returns false when there is no episode asset with an id, the asset is
		// unplayable, it is missing from a playable playlist, or no view or component exists. In
		// each of these cases playback falls back to the live channel.
		super.skipToNextMarker();
		if (!playNextEpisode(PlaybackEntryPoint.Epg.Playback.Completed.INSTANCE)) {
			playLiveChannel();
		}
	}

	public long getChannelId() {
		// A null from the subject maps to -1, the same value the subject starts with.
		Long channelId = (Long) this.channelIdSubject.getValue();
		if (channelId == null) {
			return -1L;
		}
		return channelId;
	}

	protected final BehaviorSubject getChannelIdSubject() {
		return this.channelIdSubject;
	}

	public final EpgEpisodePlaylist getPlaylist() {
		// Never returns null; a missing playlist becomes the empty playlist.
		EpgEpisodePlaylist epgEpisodePlaylist = (EpgEpisodePlaylist) this.playlistSubject.getValue();
		return epgEpisodePlaylist == null ? EpgEpisodePlaylist.Companion.getEmpty() : epgEpisodePlaylist;
	}

	protected final BehaviorSubject getPlaylistSubject() {
		return this.playlistSubject;
	}

	public final void releasePlayer() {
		// Releasing only asks the controller to skip the current marker.
		getSkipController().skipCurrentMarker();
	}

	/**
	 * Unavailable data gives an empty list, so the menu shows no actions. Otherwise the order is
	 * previous, next, episodes, then the base menu items. Previous is enabled when the adjacent
	 * previous asset resolves to anything but None, and next when nextAssetType is not None. Each
	 * handler is wrapped with wrapWithAutoHide.
	 */
	protected List buildActionItems(@NonNull EpgData data, @NonNull AdjacentEpg adjacentEpg, @NonNull ProgramStatus nextAssetType,
	                                boolean locked, boolean gated) {
		if (!data.isAvailable()) {
			return CollectionsKt.emptyList();
		}
		ArrayList actions = new ArrayList();
		ProgramStatus previousAssetType = resolveAssetState(adjacentEpg.getPrevious());
		ProgramStatus none = ProgramStatus.None;
		actions.add(new PlaybackAction.PreviousToggleAction.PrimaryPreviousAction(previousAssetType != none,
				wrapWithAutoHide(it -> {
					playPreviousEpisode(PlaybackEntryPoint.Epg.Playback.ActionPrevious.INSTANCE);
					return Unit.INSTANCE;
				})));
		actions.add(new PlaybackAction.NextToggleAction.PrimaryNextAction(nextAssetType != none,
				wrapWithAutoHide(it -> {
					// The boolean result is ignored, so unlike skipToNextMarker this falls back to
					// nothing.
					playNextEpisode(PlaybackEntryPoint.Epg.Playback.ActionNext.INSTANCE);
					return Unit.INSTANCE;
				})));
		actions.add(new PlaybackAction.EpgEpisodesAction(wrapWithAutoHide(it -> {
			openEpisodePlaylist();
			return Unit.INSTANCE;
		})));
		actions.addAll(super.buildMenuItems(data, locked, gated));
		return actions;
	}

	@Override
	public void handleBackPressed() {
		openEpisodePlaylist();
	}

	@Override
	protected void onScreenOff() {
		super.onScreenOff();

		// GoToLive passes the channel id only if the channel exists, has an asset id and is not
		// hidden; otherwise it passes "". DoNothing switches to live with "" only when data is
		// missing or unavailable or the channel is hidden. Any other setting does nothing.
		StreamAction behavior = AppSettings.instance.getDefaultAction();
		switch (behavior) {
			case GoToLive: {
				EpgData epgData = (EpgData) getEpgDataSubject().getValue();
				String channelId = null;
				if (epgData != null) {
					EpgChannel channel = epgData.getChannel();
					if (channel != null && channel.hasAssetId() && !channel.isHidden()) {
						channelId = channel.getId();
					}
				}
				if (channelId == null) {
					channelId = "";
				}

				playRegularLive(channelId, false, PlaybackEntryPoint.Epg.StandBy.INSTANCE);
				break;
			}
			case DoNothing: {
				EpgData data = (EpgData) getEpgDataSubject().getValue();
				if (data == null || !data.isAvailable() || data.getChannel().isHidden()) {
					playRegularLive("", false, PlaybackEntryPoint.Epg.StandBy.INSTANCE);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onRetryLimitReached() {
		// Once retries are used up, playback leaves the episode for the playlist's live channel.
		playCurrentPlaylist();
	}

	@Override
	protected void onPlaybackError() {
		super.onPlaybackError();
		// Any pending skip is cancelled after the base has handled the error.
		getSkipController().cancelPending();
	}

	/**
	 * Never returns null: a non-episode or null asset becomes the empty episode asset.
	 */
	protected final EpgEpisodeAsset getEpisodeOrDefault(@NonNull EpgData epgData) {
		EpgBaseAsset epgBaseAsset = epgData.getAsset();
		EpgEpisodeAsset epgEpisodeAsset = epgBaseAsset instanceof EpgEpisodeAsset ? (EpgEpisodeAsset) epgBaseAsset : null;
		return epgEpisodeAsset == null ? EpgEpisodeAsset.Companion.getEmpty() : epgEpisodeAsset;
	}

	@Override
	public void onResume() {
		super.onResume();
		// subscribePlaybackReload returning false is the signal to reload playback directly.
		boolean retry = !subscribePlaybackReload();
		if (retry) {
			reloadPlayback();
		}
	}

	/**
	 * Shows a toast (with a null context if the view is gone) and opens the playlist screen. It
	 * then plays live for the playlist's channel id with liveOnly set; a missing playlist or id
	 * gives "".
	 */
	protected void playCurrentPlaylist() {
		BaseViewModel.PlaybackView view = (PlaybackCallback) getViewRef().get();
		AccidentUtils.instance.showToast(view != null ? view.getContext() : null);
		openEpisodePlaylist();

		EpgEpisodePlaylist playlist = (EpgEpisodePlaylist) playlistSubject.getValue();
		String playlistKey = playlist == null ? null : playlist.getChannelId();
		if (playlistKey == null) {
			playlistKey = "";
		}

		playRegularLive(playlistKey, true, PlaybackEntryPoint.Epg.Playback.Completed.INSTANCE);
	}

	/**
	 * Unavailable data is treated as absent, which sends "". Live playback is started before the
	 * playlist screen opens, the reverse of playCurrentPlaylist.
	 */
	protected void playLiveChannel() {
		EpgData epgData = (EpgData) getEpgDataSubject().getValue();
		String channelId = null;
		if (epgData != null) {
			if (!epgData.isAvailable()) {
				epgData = null;
			}

			if (epgData != null) {
				EpgChannel channel = epgData.getChannel();
				if (channel != null) {
					channelId = channel.getId();
				}
			}
		}
		if (channelId == null) {
			channelId = "";
		}

		playRegularLive(channelId, false, PlaybackEntryPoint.Epg.Playback.Completed.INSTANCE);
		openEpisodePlaylist();
	}

	/**
	 * Navigates only when a playlist exists and isPlayable() is true; controls are hidden only
	 * after that navigation.
	 */
	public final void openEpisodePlaylist() {
		BaseViewModel.PlaybackView view = (PlaybackCallback) getViewRef().get();
		if (view != null) {
			Context context = view.getContext();
			if (context != null) {
				DetailProvider activityComponent = ContextKt.findActivityComponent(context);
				if (activityComponent != null) {
					EpgEpisodePlaylist epgEpisodePlaylist = (EpgEpisodePlaylist) playlistSubject.getValue();
					if (epgEpisodePlaylist != null) {
						EpgEpisodePlaylist playable = epgEpisodePlaylist.isPlayable() ? epgEpisodePlaylist : null;
						if (playable != null) {
							activityComponent.navigate(new EpgNavState.EpisodesNavState(
									new EpgNavArgs.Episodes.Playlist(playable, getContentType(), true)));
							hideControls();
						}
					}
				}
			}
		}
	}

	/**
	 * Returns false without navigating if the view, its context or the activity component is
	 * missing. A non-empty channelId carries the current player index and duration. An empty one
	 * sends -1 for both: "" gives playerState -1 and durationMs -1L.
	 */
	protected boolean playRegularLive(@NonNull String channelId, boolean liveOnly, @NonNull PlaybackEntryPoint entryPoint) {
		BaseViewModel.PlaybackView view = (PlaybackCallback) getViewRef().get();
		if (view == null) {
			return false;
		}
		Context context = view.getContext();
		if (context == null) {
			return false;
		}
		DetailProvider activityComponent = ContextKt.findActivityComponent(context);
		if (activityComponent == null) {
			return false;
		}
		int playerState = channelId.length() > 0 ? getPlayerIndex() : -1;
		long durationMs = channelId.length() > 0 ? getPlayerDurationMs() : -1L;
		PlaybackNavArgs.Epg.Live navArgs = new PlaybackNavArgs.Epg.Live(
				entryPoint, channelId, "", playerState, durationMs, liveOnly, getContentType(), CollectionsKt.emptyList());
		activityComponent.navigate(new PlaybackNavHolder(navArgs));
		return true;
	}

	@NonNull
	@Override
	public ProgramStatus resolveAssetState(@NonNull EpgBaseAsset asset) {
		EpgEpisodeAsset assetEpgAsset = asset instanceof EpgEpisodeAsset ? (EpgEpisodeAsset) asset : null;
		if (assetEpgAsset == null) {
			return ProgramStatus.None;
		}
		return assetEpgAsset.getStream().getType() == EpgEpisodeAsset.Stream.StreamType.Teleteka && EpgAssetUtils.isTeletekaAvailable(assetEpgAsset)
				? ProgramStatus.Teleteka
				: assetEpgAsset.getStream().getType() == EpgEpisodeAsset.Stream.StreamType.Archive && EpgAssetUtils.isArchiveAvailable(assetEpgAsset)
				? ProgramStatus.Archive
				: ProgramStatus.None;
	}

	@Override
	public boolean isPlayable() {
		// True only when an asset exists, has an id and resolves to Teleteka or Archive.
		EpgBaseAsset epgAsset = (EpgBaseAsset) getEpgSubject().getValue();
		boolean hasProgram = false;
		if (epgAsset != null) {
			if (!epgAsset.hasId()) {
				epgAsset = null;
			}
			if (epgAsset != null && resolveAssetState(epgAsset) != ProgramStatus.None) {
				hasProgram = true;
			}
		}

		return hasProgram;
	}

	/**
	 * Returns false unless the episode resolves to a stream type and a playable playlist exists.
	 * Its id must also map to a non-negative index in getIndexById and the view, context and
	 * component must be present. If the id maps to 3, a copy of the playlist with current index 3
	 * is navigated to, along with the current player index and duration.
	 */
	protected boolean playEpisode(@NonNull EpgEpisodeAsset episode, @NonNull PlaybackEntryPoint entryPoint) {
		EpgEpisodePlaylist playlist = null;
		if (resolveAssetState(episode) == ProgramStatus.None) {
			return false;
		}

		EpgEpisodePlaylist epgEpisodePlaylist = (EpgEpisodePlaylist) playlistSubject.getValue();
		if (epgEpisodePlaylist != null) {
			playlist = epgEpisodePlaylist.isPlayable() ? epgEpisodePlaylist : null;
			if (playlist != null) {
				Integer position = (Integer) playlist.getIndexById().get(episode.getId());
				if (position == null) {
					return false;
				}

				int index = position;
				Integer validIndex = ((index >= 0) ? index : null);
				if (validIndex != null) {
					int currentIndex = validIndex;
					BaseViewModel.PlaybackView view = (PlaybackCallback) getViewRef().get();
					if (view != null) {
						Context context = view.getContext();
						if (context != null) {
							DetailProvider activityComponent = ContextKt.findActivityComponent(context);
							if (activityComponent != null) {
								EpgEpisodePlaylist indexedPlaylist = playlist.withCurrentIndex(currentIndex);
								activityComponent.navigate(
										new PlaybackNavHolder(
												new EpgEpisodePlaylistPlaybackNavArgs(
														entryPoint, indexedPlaylist, getPlayerIndex(),
														getPlayerDurationMs(), true,
														getContentType())));
								return true;
							}
						}
					}
				}
				return false;
			}
		}

		return false;
	}

	public boolean playNextEpisode(@NonNull PlaybackEntryPoint entryPoint) {
		// Takes the asset held by getEpgSubject; only an episode asset with an id reaches
		// playEpisode, and that call's result is returned.
		EpgBaseAsset epgAsset = (EpgBaseAsset) getEpgSubject().getValue();
		EpgEpisodeAsset episodeAsset;
		if (epgAsset != null && epgAsset.hasId()) {
			episodeAsset = (epgAsset instanceof EpgEpisodeAsset) ? (EpgEpisodeAsset) epgAsset : null;
		} else {
			episodeAsset = null;
		}

		if (episodeAsset == null)
			return false;

		return playEpisode(episodeAsset, entryPoint);
	}

	public boolean playPreviousEpisode(@NonNull PlaybackEntryPoint entryPoint) {
		// Same as playNextEpisode except the asset is read from getEpgAssetSubject.
		EpgBaseAsset epgAsset = (EpgBaseAsset) getEpgAssetSubject().getValue();
		EpgEpisodeAsset episodeAsset;
		if (epgAsset != null && epgAsset.hasId()) {
			episodeAsset = (epgAsset instanceof EpgEpisodeAsset) ? (EpgEpisodeAsset) epgAsset : null;
		} else {
			episodeAsset = null;
		}

		if (episodeAsset == null)
			return false;

		return playEpisode(episodeAsset, entryPoint);
	}

	@Override
	public void onAction(@NonNull KeyAction event) {
		// Any pending skip is cancelled before the action is handled. Every event, handled here or
		// not, still goes on to super.onAction.
		getSkipController().cancelPending();

		if (event instanceof KeyAction.Previous) {
			playPreviousEpisode(PlaybackEntryPoint.Epg.Playback.ActionPrevious.INSTANCE);
		} else if (event instanceof KeyAction.Next) {
			playNextEpisode(PlaybackEntryPoint.Epg.Playback.ActionNext.INSTANCE);
		} else if (event instanceof KeyAction.Stop) {
			// Stop opens the playlist screen, then plays the current channel live, or "" without
			// one.
			openEpisodePlaylist();
			EpgData data = (EpgData) getEpgDataSubject().getValue();
			EpgChannel channel;
			String id;
			if (data != null) {
				channel = data.getChannel();
				id = null;
				if (channel != null)
					id = channel.getId();
			} else {
				id = null;
			}

			playRegularLive(id == null ? "" : id, false, PlaybackEntryPoint.Epg.Playback.ActionStop.INSTANCE);
		}

		super.onAction(event);
	}

	/**
	 * Notifies the view when the current EPG data is available.
	 */
	@Override
	protected void showMenu() {
		// Does nothing when the view reference has been cleared.
		EpgData currentEpgData = (EpgData) getEpgDataSubject().getValue();
		if (currentEpgData != null && currentEpgData.isAvailable()) {
			PlaybackCallback callback = (PlaybackCallback) getViewRef().get();
			if (callback != null) {
				callback.onDataChanged();
			}
		}
	}

	public void setChannelId(long channelId) {
		// Emits to every subscriber of the channel id subject; getChannelId reads this latest
		// value.
		channelIdSubject.onNext(Long.valueOf(channelId));
	}

	@Override
	public Observable getAdjacentEpgObservable() {
		return super.getAdjacentEpgObservable();
	}

	@Override
	public BehaviorSubject getPlaybackMode() {
		return super.getPlaybackMode();
	}

	@Override
	public Integer[] getValues() {
		return super.getValues();
	}

	/**
	 * firstElement takes the playlist current at subscription, or waits for the first one set. An
	 * episode absent from the playlist gives AdjacentEpg's default. Otherwise the neighbours are
	 * the items at position − 1 and position + 1, so position 4 gives items 3 and 5. A missing
	 * item or episode becomes the empty episode asset.
	 */
	@NonNull
	@Override
	protected Maybe loadAdjacentEpgsForChannel(@NonNull EpgData data) {
		// Episodes right before and after the current one in the playlist
		Maybe map = playlistSubject.firstElement().map(value -> {
			EpgEpisodePlaylist playlist = (EpgEpisodePlaylist) value;
			Integer positionInPlaylist = (Integer) playlist.getIndexById().get(getEpisodeOrDefault(data).getId());
			if (positionInPlaylist == null) {
				return AdjacentEpg.Companion.getDefault();
			}
			int position = positionInPlaylist;
			EpgEpisodePlaylistItem previousItem = playlist.getItemAt(position - 1);
			EpgEpisodeAsset previousAsset;
			if (previousItem == null || (previousAsset = previousItem.getEpisode()) == null) {
				previousAsset = EpgEpisodeAsset.Companion.getEmpty();
			}
			EpgEpisodePlaylistItem nextItem = playlist.getItemAt(position + 1);
			EpgEpisodeAsset nextAsset;
			if (nextItem == null || (nextAsset = nextItem.getEpisode()) == null) {
				nextAsset = EpgEpisodeAsset.Companion.getEmpty();
			}
			return new AdjacentEpg(previousAsset, nextAsset);
		});
		return map;
	}

	public void setPlaylist(@Nullable EpgEpisodePlaylist playlist) {
		// A null playlist is stored as the empty playlist, so subscribers never receive null.
		playlistSubject.onNext(playlist == null ? EpgEpisodePlaylist.Companion.getEmpty() : playlist);
	}


	/**
	 * The type the view reference is cast to here; showMenu calls onDataChanged on it.
	 */
	public interface PlaybackCallback extends Listener {
		void onDataChanged();
	}
}
