/*
 * Shows a full-screen launcher dialog that loads a VOD movie with a PIN code, picks its first
 * stream and an optional splash image, then navigates to playback. Callers go through
 * Companion.launchWithPinCode, whose Single emits true once navigation was requested, and false
 * when the load fails or ends empty or the dialog is cancelled. Showing the dialog starts one Rx
 * chain, held in loadDisposable, that runs in order: fetch the movie, then zip splash readiness
 * with the selected stream, then hold the splash for 2.5 s when an image loaded, then build
 * navigation arguments. A spinner appears only if loading lasts past 1.5 s, and dismissing the
 * dialog disposes the chain and any pending image request.
 */
package R7;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;
import kotlin.Unit;

import app.vod.cache.VodInfoMapper;

import tv.torrovo.mobile.R;

import toast.ToastPresenter;

import app.vod7.VodManager;

import app.ext.ContextKt;
import app.ext.ResourceKt;
import app.ext.ViewKt;

import app.navigation2.DetailProvider;

import app.rx2.ObservableUtils;

import app.playback13.PlaybackNavHolder;

import handler.scheduler.Schedulers;

import app.image.ImageLoader;

import app.asset2.AssetType;
import app.asset2.ErrorCode;

import image.crop.ScaleMode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.selnolix.cms.base.exceptions.CloudException;
import com.selnolix.customization.widget.spinner.SpinnerView;
import com.selnolix.model.common.Stream;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.vod.Movie;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.selnolix.model.vod.service.info.VodServiceInfo;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class VodAssetPlaybackLauncherDialog extends Dialog {
    public static final Companion Companion = new Companion(null);
    private final String assetId;
    private final PlaybackEntryPoint entryPoint;
    /**
     * Starts as an already-disposed instance so the first startPlayback call passes its guard,
     * then holds the running chain until dismiss disposes it.
     */
    private Disposable loadDisposable;
    /**
     * The toast presenter is built only when the first error message is shown, using the dialog's
     * context.
     */
    private final Lazy messagePresenterLazy;
    /**
     * Passed unchanged into the playback navigation arguments.
     */
    private final long startPosition;
    /**
     * Holds the 1.5 s spinner timer; a disposed value means no timer is pending, which lets
     * showSpinnerAfterDelay start a new one.
     */
    private Disposable spinnerDelayDisposable;
    private final SpinnerView spinnerView;
    private final ImageView splashImage;
    private final String pinCode;
    private final View contentView;
    /**
     * Invoked by finishDialog with true after navigation was requested, or with false when nothing
     * could be played.
     */
    private final Function1<? super Boolean, Unit> resultCallback;

    public VodAssetPlaybackLauncherDialog(Context context, String assetId, PlaybackEntryPoint entryPoint,
                                          String pinCode, long startPosition, Function1<? super Boolean, Unit> resultCallback) {
        super(context, R.style.PlaybackLauncherDialog);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(assetId, "assetId");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        Intrinsics.checkNotNullParameter(pinCode, "pinCode");
        Intrinsics.checkNotNullParameter(resultCallback, "resultCallback");
        this.assetId = assetId;
        this.entryPoint = entryPoint;
        this.pinCode = pinCode;
        this.startPosition = startPosition;
        this.resultCallback = resultCallback;

        // The layout is inflated here rather than in onCreate so the final view fields can be
        // bound at construction; onCreate only attaches it.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_vod_asset_playback_launcher, null);
        View thisView = this.contentView.findViewById(R.id.splash_image);
        Intrinsics.checkNotNullExpressionValue(thisView, "findViewById(...)");
        this.splashImage = (ImageView) thisView;
        this.spinnerView = (SpinnerView) this.contentView.findViewById(R.id.spinner_view);
        Disposable disposable = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(disposable, "disposed(...)");
        this.spinnerDelayDisposable = disposable;
        this.messagePresenterLazy = LazyKt.lazy(() ->
                new ToastPresenter(context)
        );
        Disposable loadDisposable = Disposables.disposed();
        Intrinsics.checkNotNullExpressionValue(loadDisposable, "disposed(...)");
        this.loadDisposable = loadDisposable;
        // Back press cancels the dialog, which the cancel listener in launchWithPinCode turns into
        // a false result.
        setCancelable(true);
    }

    private ToastPresenter getMessagePresenter() {
        return (ToastPresenter) this.messagePresenterLazy.getValue();
    }

    private final void hideSpinner() {
        // Disposing the timer first means a load that ends within 1.5 s never shows the spinner at
        // all.
        this.spinnerDelayDisposable.dispose();
        SpinnerView spinnerView = this.spinnerView;
        Intrinsics.checkNotNullExpressionValue(spinnerView, "spinnerView");
        ViewKt.setVisibleOrGone(spinnerView, false);
    }

    /**
     * Runs the whole load-and-launch chain; show calls it, and the outcome reaches the caller only
     * through finishDialog.
     */
    private final void startPlayback() {
        // Prevent parallel start playback requests
        if (!this.loadDisposable.isDisposed()) {
            return;
        }

        // The fetched asset is cast to Movie, so any other asset type fails the chain with a
        // ClassCastException and takes the error toast path.
        Maybe loadAssetMaybe = VodManager.fetchVodAssetByIdWithPin(this.assetId, this.pinCode)
                .cast(Movie.class);

        Function1<Movie, MaybeSource> getAssetWithSplashReady =
                (Movie asset) -> {
                    Intrinsics.checkNotNullParameter(asset, "asset");
                    Maybe<Boolean> loadSplashReady = loadSplashReady(asset);
                    Maybe<Stream> loadSelectedStream = loadSelectedStream(asset);
                    Function2 combineSplash = (splashReady, stream) -> {
                        Intrinsics.checkNotNullParameter(splashReady, "splashReady");
                        Intrinsics.checkNotNullParameter(stream, "stream");
                        return new Triple<>(splashReady, asset, stream);
                    };
                    // Zip needs both parts, and loadSplashReady never ends empty or with an error,
                    // so the stream lookup alone decides whether the chain goes on. Example: a
                    // movie with no streams whose fetch returns an empty list gives an empty zip,
                    // and the dialog finishes with false.
                    return Maybe.zip(
                            loadSplashReady,
                            loadSelectedStream,
                            (a, b) -> (Triple) combineSplash.invoke(a, b));
                };

        Function1<Triple, MaybeSource> getPlayChannelSplashMaybe =
                (Triple combinedAsset) -> {
                    Intrinsics.checkNotNullParameter(combinedAsset, "<name for destructuring parameter 0>");
                    Boolean splashReady = (Boolean) combinedAsset.component1();
                    Movie movie = (Movie) combinedAsset.component2();
                    Stream stream = (Stream) combinedAsset.component3();
                    // Never null here, because loadSplashReady maps every outcome to true or
                    // false.
                    Intrinsics.checkNotNull(splashReady);
                    // The movie and stream are passed on only after the splash wait ends, or at
                    // once when no splash loaded.
                    return playSplashOrComplete(splashReady)
                            .andThen(Maybe.just(TuplesKt.to(movie, stream)));
                };

        Function1<Pair, Unit> playStreamInSplash = (Pair combinedAsset) -> {
            Movie movie = (Movie) combinedAsset.component1();
            Stream stream = (Stream) combinedAsset.component2();
            String assetId = movie.getId();
            String streamId = stream.getId();
            List<Stream> streams = movie.getStreams();
            String assetPinCode = this.pinCode;
            long startPosition = this.startPosition;
            PlaybackEntryPoint entryPoint = this.entryPoint;
            AssetType assetType = movie.getAssetType();
            CmsVodServiceTag serviceTag = movie.getServiceTag();
            Intrinsics.checkNotNull(assetId);
            Intrinsics.checkNotNull(assetType);
            Intrinsics.checkNotNull(serviceTag);
            Intrinsics.checkNotNull(streams);

            // Start playback
            PlaybackNavArgs.Vod.Asset navArgs = new PlaybackNavArgs.Vod.Asset(assetId, streamId, assetPinCode,
                    startPosition, entryPoint, assetType, serviceTag, streams);
            PlaybackNavHolder navHolder = new PlaybackNavHolder(navArgs);
            // When no activity component is found, nothing navigates, yet the dialog still
            // finishes with true.
            DetailProvider navigatable = ContextKt.findActivityComponent(getContext());
            if (navigatable != null) {
                navigatable.navigate(navHolder);
            }
            finishDialog(true);
            return Unit.INSTANCE;
        };

        // doOnError and onErrorComplete sit before the splash stage, so they only catch errors
        // from the asset fetch, stream lookup and zip. The doFinally with hideSpinner also sits
        // there, so the spinner is removed once that first part emits, ends or is disposed, before
        // the splash wait starts.
        Disposable disposable = loadAssetMaybe
                .flatMap(movie -> {
                    Intrinsics.checkNotNullParameter(movie, "p0");
                    return getAssetWithSplashReady.invoke((Movie) movie);
                })
                .subscribeOn(Schedulers.getImmediate())
                .doOnError(error -> {
                    Throwable throwable = (Throwable) error;
                    ToastPresenter messagePresenter = getMessagePresenter();
                    CloudException cloudException = null;
                    if (throwable instanceof CloudException) {
                        cloudException = (CloudException) throwable;
                    }
                    // Example: a CloudException with non-empty result text shows that text; any
                    // other error, or an empty result, shows the internal error string.
                    String errorText = cloudException != null ? cloudException.getResult() : null;
                    if (errorText == null || errorText.length() == 0) {
                        errorText = ResourceKt.getString(R.string.error_internal);
                    }
                    Intrinsics.checkNotNull(errorText);
                    messagePresenter.showMessage(errorText, ToastPresenter.ToastLength.Long);
                })
                // After the error message the chain ends empty, so the dialog finishes with false
                .onErrorComplete()
                .doOnSubscribe(subscription -> showSpinnerAfterDelay())
                .doFinally(() -> hideSpinner())
                .flatMap(combinedAsset -> {
                    Intrinsics.checkNotNullParameter(combinedAsset, "p0");
                    return getPlayChannelSplashMaybe.invoke((Triple) combinedAsset);
                })
                .doOnComplete(() -> finishDialog(false))
                .subscribe(movieAndStream -> playStreamInSplash.invoke((Pair) movieAndStream));
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        // Keeping the subscription makes startPlayback ignore further calls while it runs, and
        // lets dismiss cancel it.
        this.loadDisposable = disposable;
    }

    /**
     * Resolves to true only when a splash image for the asset's service was loaded into the view.
     * A missing service entry, missing URLs or failed loads all give false, never an error.
     */
    private final Maybe<Boolean> loadSplashReady(VodAsset asset) {
        // fetchFirst gives the whole list; its items are filtered one by one below.
        Observable serviceInfoListMaybe = VodInfoMapper.fetchFirst(VodServiceInfo.companion)
                .flattenAsObservable(list -> (List) list)
                .observeOn(Schedulers.getMain());

        // Matches by service tag equality; only the first matching service info in list order is
        // used.
        Function1 filterServiceInfo = (Function1<VodServiceInfo, Boolean>) (serviceInfo) -> {
            Intrinsics.checkNotNullParameter(serviceInfo, "it");
            return Intrinsics.areEqual(serviceInfo.getServiceTag(), asset.getServiceTag());
        };

        Maybe splashDataMaybe = serviceInfoListMaybe
                .filter(serviceInfo -> {
                    Intrinsics.checkNotNullParameter(serviceInfo, "p0");
                    return ((Boolean) filterServiceInfo.invoke(serviceInfo)).booleanValue();
                })
                .firstElement()
                .map(info -> {
                    Intrinsics.checkNotNullParameter(info, "p0");
                    Function1<VodServiceInfo, VodServiceInfo.PlaybackSplashData> mapSplashData =
                            (serviceInfo) -> {
                                Intrinsics.checkNotNullParameter(serviceInfo, "it");
                                // A null splash data makes RxJava's map fail with a
                                // NullPointerException, which the onErrorComplete below turns into
                                // false.
                                return serviceInfo.getPlaybackSplashData();
                            };
                    return mapSplashData.invoke((VodServiceInfo) info);
                });

        Function1<VodServiceInfo.PlaybackSplashData, MaybeSource<? extends Boolean>> mapSplashLoad =
                (VodServiceInfo.PlaybackSplashData splashData) -> {
                    Intrinsics.checkNotNullParameter(splashData, "splashData");
                    // Tries the main URL first and loads the fallback URL on any error. Example:
                    // the main URL fails and the fallback loads, so the result is true; if both
                    // fail, the second error reaches onErrorComplete and the result is false.
                    Completable loadSplashCompletable = loadSplashImage(splashData.getUrl())
                            .onErrorResumeNext(error -> {
                                Intrinsics.checkNotNullParameter(error, "p0");
                                Function1<Throwable, CompletableSource> onError =
                                        (throwable) -> {
                                            Intrinsics.checkNotNullParameter(throwable, "it");
                                            return loadSplashImage(splashData.getFallbackUrl());
                                        };
                                return onError.invoke(error);
                            });

                    // True is emitted only after the image load completed, so a true splashReady
                    // means the drawable is already set on the view.
                    return loadSplashCompletable.andThen(Maybe.just(true));
                };

        Maybe<Boolean> splashReadyMaybe = splashDataMaybe
                .flatMap(splashData -> {
                    Intrinsics.checkNotNullParameter(splashData, "p0");
                    return mapSplashLoad.invoke((VodServiceInfo.PlaybackSplashData) splashData);
                })
                .onErrorComplete()
                .defaultIfEmpty(false);
        Intrinsics.checkNotNullExpressionValue(splashReadyMaybe, "defaultIfEmpty(...)");
        return splashReadyMaybe;
    }

    /**
     * Wraps one image request as a Completable. A null or empty URL fails at once without touching
     * the loader, so the caller moves on to the fallback or to false.
     */
    private Completable loadSplashImage(String splashUrl) {
        Completable splashCompletable;

        if (splashUrl == null || splashUrl.length() == 0) {
            splashCompletable = Completable.error(new IllegalArgumentException("Invalid splash url"));
            Intrinsics.checkNotNullExpressionValue(splashCompletable, "error(...)");
        } else {
            Intrinsics.checkNotNull(splashUrl);

            // Each subscription starts a new request into a fresh SplashImageTarget, which
            // completes or errors this emitter.
            splashCompletable = Completable.create(emitter -> {
                ImageView imageView = this.splashImage;
                SplashImageTarget imageTarget = new SplashImageTarget(emitter, splashUrl, imageView);

                // Opaque black is shown while the image loads.
                ImageLoader.INSTANCE.createRequestForUrl(splashUrl).scaleMode(ScaleMode.CenterCrop).placeholder(new ColorDrawable(Color.BLACK)).into(imageTarget);

                // Disposing the subscription, for example through dismiss, clears the pending
                // request for this target.
                emitter.setCancellable(() -> ImageLoader.INSTANCE.clearTarget(imageTarget));
            });

            // Failures are logged and still passed downstream, where loadSplashReady switches to
            // the fallback URL or to false.
            splashCompletable = splashCompletable.subscribeOn(Schedulers.getImmediate())
                    .observeOn(Schedulers.getImmediate())
                    .doOnError(error -> {
                        Intrinsics.checkNotNullParameter(error, "p0");
                        Function1<Throwable, Unit> logSplashError = (throwable) -> {
                            Intrinsics.checkNotNullParameter(throwable, "it");
                            Log.e("VodAssetPlaybackLauncherDialog.Splash", "Error on loadSplash", throwable);
                            return Unit.INSTANCE;
                        };
                        logSplashError.invoke(error);
                    });
            Intrinsics.checkNotNullExpressionValue(splashCompletable, "doOnError(...)");
        }
        return splashCompletable;
    }

    private void finishDialog(boolean result) {
        // The callback runs before dismiss; dismiss then disposes loadDisposable, which also ends
        // the chain that called this method.
        this.resultCallback.invoke(result);
        dismiss();
    }

    /**
     * Takes the first stream of the list as the one to play. CollectionsKt.first throws
     * NoSuchElementException on an empty list, which would fail the chain and show the error
     * toast.
     */
    private Maybe loadSelectedStream(Movie movie) {
        Maybe streamsMaybe = loadStreamsForMovie(movie);

        Function1<List, Stream> mapSelectedStream = (List streams) -> {
            Intrinsics.checkNotNullParameter(streams, "it");
            return (Stream) CollectionsKt.first(streams);
        };
        Maybe selectedStreamMaybe = streamsMaybe
                .map(streams -> {
                    Intrinsics.checkNotNullParameter(streams, "p0");
                    return mapSelectedStream.invoke((List) streams);
                });
        Intrinsics.checkNotNullExpressionValue(selectedStreamMaybe, "map(...)");
        return selectedStreamMaybe;
    }

    /**
     * Uses the streams already on the movie when that Maybe is non-empty. Otherwise it fetches
     * them with the PIN code and stores them back on the movie through setStreams.
     */
    private Maybe loadStreamsForMovie(Movie movie) {
        Maybe existingStreams = ObservableUtils.collectionOrEmpty(movie.getStreams());

        Function1<Throwable, MaybeSource> fetchFallbackStreams = (Throwable throwable) -> {
            // An UnavailableContent cloud error passes through unchanged. Any other error first
            // runs fetchMovieFallback and, once that completes, re-emits the original error, so
            // the stream lookup fails either way.
            if ((throwable instanceof CloudException) &&
                    ((CloudException) throwable).getCode() == ErrorCode.UnavailableContent.getCode()) {
                return Maybe.error(throwable);
            }

            Completable fallbackMaybe = VodManager.fetchMovieFallback(movie);
            return fallbackMaybe.andThen(Maybe.error(throwable));
        };

        Maybe loadedStreams = VodManager.fetchStreams(movie.getId(), this.pinCode)
                .firstOrError()
                .filter(streams -> {
                    Intrinsics.checkNotNullParameter(streams, "it");
                    // An empty list is filtered out, which makes the Maybe empty, so the launch
                    // ends with false instead of failing in loadSelectedStream.
                    return !((List) streams).isEmpty();
                })
                .onErrorResumeNext(error -> {
                    Intrinsics.checkNotNullParameter(error, "p0");
                    return fetchFallbackStreams.invoke((Throwable) error);
                });
        Maybe saveLoadedStreams = loadedStreams
                .doOnSuccess(streams -> movie.setStreams((List) streams));

        // switchIfEmpty subscribes to the network fetch only when the existing streams are empty,
        // so a movie that already has streams makes no request.
        Maybe serializedStreams = existingStreams.switchIfEmpty(saveLoadedStreams);
        Intrinsics.checkNotNullExpressionValue(serializedStreams, "switchIfEmpty(...)");
        return serializedStreams;
    }

    private void showSpinnerAfterDelay() {
        // Only one timer runs at a time; after 1500 ms it makes the spinner visible unless
        // hideSpinner disposed it first.
        if (this.spinnerDelayDisposable.isDisposed()) {
            long SPINNER_DELAY_IN_MS = 1500;

            Disposable spinnerShowDisposable = Completable.timer(SPINNER_DELAY_IN_MS, TimeUnit.MILLISECONDS, Schedulers.getImmediate())
                    .subscribe(() -> {
                        SpinnerView spinnerView = this.spinnerView;
                        Intrinsics.checkNotNullExpressionValue(spinnerView, "spinnerView");
                        ViewKt.setVisibleOrGone(spinnerView, true);
                    });
            Intrinsics.checkNotNullExpressionValue(spinnerShowDisposable, "subscribe(...)");
            this.spinnerDelayDisposable = spinnerShowDisposable;
        }
    }

    /**
     * Example: with splashReady true, the splash fades to full opacity when the timer is
     * subscribed and the chain waits 2500 ms; with false it completes at once and playback starts
     * without delay.
     */
    private Completable playSplashOrComplete(boolean splashReady) {
        long INTERVAL_IN_MS = 2500;
        Completable completable;
        if (!splashReady) {
            completable = Completable.complete();
            Intrinsics.checkNotNullExpressionValue(completable, "complete(...)");
        } else {
            Completable timer = Completable.timer(INTERVAL_IN_MS, TimeUnit.MILLISECONDS, Schedulers.getImmediate());

            Function1<Disposable, Unit> showSplashWithAlpha =
                    (Disposable disposable) -> {
                        // The animation starts on subscribe, so the fade runs alongside the 2.5 s
                        // wait rather than before it.
                        VodAssetPlaybackLauncherDialog.this.splashImage.animate().alpha(1.0f);
                        return Unit.INSTANCE;
                    };

            completable = timer.doOnSubscribe(disposable -> {
                Intrinsics.checkNotNullParameter(disposable, "p0");
                showSplashWithAlpha.invoke(disposable);
            });
            completable = completable.subscribeOn(Schedulers.getImmediate());
            Intrinsics.checkNotNullExpressionValue(completable, "subscribeOn(...)");
        }
        return completable;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing after super.dismiss cancels a running chain; this clears any pending image
        // request, and the chain's doFinally also cancels the spinner timer.
        this.loadDisposable.dispose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the view inflated in the constructor.
        setContentView(this.contentView);
    }

    @Override
    public void show() {
        super.show();
        // Loading starts on every show, but the guard in startPlayback ignores the call while a
        // chain is still running.
        startPlayback();
    }


    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Uses the asset's source id as the PIN code, with an empty string when it is null, and
         * delegates to launchWithPinCode.
         */
        public final Single launch(Context context, VodAsset vodAsset, PlaybackEntryPoint entryPoint,
                                   long startPosition) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(vodAsset, "asset");
            Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
            String id = vodAsset.getId();
            Intrinsics.checkNotNullExpressionValue(id, "<get-id>(...)");
            String sourceId = vodAsset.getSourceId();
            if (sourceId == null) {
                sourceId = "";
            }
            return launchWithPinCode(context, id, entryPoint, sourceId, startPosition);
        }

        public final Single launchWithPinCode(Context context, String assetId, PlaybackEntryPoint entryPoint,
                                              String pinCode, long startPosition) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(assetId, "assetId");
            Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
            Intrinsics.checkNotNullParameter(pinCode, "pinCode");

            Single result =
                    Single.create(emitter -> {
                        final VodAssetPlaybackLauncherDialog dialog = new VodAssetPlaybackLauncherDialog(context, assetId,
                                entryPoint, pinCode, startPosition, (o) -> {
                            emitter.onSuccess(((Boolean) o).booleanValue());
                            return Unit.INSTANCE;
                        });

                        // Cancelling also dismisses the dialog; RxJava ignores a second onSuccess
                        // on the same emitter, so only the first result counts.
                        dialog.setOnCancelListener(di -> emitter.onSuccess(Boolean.FALSE));
                        dialog.show();
                        // Disposing the Single dismisses the dialog, which in turn cancels its
                        // load chain.
                        emitter.setCancellable(() -> dialog.dismiss());
                    }).subscribeOn(Schedulers.getImmediate());
            Intrinsics.checkNotNullExpressionValue(result, "subscribeOn(...)");
            return result;
        }
    }
}
