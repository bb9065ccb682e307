/*
 * Runs the episodes screen actions. The view first supplies a search list, an entry point and a
 * weak view reference. Each action then looks up episodes for the search list, maps them to a
 * playlist, and either opens playback or shows the episode list. Only one lookup runs at a time,
 * and its subscription is disposed when the view model is cleared. Errors go to the view's
 * showError, including an empty lookup result. Results that arrive after the view is gone are
 * dropped.
 */
package app.prinezo;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

import androidx.lifecycle.ViewModel;

import com.selnolix.epg.episodes.EpgEpisodePlaylist;
import com.selnolix.epg.episodes.navigation.EpgEpisodePlaylistPlaybackNavArgs;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.search.epg.PrineZoList;

import app.epg.EpgManager;
import app.epg12.EpgListKind;
import app.ext.ResourceKt;
import navigation.NavHolder;
import app.playback13.PlaybackNavHolder;
import app.res.ids3.DrawableIds;
import app.res.ids3.StyleIds;
import handler.scheduler.AppSchedulers;

import java.lang.ref.WeakReference;
import java.util.List;

public final class EpisodesViewModel extends ViewModel {

   /**
    * Holds the current lookup. A finished lookup reports as disposed, and that is what lets the
    * next action start.
    */
   private Disposable disposable;
   private PrineZoList searchList;
   private PlaybackEntryPoint entryPoint;
   /**
    * Must be set before any action runs, or getViewRef throws. The reference is weak, so the view
    * model does not keep the view alive.
    */
   public WeakReference viewRef;
   private final Lazy actions;

   public EpisodesViewModel() {
      // The action list is built on the first getActions call and then reused.
      this.actions = LazyKt.lazy(ActionListProvider.INSTANCE);
      // An already-disposed placeholder lets the first onAction start a lookup.
      Disposable disposed = Disposables.disposed();
      Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
      this.disposable = disposed;
   }

   private final void openEpisodes(EpgEpisodePlaylist playlist) {
      EpisodesViewModel.EpisodesView view = (EpisodesViewModel.EpisodesView)this.getViewRef().get();
      if (view != null) {
         view.showEpisodes(playlist, this.getEntryPoint());
      }

   }

   private final void openPlayback(EpgEpisodePlaylist playlist) {
      // The nav holder is built even if the view is already gone; in that case it is simply
      // dropped.
      NavHolder navHolder = (NavHolder)(new PlaybackNavHolder(new EpgEpisodePlaylistPlaybackNavArgs(this.getEntryPoint(), playlist, -1, -1L, false, EpgListKind.Ordinary)));
      EpisodesViewModel.EpisodesView view = (EpisodesViewModel.EpisodesView)this.getViewRef().get();
      if (view != null) {
         view.showPlayback(navHolder);
      }

   }

   /**
    * Throws an uninitialized-property exception if setViewRef has not run yet; the return null
    * after it is never reached.
    */
   public final WeakReference getViewRef() {
      WeakReference ref = this.viewRef;
      if (ref != null) {
         return ref;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("view");
         return null;
      }
   }

   public final void onAction(EpisodesViewModel.EpisodesAction action) {
      Intrinsics.checkNotNullParameter(action, "action");
      // a new lookup starts only once the previous one has finished
      if (this.disposable.isDisposed()) {
         Function1 playlistHandler;
         // A tap that arrives while a lookup is still running is ignored, not queued. Play ends in
         // openPlayback and Episodes ends in openEpisodes.
         switch (action) {
            case Play:
               playlistHandler = (Function1)(new Function1() {
                  public Object invoke(Object p1) {
                     this.handle((EpgEpisodePlaylist)p1);
                     return Unit.INSTANCE;
                  }

                  public final void handle(EpgEpisodePlaylist playlist) {
                     Intrinsics.checkNotNullParameter(playlist, "playlist");
                     EpisodesViewModel.this.openPlayback(playlist);
                  }
               });
               break;
            case Episodes:
               playlistHandler = (Function1)(new Function1() {
                  public Object invoke(Object p1) {
                     this.handle((EpgEpisodePlaylist)p1);
                     return Unit.INSTANCE;
                  }

                  public final void handle(EpgEpisodePlaylist playlist) {
                     Intrinsics.checkNotNullParameter(playlist, "playlist");
                     EpisodesViewModel.this.openEpisodes(playlist);
                  }
               });
               break;
            default:
               // Reached only for an enum constant with no branch, since action was checked for
               // null above.
               throw new NoWhenBranchMatchedException();
         }

         Function1 callback = playlistHandler;
         // getSearchList throws if setSearchContext has not been called yet.
         Maybe maybe = EpgManager.fetchEpisodesBySearchList(this.getSearchList());
         Function1 mapper = PlaylistMapper.INSTANCE;
         Maybe mapped = maybe.map(p0 -> {
            Intrinsics.checkNotNullParameter(mapper, "$tmp0");
            Intrinsics.checkNotNullParameter(p0, "p0");
            return (EpgEpisodePlaylist)mapper.invoke(p0);
         });
         Function1 forwarder = new PlaylistCallbackForwarder(callback);
         // An empty lookup becomes a NoSuchElementException error in toSingle, so it ends in
         // showError.
         Single single = mapped.toSingle().subscribeOn(AppSchedulers.getImmediate());
         Consumer onSuccess = o -> {
            Intrinsics.checkNotNullParameter(forwarder, "$tmp0");
            forwarder.invoke(o);
         };
         Function1 errorHandler = (new Function1() {
            public Object invoke(Object p1) {
               this.handle((Throwable)p1);
               return Unit.INSTANCE;
            }

            public final void handle(Throwable it) {
               EpisodesViewModel.EpisodesView view = (EpisodesViewModel.EpisodesView)EpisodesViewModel.this.getViewRef().get();
               if (view != null) {
                  view.showError(it);
               }

            }
         });
         // RxJava's lambda subscriber marks itself disposed once it succeeds or fails, which
         // reopens onAction for the next tap.
         Disposable subscription = single.subscribe(onSuccess, o -> {
            Intrinsics.checkNotNullParameter(errorHandler, "$tmp0");
            errorHandler.invoke(o);
         });
         Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
         this.disposable = subscription;
      }
   }

   /**
    * Must run before onAction. A later call replaces both values for later lookups.
    */
   public final void setSearchContext(PrineZoList searchList, PlaybackEntryPoint entryPoint) {
      Intrinsics.checkNotNullParameter(searchList, "searchList");
      Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
      this.searchList = searchList;
      this.entryPoint = entryPoint;
   }

   public final void setViewRef(WeakReference viewRef) {
      Intrinsics.checkNotNullParameter(viewRef, "<set-?>");
      this.viewRef = viewRef;
   }

   @Override
   protected void onCleared() {
      // Cancels any running lookup, so its callbacks no longer reach the view.
      this.disposable.dispose();
   }

   public final List<EpisodesAction> getActions() {
      return (List)this.actions.getValue();
   }

   public final PlaybackEntryPoint getEntryPoint() {
      PlaybackEntryPoint point = this.entryPoint;
      if (point != null) {
         return point;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("entryPoint");
         return null;
      }
   }

   public final PrineZoList getSearchList() {
      PrineZoList list = this.searchList;
      if (list != null) {
         return list;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("searchList");
         return null;
      }
   }

   /**
    * Each action has a display title and an icon resource. The titles are read from resources when
    * the enum class is first loaded.
    */
   public static enum EpisodesAction {
      Play(ResourceKt.getString(StyleIds.toolbarStyle), DrawableIds.iconPrevious),
      Episodes(ResourceKt.getString(StyleIds.themeStyle), DrawableIds.iconNext);

      private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

      private final String title;
      private final Integer iconResId;

      EpisodesAction(String title, Integer iconResId) {
         this.title = title;
         this.iconResId = iconResId;
      }

      public final String getTitle() {
         return this.title;
      }

      public final Integer getIconResId() {
         return this.iconResId;
      }

      public static EnumEntries getEntries() {
         return $ENTRIES;
      }
   }

   /**
    * Implemented by the screen. The view model calls it through the weak reference and skips each
    * call once the view is gone.
    */
   public interface EpisodesView {
      void showPlayback(NavHolder navHolder);

      void showError(Throwable error);

      void showEpisodes(EpgEpisodePlaylist playlist, PlaybackEntryPoint entryPoint);
   }
}
