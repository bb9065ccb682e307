/*
 * Builds the view models it matches by exact class, giving each the app database's DAOs, a
 * ContentRepository over cacheDao, the provider repository built on it and a dispatcher object.
 * Screens that take arguments also get a SavedStateHandle made from the creation extras.
 * BaseFragment returns this as its default factory, wrapping the fragment's own default one, and
 * any class not matched here is passed to that fallback with the same extras. Each call to create
 * builds new repository objects for the one view model it returns.
 */
package tv.evrodor.kartinatv.base.fragment;

import android.app.Application;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import tv.evrodor.kartinatv.common.AppDispatchers;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.core.data.ivi.IviRepository;
import tv.evrodor.kartinatv.dashboard.data.Repository;
import tv.evrodor.kartinatv.feature.obretro.data.VodRepository;
import tv.evrodor.kartinatv.home.viewmodel.HomeViewModel;
import tv.evrodor.kartinatv.mediateka.data.repository.MediatekaRepository;
import tv.evrodor.kartinatv.livetv.data.TvRepository;
import tv.evrodor.kartinatv.menu.fragment.viewmodel.FavoritesViewModel;
import tv.evrodor.kartinatv.search.viewmodel.SearchViewModel;
import tv.evrodor.kartinatv.store.local.AppDatabase;
import tv.evrodor.kartinatv.tv.viewmodel.TVViewModel;
import tv.evrodor.kartinatv.tv.workers.AppWorkerFactory;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviDetailsViewModel;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviViewModel;
import tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel.MediatekaDetailsViewModel;
import tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel.MediatekaViewModel;
import tv.evrodor.kartinatv.vod.obretro.viewmodel.ObretroDetailsViewModel;
import tv.evrodor.kartinatv.vod.obretro.viewmodel.ObretroViewModel;
import tv.evrodor.kartinatv.vod.start.viewmodel.StartDetailsViewModel;
import tv.evrodor.kartinatv.vod.start.viewmodel.StartViewModel;

/**
 * Creates the middle generation's view models with what they are built from (the app database's
 * DAOs, the content repository, the dispatchers), as its dependency injection did; any other view
 * model is left to the screen's own factory.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    /**
     * The fragment's own default factory, used for every class create does not match.
     */
    private final ViewModelProvider.Factory fallback;

    public ViewModelFactory(Application application, ViewModelProvider.Factory fallback) {
        this.application = application;
        this.fallback = fallback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // The database and ContentRepository are fetched before any class is compared, so this
        // happens on every call, including calls that end in the fallback.
        AppDatabase database = AppWorkerFactory.database(application);
        ContentRepository repository = new ContentRepository(database.cacheDao());
        // Classes are compared with ==, so a subclass of a listed view model is not matched here
        // and goes to the fallback.
        if (modelClass == SearchViewModel.class) {
            return (T) new SearchViewModel(database.tvDao(), repository, new Dispatchers());
        }
        if (modelClass == HomeViewModel.class) {
            return (T) new HomeViewModel(new Repository(repository), new TvRepository(repository), new MediatekaRepository(repository),
                    new Dispatchers());
        }
        // createSavedStateHandle reads the saved-state registry owner and view-model store owner
        // from the extras and throws when either is absent; the fragment's default creation extras
        // carry both.
        if (modelClass == MediatekaViewModel.class) {
            return (T) new MediatekaViewModel(new MediatekaRepository(repository), SavedStateHandleSupport.createSavedStateHandle(extras),
                    new Dispatchers());
        }
        if (modelClass == MediatekaDetailsViewModel.class) {
            return (T) new MediatekaDetailsViewModel(new MediatekaRepository(repository), SavedStateHandleSupport.createSavedStateHandle(extras),
                    new Dispatchers());
        }
        // The ivi repositories are built with no arguments, unlike the other providers, whose
        // repositories wrap the ContentRepository.
        if (modelClass == IviViewModel.class) {
            return (T) new IviViewModel(new IviRepository(), SavedStateHandleSupport.createSavedStateHandle(extras), new Dispatchers());
        }
        if (modelClass == IviDetailsViewModel.class) {
            return (T) new IviDetailsViewModel(new IviRepository(), SavedStateHandleSupport.createSavedStateHandle(extras),
                    new Dispatchers());
        }
        if (modelClass == ObretroViewModel.class) {
            return (T) new ObretroViewModel(new VodRepository(repository), SavedStateHandleSupport.createSavedStateHandle(extras), new Dispatchers());
        }
        if (modelClass == ObretroDetailsViewModel.class) {
            return (T) new ObretroDetailsViewModel(new VodRepository(repository), SavedStateHandleSupport.createSavedStateHandle(extras),
                    new Dispatchers());
        }
        // StartViewModel and StartDetailsViewModel are given VodRepository classes from two
        // different packages, each built from the ContentRepository and cacheDao; keep each
        // pairing as written.
        if (modelClass == StartViewModel.class) {
            return (T) new StartViewModel(new tv.evrodor.kartinatv.core.data.vod.VodRepository(repository, database.cacheDao()),
                    SavedStateHandleSupport.createSavedStateHandle(extras), new Dispatchers());
        }
        if (modelClass == StartDetailsViewModel.class) {
            // This view model and FavoritesViewModel take AppDispatchers, while the others take
            // Dispatchers.
            return (T) new StartDetailsViewModel(new tv.evrodor.kartinatv.feature.vod.data.VodRepository(repository, database.cacheDao()),
                    SavedStateHandleSupport.createSavedStateHandle(extras), new AppDispatchers());
        }
        if (modelClass == TVViewModel.class) {
            return (T) new TVViewModel(new TvRepository(repository), new Dispatchers());
        }
        if (modelClass == FavoritesViewModel.class) {
            // FavoritesViewModel gets cacheDao directly as well as the ContentRepository built
            // over that same DAO.
            return (T) new FavoritesViewModel(database.cacheDao(), repository, new TvRepository(repository), new AppDispatchers());
        }
        // For example, AccountViewModel is not listed, so it is created by the fallback, which
        // builds it through its no-argument constructor.
        return fallback.create(modelClass, extras);
    }
}
