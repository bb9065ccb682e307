/*
 * Models the controls shown during playback as tagged items: each action carries a numeric action
 * id, an icon and a title resource, an optional callback, and a string key returned by getId. The
 * base constructor hands the icon and an active flag to TaggedItem along with the profile spacer,
 * while each subclass fixes its own id, icon, title and key. Availability checks go through
 * isAvailableIn, which runs the callback with the action itself when one is set. Focus-aware
 * subclasses keep their own focus flag behind setFocusable and isFocusable.
 */
package app.playback21;

import attrs.Drawables;
import attrs.Strings;
import app.ext.ResourceKt;
import app.stripe7.SpacerFactory;
import app.stripe7.TaggedItem;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class PlaybackAction extends TaggedItem {

    /**
     * Numeric id exposed by getActionId; the subclasses below use 0 for empty, 1 for previous, 2
     * for next, 3 for EPG episodes, 4 for favorite, 5 for subtitles, 6 for info, 7 for screen
     * size, 8 for video and 9 for audio.
     */
    private final int actionId;
    private final int titleResId;
    /**
     * May be null; when it is, isAvailableIn falls back entirely to the base class.
     */
    private final Function1 callback;

    public PlaybackAction(
            final int actionId,
            final int icon,
            final int titleResId,
            final boolean isActive,
            final Function1 callback
    ) {
        // The spacer is always the profile one, whatever the subclass.
        super(
                SpacerFactory.Profile.instance,
                isActive,
                icon
        );
        this.actionId = actionId;
        this.titleResId = titleResId;
        this.callback = callback;
    }

    // Kotlin default-argument constructor: bit 8 of the mask turns isActive into true.
    public PlaybackAction(
            final int actionId,
            final int icon,
            final int titleResId,
            final boolean isActive,
            final Function1 callback,
            final int defaultsMask,
            final DefaultConstructorMarker marker
    ) {
        // Every subclass below passes a mask of 8, so each one reaches the base with isActive true
        // even though it passes false: 8 & 8 = 8, which is non-zero, so the condition picks true.
        this(actionId, icon, titleResId, (defaultsMask & 8) != 0 ? true : isActive, callback);
    }

    public final int getActionId() {
        return this.actionId;
    }

    @Override
    public String getLabel() {
        // The title is looked up on every call rather than stored.
        return ResourceKt.getString3(this.titleResId);
    }

    // A set callback consumes the action; otherwise the base class decides.
    @Override
    protected boolean isAvailableIn(final Context context) {
        final Boolean handled;
        if (this.callback != null) {
            final Function1 callback = this.callback;

            // The inner null check repeats the outer one, so when a callback is present it is
            // invoked with this action and result is always Unit, making handled true.
            final Unit result;
            if (callback != null) {
                callback.invoke(this);
                result = Unit.INSTANCE;
            } else {
                result = null;
            }

            handled = result != null;
        } else {
            handled = false;
        }

        // Short-circuit: when handled is true the base check never runs, so a callback replaces
        // the base decision rather than adding to it.
        return handled || super.isAvailableIn(context);
    }

    public static final class EmptyAction extends PlaybackAction {
        public EmptyAction(final Function1 callback) {
            // Id 0, with the empty icon and title; only the callback gives it any behaviour.
            super(0, Drawables.empty, Strings.empty, false, callback, 8, null);
        }
    }

    /**
     * Previous actions whose title comes from the concrete variant; both variants share id 1 and
     * the key playback_action_previous, so getId returns the same value for either.
     */
    public abstract static class PreviousToggleAction extends PlaybackAction {
        @Override
        public String getId() {
            return this.key;
        }

        public static final class PrimaryPreviousAction extends PreviousToggleAction {
            public PrimaryPreviousAction(final boolean isFocused, final Function1 callback) {
                super(isFocused, Strings.previousPrimary, callback, (DefaultConstructorMarker) null);
            }
        }

        public static final class SecondaryPreviousAction extends PreviousToggleAction {
            public SecondaryPreviousAction(final boolean isFocused, final Function1 callback) {
                super(isFocused, Strings.previousSecondary, callback, (DefaultConstructorMarker) null);
            }
        }

        /**
         * Focus starts from the given flag and can be changed later through setFocusable.
         */
        private PreviousToggleAction(final boolean isFocused, final int titleResId, final Function1 callback) {
            super(1, Drawables.previous, titleResId, false, callback, 8, null);
            this.selected3 = isFocused;
            this.key = "playback_action_previous";
        }

        /**
         * The marker is ignored; this overload only forwards to the private constructor and is the
         * one the nested variants call.
         */
        public PreviousToggleAction(final boolean isFocused, final int titleResId, final Function1 callback,
                                    final DefaultConstructorMarker marker) {
            this(isFocused, titleResId, callback);
        }

        @Override
        public void setFocusable(final boolean isFocused) {
            this.selected3 = isFocused;
        }

        @Override
        public boolean isFocusable() {
            return this.selected3;
        }

        /**
         * Backing flag for setFocusable and isFocusable; each focus-aware class keeps its own copy
         * instead of sharing one through the base.
         */
        private boolean selected3;
        private final String key;
    }

   /**
    * Stand-alone previous action with its own title, but with the same id 1 and the same key as
    * the toggle variants.
    */
   public static final class PreviousAction extends PlaybackAction {
        public PreviousAction(final boolean isFocused, final Function1 callback) {
            super(1, Drawables.previous, Strings.previous, false, callback, 8, null);
            this.selected6 = isFocused;
            this.key = "playback_action_previous";
        }

        @Override
        public void setFocusable(final boolean isFocused) {
            this.selected6 = isFocused;
        }

        @Override
        public boolean isFocusable() {
            return this.selected6;
        }

       private boolean selected6;
       private final String key;

        @Override
        public String getId() {
            return this.key;
        }
    }

    /**
     * Mirrors PreviousToggleAction for next: id 2, the next icon, and the key
     * playback_action_next, which both variants share with NextAction.
     */
    public abstract static class NextToggleAction extends PlaybackAction {
        @Override
        public String getId() {
            return this.key;
        }

        public static final class PrimaryNextAction extends NextToggleAction {
            public PrimaryNextAction(final boolean isFocused, final Function1 callback) {
                super(isFocused, Strings.nextPrimary, callback, (DefaultConstructorMarker) null);
            }
        }

        public static final class SecondaryNextAction extends NextToggleAction {
            public SecondaryNextAction(final boolean isFocused, final Function1 callback) {
                super(isFocused, Strings.nextSecondary, callback, (DefaultConstructorMarker) null);
            }
        }

        private NextToggleAction(final boolean isFocused, final int titleResId, final Function1 callback) {
            super(2, Drawables.next, titleResId, false, callback, 8, null);
            this.selected4 = isFocused;
            this.key = "playback_action_next";
        }

        public NextToggleAction(final boolean isFocused, final int titleResId, final Function1 callback,
                                final DefaultConstructorMarker marker) {
            this(isFocused, titleResId, callback);
        }

        @Override
        public void setFocusable(final boolean isFocused) {
            this.selected4 = isFocused;
        }

        @Override
        public boolean isFocusable() {
            return this.selected4;
        }

        private boolean selected4;
        private final String key;

    }

   public static final class NextAction extends PlaybackAction {

        public NextAction(final boolean isFocused, final Function1 callback) {
           super(2, Drawables.next, Strings.next, false, callback, 8, null);
           this.selected5 = isFocused;
           this.key = "playback_action_next";
       }

       // Kotlin default-argument constructor: isFocused defaults to true, callback to null.
       public NextAction(final boolean isFocused, final Function1 callback, final int defaultsMask,
                         final DefaultConstructorMarker marker) {
           // For example, mask 3 sets both bits and yields NextAction(true, null), which then
           // leaves availability entirely to the base class.
           this((defaultsMask & 1) != 0 ? true : isFocused, (defaultsMask & 2) != 0 ? null : callback);
       }

       @Override
       public String getId() {
           return this.key;
       }

       @Override
       public void setFocusable(final boolean isFocused) {
           this.selected5 = isFocused;
       }

       @Override
       public boolean isFocusable() {
           return this.selected5;
       }

       private boolean selected5;
        private final String key;

    }

    public static final class FavoriteAction extends PlaybackAction {
        public FavoriteAction(final boolean isFavorite, final Function1 callback) {
            // The icon and title are picked once from isFavorite; there is no setter, so showing a
            // changed favorite state needs a new action.
            super(4, isFavorite ?  Drawables.favoriteOn : Drawables.favoriteOff,
                    isFavorite ? Strings.favoriteOn : Strings.favoriteOff,
                    false, callback, 8, null);
            this.key = "playback_action_favorite";
        }

        @Override
        public String getId() {
            return this.key;
        }

        private final String key;
    }

    public static final class EpgEpisodesAction extends PlaybackAction {
        public EpgEpisodesAction(final Function1 callback) {
            super(3, Drawables.epgEpisodes,
                    Strings.epgEpisodes, false, callback,
                    8, null);
            this.key = "playback_action_epg_episodes";
        }

        @Override
        public String getId() {
            return this.key;
        }

        private final String key;
    }

    public static final class InfoAction extends PlaybackAction {
        public InfoAction(final Function1 callback) {
            super(6, Drawables.info, Strings.info, false, callback, 8, null);
            this.key = "playback_action_info";
        }

        @Override
        public String getId() {
            return this.key;
        }

        private final String key;
    }

    public static final class ScreenSizeAction extends PlaybackAction {
        public ScreenSizeAction(final Function1 callback) {
            // Id 7; like the other fixed actions, it has no focus state of its own and leaves
            // setFocusable and isFocusable to the base class.
            super(7, Drawables.screenSize, Strings.screenSize, false, callback, 8, null);
            this.key = "playback_action_screen_size";
        }
        @Override
        public String getId() {
            return this.key;
        }

        private final String key;
    }

    public static final class AudioTrackAction extends PlaybackAction {
        public AudioTrackAction(final Function1 callback) {
            super(9, Drawables.audio,
                    Strings.audio, false,
                    callback, 8, null);
            this.key = "playback_action_audio_track";
        }

        @Override
        public String getId() {
            return this.key;
        }

        private final String key;
    }

    public static final class AudioStreamAction extends PlaybackAction {
        /**
         * Shares id 9, the icon and the title with AudioTrackAction; only the key tells the two
         * apart.
         */
        public AudioStreamAction(final Function1 callback) {
            super(9, Drawables.audio,
                    Strings.audio, false,
                    callback, 8, null);
            this.key = "playback_action_audio_stream";
        }

        @Override
        public String getId() {
            return this.key;
        }

        private final String key;
    }

    public static final class SubtitlesTrackAction extends PlaybackAction {
        public SubtitlesTrackAction(final boolean isActive, final Function1 callback) {
            // Only the icon depends on isActive; the title is the same either way, and the flag is
            // not kept after construction.
            super(5, isActive ? Drawables.subtitlesOn : Drawables.subtitlesOff, Strings.subtitles, false, callback, 8, null);
            this.key = "playback_action_subtitles_track";
        }

        @Override
        public String getId() {
            return this.key;
        }

        private final String key;
    }

    public static final class VideoStreamAction extends PlaybackAction {
        public VideoStreamAction(final Function1 callback) {
            super(8, Drawables.video, Strings.video, false, callback, 8, null);
            this.key = "playback_action_video_stream";
        }

        @Override
        public String getId() {
            return this.key;
        }

        private final String key;
    }

    public static final class VideoTrackAction extends PlaybackAction {
        public VideoTrackAction(final Function1 callback) {
            // Shares id 8, the icon and the title with VideoStreamAction; only the key tells the
            // two apart.
            super(8, Drawables.video, Strings.video,
                    false, callback,
                    8, null);
            this.key = "playback_action_video_track";
        }

        @Override
        public String getId() {
            return this.key;
        }

        private final String key;
    }
}
