/*
 * Drives an ad popup that swaps from one asset to the next with a fade. show cancels any running
 * swap, then chains a one-second fade-out of the ad container with a fade-in. The fade-in first
 * binds the new asset's thumbnail, texts and ratings, then fades back in after a 750 ms delay. The
 * current chain is held in one Disposable, so a new show or dispose cancels the previous one and
 * stops the container's animation. The thumbnail loads through a lazily built ImageAnimator, whose
 * callback sets the close button's visibility when the drawable changes.
 */
package app.ads.popup;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.details.DurationFormatter;

import app.ext.ViewKt;

import app.image.ImageLoader;

import app.model.Asset2;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.selnolix.model.common.Rating;

import com.selnolix.widget.RatingView;

import handler.scheduler.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import res.Interpolators;

public final class AdPopupPresenter {
   private final Context context;
   private Disposable disposable;
   /**
    * Built on the first getAnimator call, so one ImageAnimator is created and then reused for
    * every asset.
    */
   private final Lazy presenterLazy;
   private final AdPopupView view;

   public AdPopupPresenter(Context context, AdPopupView view) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(view, "view");
      this.context = context;
      this.view = view;
      // Starts as an already-disposed Disposable, so the first show or dispose can call dispose
      // without a null check.
      Disposable initial = Disposables.disposed();
      Intrinsics.checkNotNullExpressionValue(initial, "disposed(...)");
      this.disposable = initial;
      final class PresenterFactory extends Lambda implements Function0 {
         PresenterFactory() {
            super(0);
         }

         @Override
         public final ImageAnimator invoke() {
            return new ImageAnimator(
            	AdPopupPresenter.this.context, AdPopupPresenter.this.view.getImageView(), 
                    new EnabledListener(AdPopupPresenter.this));
         }
      }
      this.presenterLazy = LazyKt.lazy((Function0)(new PresenterFactory()));
   }

   private final void bindAsset(Asset2 asset) {
      // Clears the previous request on the reused target before the new thumbnail is loaded into
      // it.
      ImageLoader.INSTANCE.clearTarget(this.getAnimator());
      ImageLoader.INSTANCE.createRequestForUrl(asset.getThumbnail()).transitionIn(Interpolators.STANDARD).transitionOut(Interpolators.STANDARD).into(this.getAnimator());
      View rootView = this.view.getRootView();
      boolean alwaysTrue = true;
      ViewKt.setVisibleOrInvisible(rootView, true);
      TextView titleView = this.view.getTitleView();
      ViewKt.setVisibleOrGone((View)titleView, true);
      titleView.setText((CharSequence)asset.getName());
      TextView descriptionView = this.view.getDescriptionView();
      // getOrNull gives null when the asset has no genre at that index, and the empty fallback
      // then hides the view.
      String genre = (String)CollectionsKt.getOrNull(asset.getGenres(), 0);
      if (genre == null) {
         genre = "";
      }

      boolean visible;
      if (genre.length() > 0) {
         visible = true;
      } else {
         visible = false;
      }

      ViewKt.setVisibleOrGone((View)descriptionView, visible);
      descriptionView.setText((CharSequence)genre);
      TextView subtitleView = this.view.getSubtitleView();
      // The second genre fills the subtitle; with genres [Drama] the description shows Drama and
      // the subtitle is hidden.
      genre = (String)CollectionsKt.getOrNull(asset.getGenres(), 1);
      if (genre == null) {
         genre = "";
      }

      if (genre.length() > 0) {
         visible = true;
      } else {
         visible = false;
      }

      ViewKt.setVisibleOrGone((View)subtitleView, visible);
      subtitleView.setText((CharSequence)genre);
      TextView countView = this.view.getCountView();
      // A year of zero or less hides the count view, though its text is still set.
      if (asset.getYear() > 0) {
         visible = true;
      } else {
         visible = false;
      }

      ViewKt.setVisibleOrGone((View)countView, visible);
      countView.setText((CharSequence)String.valueOf(asset.getYear()));
      TextView durationView = this.view.getDurationView();
      if (asset.getDuration() > 0L) {
         visible = alwaysTrue;
      } else {
         visible = false;
      }

      ViewKt.setVisibleOrGone((View)durationView, visible);
      // Duration is in milliseconds and truncated to whole minutes before formatting; for example
      // 5,400,000 ms becomes 90.
      durationView.setText((CharSequence)DurationFormatter.INSTANCE.formatDuration(TimeUnit.MILLISECONDS.toMinutes(asset.getDuration())));
      this.bindRatings(this.view.getRatingContainer(), asset);
   }

   /**
    * Runs on disposal of the subscription and stops a fade that is still in progress.
    */
   private static final void cancelAnimation(AdPopupPresenter presenter) {
      Intrinsics.checkNotNullParameter(presenter, "this$0");
      presenter.view.getAdContainer().animate().cancel();
   }

   private static final void completeFadeIn(CompletableEmitter emitter) {
      Intrinsics.checkNotNullParameter(emitter, "$e");
      emitter.onComplete();
   }

   private static final void completeFadeOut(CompletableEmitter emitter) {
      Intrinsics.checkNotNullParameter(emitter, "$e");
      emitter.onComplete();
   }

   private final void bindRatings(ViewGroup viewGroup, Asset2 asset2) {
      // Ratings are skipped when the view supplies no container.
      if (viewGroup == null)
         return;

      // Old rating views are removed first so they do not pile up across shows.
      viewGroup.removeAllViews();

      for(Rating rating: (List<Rating>) asset2.getRatings()) {
         RatingView ratingView = RatingView.create(this.context);
         ratingView.setRating(rating);
         viewGroup.addView(ratingView);
      }
   }

   private final ImageAnimator getAnimator() {
      return (ImageAnimator)this.presenterLazy.getValue();
   }

   private static final void fadeInAndComplete(AdPopupPresenter presenter, Asset2 asset, CompletableEmitter emitter) {
      Intrinsics.checkNotNullParameter(presenter, "this$0");
      Intrinsics.checkNotNullParameter(asset, "$asset");
      Intrinsics.checkNotNullParameter(emitter, "e");
      presenter.bindAsset(asset);
      // The emitter completes only from the end action, so the chain finishes after the fade-in,
      // 750 ms of delay plus 1000 ms of fade.
      presenter.view.getAdContainer().animate().alpha(1.0F).setStartDelay(750L).setDuration(1000L).withEndAction(() -> AdPopupPresenter.completeFadeIn(emitter)).start();
   }

   private static final void fadeOutAndComplete(AdPopupPresenter presenter, CompletableEmitter emitter) {
      Intrinsics.checkNotNullParameter(presenter, "this$0");
      Intrinsics.checkNotNullParameter(emitter, "e");
      // Completes only when the fade-out ends, so the next asset is bound after the container is
      // fully transparent.
      presenter.view.getAdContainer().animate().alpha(0.0F).setDuration(1000L).withEndAction(() -> AdPopupPresenter.completeFadeOut(emitter)).start();
   }

   public final void dispose() {
      this.disposable.dispose();
   }

   public final void show(Asset2 asset) {
      Intrinsics.checkNotNullParameter(asset, "asset");
      // Disposing the previous chain first triggers its doOnDispose, cancelling its fade before
      // the new chain starts.
      this.disposable.dispose();
      final AdPopupPresenter presenter = this;
      // andThen subscribes the fade-in only after the fade-out completes, and doOnDispose ties
      // cancelling the animation to disposal.
      Disposable subscription = Completable.create(emitter -> AdPopupPresenter.fadeOutAndComplete(presenter, emitter)).andThen(Completable.create(emitter -> AdPopupPresenter.fadeInAndComplete(presenter, asset, emitter))).subscribeOn(Schedulers.getImmediate()).doOnDispose(() -> AdPopupPresenter.cancelAnimation(presenter)).subscribe();
      Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
      this.disposable = subscription;
   }

   public static final Context access$getContext(AdPopupPresenter presenter) {
      return presenter.context;
   }

   /**
    * Lets EnabledListener reach the view to change the close button.
    */
   public static final AdPopupView access$getView(AdPopupPresenter presenter) {
      return presenter.view;
   }

   /**
    * Supplies every view the presenter binds; getRatingContainer may return null, which
    * bindRatings tolerates.
    */
   public interface AdPopupView {
      TextView getCountView();

      TextView getDescriptionView();

      TextView getDurationView();

      ViewGroup getRatingContainer();

      TextView getSubtitleView();

      TextView getTitleView();

      ViewGroup getAdContainer();

      View getCloseButton();

      ImageView getImageView();

      View getRootView();

   }
}
