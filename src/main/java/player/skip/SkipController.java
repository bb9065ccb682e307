/*
 * Decides when a skip prompt is shown for the playback marker under the current position, and
 * carries out the skip. Playback info, key events, seek-state changes and player-state changes
 * lead to updateMarkers, as do position changes while pending is set. updateMarkers picks the
 * first skippable marker whose window holds the position, starts or keeps a tick countdown through
 * scheduleCountdown, and posts a MarkerState to the markers LiveData. The pending flag arms an
 * automatic skip at the end of a countdown. Skips go through skipCurrentMarker and performSkip,
 * which call back into the player through Callback.
 */
package player.skip;

import playback.PlaybackInfo;

import android.util.Pair;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;

import com.selnolix.model.playback.PlaybackMarker;

import marker.MarkerState;

import player.seek.SeekSource;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SkipController {

    /**
     * Everything the controller needs from the player; getPlayerState is read as a Boolean, and a
     * TRUE value disables key handling and auto-skip and replaces the normal prompt.
     */
    public interface Callback {
        void finishPlayback();
        void seekTo(long position);

        boolean isSkipEnabled();

        LiveData getPlayerState();
        SeekSource getPlaybackSettings();

        BehaviorSubject<PlaybackInfo> getPlaybackInfoSubject();

        Integer[] getSkipKeyCodes();
    }

    /**
     * Immutable position and duration in milliseconds, compared directly with marker bounds; valid
     * requires position >= 0 and duration > 0, so EMPTY (-1,-1) is never valid.
     */
    public static final class PositionInfo {
        public final static PositionInfo.Factory Factory = new PositionInfo.Factory() ;

        static public PositionInfo empty(){
            return EMPTY;
        }

        /**
         * Singleton accessor with a private constructor; getEmpty returns the shared EMPTY
         * instance.
         */
        public static final class Factory {

            public final PositionInfo getEmpty() {
                return PositionInfo.empty();
            }



            private Factory() {

            }

         }

        private static final PositionInfo EMPTY = new PositionInfo(-1,-1);

        private final long position;

        public final long getPosition(){
            return this.position;
        }

        private final long duration;

        public final  long getDuration() {
            return duration;
        }

        private final boolean valid;

        public final boolean isValid() {
            return valid;
        }

        public PositionInfo(long position, long duration){
            this.position = position;
            this.duration = duration;
            this.valid = (position >= 0 && duration > 0);
        }



        /**
         * Compares only position and duration; valid is derived from them, so equal objects agree
         * on it and hashCode can leave it out too.
         */
        @Override
        public boolean equals(Object o) {
            if(this == o) return true;
            if(!(o instanceof PositionInfo)) return false;

            PositionInfo that = (PositionInfo) o;

            if(position != that.position) return false;
            return duration == that.duration;
        }

        @Override
        public int hashCode() {
            int result = Long.hashCode(position);
            result = 31 * result + Long.hashCode(duration);
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return String.format("PositionInfo(position=%s, duration=%s)", position, duration);
        }
    }

    private final Callback callback;

    /**
     * Latest countdown progress as (elapsed ms, total ms), reset to (0,0) when a countdown ends;
     * updateMarkers reuses it to resume a prompt's progress.
     */
    private final BehaviorSubject<Pair<Integer, Integer>> progressSubject;

    private Disposable markersSubscription;

    private Disposable unsubscribeSubscription;

    /**
     * True while a running countdown is armed to skip automatically on completion; set only in the
     * countdown's doOnSubscribe and cleared by doFinally, key events, position changes, seeking
     * and a TRUE player state.
     */
    private boolean pending;

    /**
     * Starts empty so getValue is not null before the first update; values are posted, so a
     * getValue right after postValue still returns the previous state.
     */
    private final MutableLiveData<MarkerState> markers = new MutableLiveData<>(MarkerState.Companion.empty());

    private final LiveData<MarkerState> markersLive;

    public final LiveData<MarkerState> getMarkersLive(){
        return markersLive;
    }

    /**
     * A marker matches only until 6 s before its end, and its countdown is sized to finish at that
     * point.
     */
    private final long timeoutMillis = TimeUnit.SECONDS.toMillis(6);

    protected final long getTimeoutMillis(){
        return this.timeoutMillis;
    }

    /**
     * Last position passed to onPositionChanged; shouldSkipNow measures a new position against it.
     */
    private final BehaviorSubject<Long> positionSubject;

    private Disposable countdownSubscription;

    /**
     * Marker whose countdown has completed; while it stays equal, scheduleCountdown does not
     * restart and updateMarkers shows no prompt for it.
     */
    private PlaybackMarker currentMarker = PlaybackMarker.Companion.empty();

    /**
     * Marker the user skipped or dismissed; it stays hidden until updateMarkers finds a different
     * marker, which resets this.
     */
    private PlaybackMarker lastMarker = PlaybackMarker.Companion.empty();

    /**
     * Marker of the countdown now running, empty otherwise.
     */
    private PlaybackMarker pendingMarker = PlaybackMarker.Companion.empty();

    public SkipController(@NonNull Callback callback) {
        this.callback = callback;
        this.markersLive = markers;

        progressSubject = BehaviorSubject.createDefault(Pair.create(0, 0));

        positionSubject = BehaviorSubject.createDefault(0L);

        // Start disposed so the first dispose() calls do nothing and scheduleCountdown sees no
        // running countdown.
        markersSubscription = Disposables.disposed();
        unsubscribeSubscription = Disposables.disposed();
        countdownSubscription = Disposables.disposed();

     }

    /**
     * Any key first disarms the auto-skip and refreshes state. With an active prompt and player
     * state not TRUE, Enter and D-pad center are consumed here so the skip fires on key up, and a
     * configured skip key dismisses the prompt through saveLastMarker without seeking.
     */
    public boolean onKeyDown(KeyEvent event) {

        if (pending) {
            pending=false;
            updateMarkers();
        }

        MarkerState candidate = markers.getValue();

        if(candidate != null && !candidate.isActive()) {
            candidate = null;
        }

        if( candidate != null && !Objects.equals(callback.getPlayerState().getValue(), Boolean.TRUE)) {

            int key = event.getKeyCode();
            // Enter and D-pad center
            Integer[] keyCodes = new Integer[]{66,23};

            if(Arrays.asList(keyCodes).contains(key)) {
                return true;
            }

            if(Arrays.asList(callback.getSkipKeyCodes()).contains(key)){

                saveLastMarker();
                return true;
            }
        }

        return false;
    }

    /**
     * Performs the skip when Enter or D-pad center is released, under the same conditions as
     * onKeyDown; other keys pass through.
     */
    public boolean onKeyUp(KeyEvent event) {
        MarkerState candidate = markers.getValue();

        if(candidate != null && !candidate.isActive()) {
            candidate = null;
        }

        if(candidate != null && !Objects.equals(callback.getPlayerState().getValue(), Boolean.TRUE)) {

            int key = event.getKeyCode();
            // Enter and D-pad center
            Integer[] keyCodes = new Integer[]{66,23};

            if(Arrays.asList(keyCodes).contains(key)){
                 skipCurrentMarker();

                return true;
            }
        }

        return false;
    }

    public void cancelPending() {
        if(pending){
            pending  = false;
            updateMarkers();
        }
    }

    public void onPlaybackInfo(@NonNull PlaybackInfo info) {
        updateMarkers(info);
    }

    /**
     * Records the position first; the refresh runs only when pending was set, so ordinary position
     * updates leave the prompt as it is.
     */
    public void onPositionChanged(long position) {
        positionSubject.onNext(Long.valueOf(position));

        if(pending){
            pending=false;
            updateMarkers();
        }

    }

    /**
     * Only disarms a pending auto-skip; the event is never consumed.
     */
    public boolean consumeKeyEvent(KeyEvent event) {

        if(pending){
            pending= false;
            updateMarkers();
         }

        return false;
    }

    public void subscribeToMarkers() {

        // Disposing the old subscriptions first keeps repeated calls from stacking listeners.
        markersSubscription.dispose();

        // Each seek event is reduced to the current isSeeking flag and only changes pass, so
        // updateMarkers runs when seeking starts or stops; starting a seek disarms the auto-skip.
        Observable stateEmitter = callback.getPlaybackSettings()
                .getSeekStream()
                .map(seekInfo -> callback.getPlaybackSettings().isSeeking())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread());

         markersSubscription =  stateEmitter.subscribe(seeking -> {

            if(Objects.equals(seeking, Boolean.TRUE)) {
                pending = false;
             }

            updateMarkers();

        });


        unsubscribeSubscription.dispose();

        LiveDataEmitter observableOnSubscribe = new LiveDataEmitter(callback.getPlayerState());

        // observeForever and removeObserver must run on the main thread, hence subscribeOn and
        // unsubscribeOn; LiveData delivers its current value on registration, so this also
        // refreshes at once when the state is set.
        stateEmitter = Observable.create(observableOnSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread());

        unsubscribeSubscription = stateEmitter.subscribe(value -> {

            if(Objects.equals(value, Boolean.TRUE)) {
                pending = false;
            }
            updateMarkers();

        });

    }

    /**
     * Disposing the countdown also runs its doFinally reset of progress, pending and
     * pendingMarker.
     */
    public void release() {
        markersSubscription.dispose();
        unsubscribeSubscription.dispose();
        countdownSubscription.dispose();
    }

    /**
     * Acts only with an active prompt and non-empty playback info; saveLastMarker runs before the
     * seek so the marker is hidden and not offered again.
     */
    public void skipCurrentMarker() {

         MarkerState markerState = markersLive.getValue();

        if(markerState != null && !markerState.isActive()) {
            markerState = null;
        }

        if(markerState != null) {

            PlaybackInfo info = callback.getPlaybackInfoSubject().getValue();

            if(info != null && !info.isNonEmpty()) {
                info = null;
            }

            if(info != null){
               saveLastMarker();
               performSkip(markerState.getMarker(), info);
            }

        }

     }

    /**
     * Needs a valid position. Example: closing credits ending at 3,400,000 ms in a 3,500,000 ms
     * video seek to 3,400,000, while credits ending at or after the duration finish playback;
     * intro and recap seek to their end clamped to the duration, and other types do nothing.
     */
    protected void performSkip(@NonNull PlaybackMarker marker, @NonNull PlaybackInfo playbackInfo) {

        PositionInfo positionInfo = positionInfoOf(playbackInfo);

        if(!positionInfo.isValid() ) {
            positionInfo = null;
        }

        if(positionInfo == null) {
            return;
        }

        switch(marker.getType()){
             case SkipClosingCredits:
                if(positionInfo.getDuration() <= marker.getEnd()) {
                    callback.finishPlayback();
                    break;
                }
                // credits end before the video does: seek like the other markers

             case SkipIntro:

             case SkipRecap:
                callback.seekTo(Math.min(marker.getEnd(), positionInfo.getDuration()));
                break;

             default:
                break;
        }

    }

    /**
     * Fallback when no marker window holds the position; the base class returns the empty marker.
     */
    @NonNull
    protected PlaybackMarker defaultMarker(@NonNull PlaybackInfo info) {
        return PlaybackMarker.Companion.empty();
    }

    /**
     * Empty playback info maps to the invalid EMPTY instance, which callers treat as nothing to
     * do.
     */
    @NonNull
    protected PositionInfo positionInfoOf(@NonNull PlaybackInfo info) {

        if(info.isNonEmpty()) {
            return new PositionInfo(info.getPosition(), info.getDuration());
        }

        return PositionInfo.Factory.getEmpty();
    }

    /**
     * Stops the countdown, records the shown marker as dismissed and clears the prompt; a null
     * state or marker records the empty marker.
     */
    private void saveLastMarker() {

        countdownSubscription.dispose();

        MarkerState candidate = markers.getValue();

        lastMarker = (candidate != null && candidate.getMarker() != null) ? candidate.getMarker() : PlaybackMarker.Companion.empty();

        markers.postValue(MarkerState.Companion.empty());
    }

     private void scheduleCountdown(long position, @NonNull PlaybackMarker marker) {

        // A different marker replaces the running countdown; disposing it runs doFinally, which
        // clears progress, pending and pendingMarker.
        if(!countdownSubscription.isDisposed()) {
            if(Objects.equals(marker, pendingMarker)) {
                return;
            }

            countdownSubscription.dispose();
        }

        // A marker whose countdown already completed is not counted down again.
        if (Objects.equals(marker, currentMarker)) return;

        if(!marker.isSkippable() || marker.getType() == PlaybackMarker.Type.Next) {
            currentMarker = PlaybackMarker.Companion.empty();
            return;
        }

         // Time left until the marker's end minus the margin. Example: end 40000 and position
         // 20000 give 40000 - 6000 - 20000 = 14000 ms, that is 140 ticks, capped at 100 so the
         // countdown lasts about 10 s.
         Long millisCountdown = Long.valueOf(marker.getEnd() - timeoutMillis - position);

         // the countdown ticks every 100 ms
         Integer seconds = (new Integer((int) (millisCountdown.longValue() / 100L)));

        // Less than one tick of time left, such as 50 ms giving 0, means no countdown.
        if(seconds.intValue() <= 0) {
           seconds = null;
        }

        Integer totalSeconds = (seconds != null) ? Integer.valueOf(Math.min(seconds.intValue(), 100)) : null;

        if(totalSeconds == null) {
            currentMarker = PlaybackMarker.Companion.empty();
            return;
        }

        // Emits 0 to totalSeconds inclusive, the first immediately, so the last tick marks full
        // progress.
        Observable<Long> ticksWithStart = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).take((totalSeconds + 1));

        countdownSubscription = ticksWithStart
                .doOnSubscribe(disposable -> {

                    // Runs once before the first tick; clearing currentMarker here leaves
                    // completion as the only place that sets it.
                    progressSubject.onNext(Pair.create(0, totalSeconds));
                    pendingMarker = marker;
                    // a full countdown on closing credits arms the automatic skip
                    pending = shouldSkipNow(totalSeconds, 100, marker, position, 10000);
                    currentMarker = PlaybackMarker.Companion.empty();

                 })
                .doOnNext(tick -> {

                     MarkerState currentState = markers.getValue();
                     PlaybackMarker activeMarker = currentState != null ? currentState.getMarker() : null;

                     // Example with totalSeconds 100: tick 37 gives (3700, 10000). The prompt's
                     // progress changes only while the countdown is armed and the prompt still
                     // shows this marker.
                     int ms = (int) tick.longValue() * 100;
                     int duration = totalSeconds * 100;

                    progressSubject.onNext(Pair.create(ms, duration));

                    if( pending && Objects.equals(activeMarker, marker)) {

                        this.markers.postValue(new MarkerState(marker, ms, duration) );
                      }

                })
                .doOnComplete(() -> {

                    // Completion marks the marker done; it auto-skips if still armed and shown,
                    // otherwise the refresh hides the prompt for this marker unless the player
                    // state is TRUE.
                    currentMarker = marker;

                    if(shouldAutoSkip( marker)) {
                        skipCurrentMarker();
                        return;
                    }

                    updateMarkers();
                    })
                .doOnDispose(() -> { currentMarker = PlaybackMarker.Companion.empty(); })
                .doFinally(() -> {
                    // doFinally runs after doOnComplete or on disposal, so shouldAutoSkip still
                    // sees pending.
                    progressSubject.onNext(Pair.create(0,0));
                    pending = false;
                    pendingMarker = PlaybackMarker.Companion.empty();
                 })
                .subscribe();
    }

    private void updateMarkers() {
        // Uses the empty info when none has been published yet.
        PlaybackInfo info = callback.getPlaybackInfoSubject().getValue();

        if(info == null) {
            info = PlaybackInfo.getEmpty();
        }

        updateMarkers(info);
    }

    private void updateMarkers(@NonNull PlaybackInfo info) {

        PositionInfo positionInfo = positionInfoOf(info);
        // Disabled skipping or an invalid position stops the countdown and clears the prompt.
        boolean invalidSkipInfo = !callback.isSkipEnabled() || !positionInfo.isValid();

         if(invalidSkipInfo) {
              countdownSubscription.dispose();

            markers.postValue(MarkerState.Companion.empty());
            return;
        }

        Object found;

        // Finds the first skippable marker with start <= position < end - 6000; example: a marker
        // from 10000 to 40000 matches at 20000 but not at 35000, which is past the 34000 cutoff.
        List markerList = info.getMarkers();
        Iterator markerIterator = markerList.iterator();

        while(true) {

            if(!markerIterator.hasNext()) {
                found = null;
                break;
            }

            found = markerIterator.next();
            PlaybackMarker marker = (PlaybackMarker) found;

            boolean positionOnMarker = marker.isSkippable() &&
                    marker.getStart() <= positionInfo.getPosition() &&
                    positionInfo.getPosition() < marker.getEnd() - timeoutMillis;

            if(positionOnMarker) {
                break;
            }
        }

        PlaybackMarker checked = (PlaybackMarker) found;
        PlaybackMarker marker = checked != null ? checked : defaultMarker(info);
        // Captured before the reset below and before scheduleCountdown, which can change
        // currentMarker, so the checks further down use the state from before this update.
        PlaybackMarker prevLast = lastMarker;
        PlaybackMarker prevCurrent = currentMarker;

        // Reaching a different marker forgets the dismissal, so the dismissed one can be offered
        // again later.
        if(!Objects.equals(marker, prevLast)) {
            lastMarker = PlaybackMarker.Companion.empty();
        }

        scheduleCountdown(positionInfo.getPosition(), marker);

        MutableLiveData<MarkerState> newState = markers;
        MarkerState markerState;

        // Seeking hides the prompt; a TRUE player state shows the marker without progress;
        // otherwise the marker shows only when it was neither dismissed nor already counted down,
        // with the countdown's progress only if that countdown is armed for it.
        if( !callback.getPlaybackSettings().isSeeking()) {

            if(Objects.equals(callback.getPlayerState().getValue(), Boolean.TRUE)) {
                // progress values are left to the class defaults
                markerState = new MarkerState(marker, 0, 0, 6, null);
            } else if(!Objects.equals(marker, prevLast) && !Objects.equals(marker, prevCurrent)) {

                Pair<Integer,Integer> posDuration;

                if(pending && Objects.equals(pendingMarker, marker)) {
                    posDuration = progressSubject.getValue();
                } else {
                    posDuration = Pair.create(0, 0);
                }

                int ms = posDuration.first;
                int duration = posDuration.second;


                markerState = new MarkerState(marker, ms, duration);
            } else {
                markerState = MarkerState.Companion.empty();
            }

        } else {
            markerState = MarkerState.Companion.empty();
        }

        newState.postValue(markerState);

    }

    /**
     * Auto-skip needs player state not TRUE, the prompt still showing this marker, and pending
     * still set.
     */
    private boolean shouldAutoSkip(PlaybackMarker marker) {
        boolean has = Objects.equals(callback.getPlayerState().getValue(), Boolean.TRUE);
        if(has){
            return false;
        }

        MarkerState o =  markers.getValue();

        return Objects.equals(o != null ? o.getMarker() : null, marker) && pending;

    }

    /**
     * Arms auto-skip only for a full 100-tick countdown on closing credits, with player state not
     * TRUE, no seek running, and the position more than timeoutMillis ahead of the last
     * onPositionChanged value; this parameter, 10000 at the call site, hides the field. Example:
     * 150000 against 138000 gives 12000, which arms it.
     */
    private boolean shouldSkipNow(Integer currentProgress, int totalMs, PlaybackMarker marker, long position, int timeoutMillis) {

        if(currentProgress == null) {
            return false;
        }

        int value = currentProgress.intValue();
        boolean totalProgress = value == totalMs;

        boolean isActive = totalProgress
                && !Objects.equals(callback.getPlayerState().getValue(), Boolean.TRUE)
                && !callback.getPlaybackSettings().isSeeking();


        if( !isActive) {
            return false;
        }
        if(marker.getType() == PlaybackMarker.Type.SkipClosingCredits) {

            Long lastPosition = positionSubject.getValue();

            long delta = (position - lastPosition);

            if(delta > timeoutMillis ) {

                return true;

            }

        }
        return false;
    }

}
