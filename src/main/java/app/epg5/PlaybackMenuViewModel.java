/*
 * Builds the playback menu's stripe actions from the main model. The main model must be set before
 * the flow is first read. The adjacent programmes and the playback mode are combined into a list
 * of items, and each list is then filtered by the keys the main model hides. Each item runs its
 * playback command when called and then closes the menu through the weakly held listener.
 */
package app.epg5;

import app.attrs.Drawables;
import app.attrs.Strings;
import app.epg.playback.ObroBexBase;
import app.epg12.ProgramStatus;
import app.ext.ResourceKt;
import app.stripe.items2.ImageStripeItem;
import app.stripe.items2.StripeItemType;

import com.selnolix.model.epg.AdjacentEpg;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.utils.ImageRef;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import androidx.lifecycle.ViewModel;

import android.content.Context;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class PlaybackMenuViewModel extends ViewModel {
    /**
     * Held weakly, so the listener can be collected; item actions then skip the dismiss.
     */
    private WeakReference callbackRef;
    public ObroBexBase mainModel;
    private final StripeItemType.Wide actionStyle = StripeItemType.Wide.instance;
    /**
     * Built on the first getEpgFlow call; from then on every caller gets the same Observable.
     */
    private final Lazy epgActions;

    public PlaybackMenuViewModel() {
        // Rebuilds the actions from the adjacent programmes and the playback mode,
        // then filters them by the keys the main model hides.
        epgActions = LazyKt.lazy(() -> {
            // distinctUntilChanged stops equal repeated values from rebuilding identical lists.
            Observable adjacentEpgs = getMainModel().getAdjacentEpgs().distinctUntilChanged();
            Observable statuses = getMainModel().getPlaybackModeSubject().distinctUntilChanged();
            // combineLatest emits only after both streams have emitted at least once, and then
            // again each time either stream changes.
            Observable actions = Observable.combineLatest(adjacentEpgs, statuses,
                    (adjacent, status) -> buildActions((AdjacentEpg) adjacent, (ProgramStatus) status));
            Function1 mapper = new EpgActionsMapper(this);
            // switchMap drops the hidden-key subscription of the previous list, so only the latest
            // list is filtered and emitted.
            return actions.switchMap(list -> (ObservableSource) mapper.invoke(list));
        });
    }

    /**
     * The items come in a fixed order: previous, next when present, then episodes. For example, if
     * the previous programme resolves to None and the mode is None, the result is the fallback
     * previous item followed by episodes.
     */
    private final List buildActions(AdjacentEpg adjacent, ProgramStatus status) {
        ArrayList list = new ArrayList<>();
        ProgramStatus previousState = getMainModel().resolveAssetState(adjacent.getPrevious());
        ProgramStatus none = ProgramStatus.None;
        ImageStripeItem previousAction;
        // The previous item's behaviour depends on the previous programme's resolved state. If
        // that state is not None, the item plays the previous episode. If it is None, the item
        // uses the fallback title and refreshes the player view.
        if (previousState != none) {
            previousAction = new ImageStripeItem(actionStyle) {
                private final String key;

                {
                    // Both previous variants share this key, so one hidden key hides whichever
                    // variant is built.
                    key = "playback_action_previous";
                    setTitle(ResourceKt.getString(Strings.actionPrevious));
                    setImage(ImageRef.Companion.fromResourceId(Drawables.iconPrevious));
                }

                @Override
                protected boolean isAvailableIn(Context context) {
                    // Runs the command first; the menu is closed afterwards only if the listener
                    // is still set and alive.
                    PlaybackMenuViewModel.this.getMainModel().playPreviousEpisode(PlaybackEntryPoint.Epg.Playback.ActionPrevious.INSTANCE);
                    Reference reference = PlaybackMenuViewModel.this.getCallbackRef();
                    if (reference != null) {
                        MenuDismissListener listener = (MenuDismissListener) reference.get();
                        if (listener != null) {
                            listener.dismiss();
                        }
                    }
                    return true;
                }

                @Override
                public String getKey() {
                    return key;
                }
            };
        } else {
            previousAction = new ImageStripeItem(actionStyle) {
                private final String key;

                {
                    key = "playback_action_previous";
                    setTitle(ResourceKt.getString(Strings.actionPreviousFallback));
                    setImage(ImageRef.Companion.fromResourceId(Drawables.iconPrevious));
                }

                @Override
                protected boolean isAvailableIn(Context context) {
                    PlaybackMenuViewModel.this.getMainModel().updatePlayerView();
                    Reference reference = PlaybackMenuViewModel.this.getCallbackRef();
                    if (reference != null) {
                        MenuDismissListener listener = (MenuDismissListener) reference.get();
                        if (listener != null) {
                            listener.dismiss();
                        }
                    }
                    return true;
                }

                @Override
                public String getKey() {
                    return key;
                }
            };
        }
        list.add(previousAction);

        // The next item depends on the current playback mode, not on the adjacent programmes.
        if (status != none) {
            list.add(new ImageStripeItem(actionStyle) {
                private final String key;

                {
                    key = "playback_action_next";
                    setTitle(ResourceKt.getString(Strings.actionNext));
                    setImage(ImageRef.Companion.fromResourceId(Drawables.iconNext));
                }

                @Override
                protected boolean isAvailableIn(Context context) {
                    PlaybackMenuViewModel.this.getMainModel().playNextEpisode(PlaybackEntryPoint.Epg.Playback.ActionNext.INSTANCE);
                    Reference reference = PlaybackMenuViewModel.this.getCallbackRef();
                    if (reference != null) {
                        MenuDismissListener listener = (MenuDismissListener) reference.get();
                        if (listener != null) {
                            listener.dismiss();
                        }
                    }
                    return true;
                }

                @Override
                public String getKey() {
                    return key;
                }
            });
        }

        // The episodes item is always added.
        list.add(new ImageStripeItem(actionStyle) {
            private final String key;

            {
                key = "playback_action_epg_episodes";
                setTitle(ResourceKt.getString(Strings.actionEpisodes));
                setImage(ImageRef.Companion.fromResourceId(Drawables.iconEpisodes));
            }

            @Override
            protected boolean isAvailableIn(Context context) {
                PlaybackMenuViewModel.this.getMainModel().openEpisodePlaylist();
                Reference reference = PlaybackMenuViewModel.this.getCallbackRef();
                if (reference != null) {
                    MenuDismissListener listener = (MenuDismissListener) reference.get();
                    if (listener != null) {
                        listener.dismiss();
                    }
                }
                return true;
            }

            @Override
            public String getKey() {
                return key;
            }
        });
        return list;
    }

    public final Observable getEpgFlow() {
        return (Observable) epgActions.getValue();
    }

    public final ObroBexBase getMainModel() {
        ObroBexBase model = mainModel;
        if (model != null) {
            return model;
        }
        // This call always throws, so the null return is never reached; reading the model before
        // setMainModel fails here.
        Intrinsics.throwUninitializedPropertyAccessException("mainModel");
        return null;
    }

    public final WeakReference getCallbackRef() {
        return callbackRef;
    }

    public final void setMainModel(ObroBexBase mainModel) {
        this.mainModel = mainModel;
    }

    public final void setCallbackRef(WeakReference callbackRef) {
        this.callbackRef = callbackRef;
    }

    public interface MenuDismissListener {
        void dismiss();
    }
}
