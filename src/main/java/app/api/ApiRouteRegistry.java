/*
 * Builds the application's dependency container in a single constructor. It maps API keys (nested
 * types grouped under outer types) to newly constructed implementations through bind. It maps each
 * RemoteCall constant to a handler object through bindTag. Both methods, and the lookup behind
 * find, are inherited from Container, so storage and resolution rules live there. Callers
 * construct the registry and then resolve a call's handler with find, which delegates to
 * findTagged and narrows the result to BundleLoader. Every object registered here is created
 * during construction; nothing is built later on demand.
 */
package app.api;

import app.remote.RemoteCall;

import app.vod4.MemoryVodAssetsApi;
import app.vod4.PersistentVodAssetsApi;
import app.vod4.VodAssetsApi;
import app.vod4.AssetRepository;
import app.vod4.VodAssetsRouter;

import app.vod.api.VodApi;
import app.vod.api.VodCategoryMemoryApi;
import app.vod.api.CombinedVodCategoriesApi;
import app.vod.api.VodCategoriesApiImpl;

import app.vod6.VodExtraApi;
import app.vod6.VodExtraApi2;
import app.vod6.MemoryVodExtraApi;
import app.vod6.VodExtraPersistentCache;

import app.vod5.EpisodeApi;
import app.vod5.VodSeasonRepository;
import app.vod5.VodEpisodesRouter;
import app.vod5.VodEpisodesApi2;

import vod.history.VodHistoryApi2;
import vod.history.VodServiceOperations;
import vod.history.VodServiceRouter;
import vod.history.CombinedVodHistoryApi;

import app.vod.seasons.VodCache;
import app.vod.seasons.VodSeriesApi;
import app.vod.seasons.SeriesCacheImpl;
import app.vod.seasons.VodSeriesRouter;
import app.vod.seasons.SeasonDatabaseCache;

import app.settings2.AppSettings;
import app.settings2.OverrideSettings;

import app.vod.handler.ProgramListHandler;
import app.vod.handler.ReferenceCheckHandler;
import app.vod.handler.VodServiceTagHandler;
import app.vod.handler.EpgByTimeHandler;
import app.vod.handler.ServiceTagRefreshHandler;
import app.vod.handler.ChannelListHandler;
import app.vod.handler.VodHistoryUpdater;
import app.vod.handler.EpgItemLoader;
import app.vod.handler.SearchSyncer;
import app.vod.handler.WizardStateLoader;
import app.vod.handler.EpgListLoader;
import app.vod.handler.SearchResultLoader;
import app.vod.handler.WizardResultSubmitter;
import app.vod.handler.EpgChannelsByIdLoader;
import app.vod.handler.SearchSuggestionLoader;
import app.vod.handler.EpgItemsByIdLoader;
import app.vod.handler.SearchResultsHandler;
import app.vod.handler.EpgFeedHandler;
import app.vod.handler.VodSearchHandler;
import app.vod.handler.VodTagHandler;
import app.vod.handler.PrineZoHandler;
import app.vod.handler.EpgSyncHandler;
import app.vod.handler.ChannelToggleHandler;
import app.vod.handler.EpgAssetsHandler;
import app.vod.handler.SearchTriggerHandler;
import app.vod.handler.PlaybackDataLoader;
import app.vod.handler.CatalogListLoader;
import app.vod.handler.StripeLoader;
import app.vod.handler.CatalogItemLoader;
import app.vod.handler.StripeRefresher;
import app.vod.handler.MissingIdsLoader;
import app.vod.handler.StripeUrlRefresher;
import app.vod.handler.EpgDetailHandler;
import app.vod.handler.StripeConfigHandler;
import app.vod.handler.VodDetailHandler;
import app.vod.handler.StripeOptionAHandler;
import app.vod.handler.MediaStatusHandler;
import app.vod.handler.StripeOptionBHandler;
import app.vod.handler.StripeOptionCHandler;
import app.vod.handler.VodListHandler;
import app.vod.handler.ContentTypeHandler;
import app.vod.handler.VodGenreFetcher;
import app.vod.handler.UserProfileLoader;
import app.vod.handler.VodRecommendFetcher;
import app.vod.handler.RefreshTokenHandler;
import app.vod.handler.VodRankFetcher;
import app.vod.handler.LoginHandler;
import app.vod.handler.SubscriptionFetcher;
import app.vod.handler.LogoutHandler;
import app.vod.handler.GetMoreTvServiceDataHandler;
import app.vod.handler.AccountDeleteHandler;
import app.vod.handler.VodHistoryFetcher;
import app.vod.handler.CaptchaHandler;
import app.vod.handler.VodFavoriteFetcher;
import app.vod.handler.PlaybackRecordFetcher;
import app.vod.handler.CmsFragmentAction;
import app.vod.handler.ContentLookupAction;
import app.vod.handler.CmsVodAction;
import app.vod.handler.CacheAwareAction;
import app.vod.handler.DisabledActionsAction;
import app.vod.handler.ConstantAction;
import app.vod.handler.PlaybackStateAction;
import app.vod.handler.NumberRangeAction;
import app.vod.handler.ForcedViewStateAction;
import app.vod.handler.AdPopupAction;
import app.vod.handler.LoginAction;
import app.vod.handler.WatchHistoryAction;
import app.vod.handler.AdsPolicyAction;
import app.vod.handler.ClearCacheAction;
import app.vod.handler.FavoriteToggleAction;
import app.vod.handler.SyncStatusFetch;
import app.vod.handler.ClearTransientDataAction;
import app.vod.handler.AdjacentEpisodesHandler;
import app.vod.handler.ContentIdHandler;
import app.vod.handler.SqlExecuteHandler;
import app.vod.handler.EpisodeHandler;
import app.vod.handler.PlayerSettingsHandler;
import app.vod.handler.CategoryListHandler;
import app.vod.handler.VodCategoryItemsHandler;
import app.vod.handler.RefreshHandler;
import app.vod.handler.ServiceDataHandler;
import app.vod.handler.ServiceItemsHandler;
import app.vod.handler.StringValueHandler;
import app.vod.handler.ServiceListHandler;
import app.vod.handler.SeasonItemsHandler;
import app.vod.handler.TitleListHandler;
import app.vod.handler.ReloadHandler;
import app.vod.handler.FavoritesHandler;
import app.vod.handler.DashboardCategoryLoader;
import app.vod.handler.ContinueWatchingLoader;
import app.vod.handler.VodServiceTagLoader;
import app.vod.handler.DashboardItemsLoader;
import app.vod.handler.TitleLoader;
import app.vod.handler.VodFavoritesLoader;
import app.vod.handler.RecommendationsLoader;
import app.vod.handler.ItemActionHandler;
import app.vod.handler.SeriesLoader;
import app.vod.handler.VerifyProtectedCodeTask;
import app.vod.handler.NextEpisodeTask;
import app.vod.handler.PlaybackDataTask;
import app.vod.handler.SubmitProtectedCodeTask;
import app.vod.handler.ResumeHistoryTask;
import app.vod.handler.SaveProgressTask;
import app.vod.handler.FetchListTask;
import app.vod.handler.RefreshTask;
import app.vod.handler.EpgEpisodeTask;
import app.vod.handler.ChannelPositionFetcher;
import app.vod.handler.VodProfileFetcher;
import app.vod.handler.AdjacentChannelsFetcher;
import app.vod.handler.ProtectCodeVerifier;
import app.vod.handler.VodServiceTagFetcher;
import app.vod.handler.FetchAdjacentEpg;
import app.vod.handler.PinCodeHandler;
import app.vod.handler.ServiceTagListHandler;
import app.vod.handler.ChannelByNumberHandler;
import app.vod.handler.ProtectedActionHandler;
import app.vod.handler.PinnedItemsHandler;
import app.vod.handler.EpgByIdHandler;
import app.vod.handler.DashboardAssetsLoader;
import app.vod.handler.TrailersLoader;
import app.vod.handler.PrineZoLoader;
import app.vod.handler.ReminderScheduler;
import app.vod.handler.HistoryItemLoader;
import app.vod.handler.EpgDetailsLoader;
import app.vod.handler.PlaybackRequestLoader;
import app.vod.handler.PlaybackPositionHandler;
import app.vod.handler.VodServiceTagsUpdater;
import app.vod.handler.EpgAssetsByIdsFetcher;
import app.vod.handler.AssetSubtitlesSetter;
import app.vod.handler.VodFavoriteChecker;
import app.vod.handler.EpgRangeLoader;

import app.config.ConfigSource;
import app.config.CombinedConfigApi;
import app.config.LocalConfigApi;
import app.config.MemoryConfigApi;

import epg.config.LazyConfigSource;
import epg.config.ComputedConfigSource;

import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi;
import com.selnolix.central.v2.api.vod_favorites.CombinedVodFavoritesApi;
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesRouter;
import com.selnolix.central.v2.api.vod_favorites.MemoryVodFavoritesApi;
import com.selnolix.central.v2.api.vod_favorites.mixed.VodFavoritesMixedApi;
import com.selnolix.central.v2.api.vod_favorites.mixed.VodFavoritesCombinedApi;
import com.selnolix.central.v2.api.vod_favorites.mixed.VodFavoritesMixedApi_Cms_Common;

import app.dashboard.assets.CategoryStore;
import app.dashboard.assets.CategoryVodLoader;
import app.dashboard.assets.DashboardAssetsApi4;
import app.dashboard.assets.MemoryDashboardAssetsApi;

import app.epg7.ChannelRepository;
import app.epg7.CombinedEpgApi;
import app.epg7.ProviderEpgChannelsApi;
import app.epg7.ChannelCache;

import app.inject.Container;
import app.base2.BundleLoader;

import app.subscription2.AuthSettingsBase;
import app.subscription2.SubscriptionApi;
import app.subscription2.CombinedSubscriptionApi;
import app.subscription2.SubscriptionMemoryApi;

import app.update2.UpdateApiBase;
import app.update2.CombinedUpdateApi;
import app.update2.UpdateApi;
import app.update2.MemoryUpdateApi;

import app.wizard2.WizardStep2;

import app.epg6.EpgRepository;
import app.epg6.EpgRepository2;
import app.epg6.RemoteEpgApi;
import app.epg6.MemoryEpgApi;
import app.epg6.EpgPersistentStore;

import app.epg.categories.CategoryRepository;
import app.epg.categories.CombinedCategoriesApi;
import app.epg.categories.EpgCategoriesApi;
import app.epg.categories.MemoryEpgCategoriesApi;

import app.channel.ChannelModule;
import app.channel.CombinedEpgFavoritesApi;
import app.channel.EpgFavoritesApi;
import app.channel.MemoryFavoritesApi;

import cache.CatalogService;
import cache.EntryCache;
import cache.ResourceCache;

import app.program.ProgramSource;
import app.program.CombinedProgramApi;

import app.vod.profile.VodServiceBase;
import app.vod.profile.VodServiceProxy;
import app.vod.profile.VodProfilesApiCombined;
import app.vod.profile.MemoryVodProfilesApi;

import app.vod.cache2.VodPostersApi;
import app.vod.cache2.VodPostersApi2;
import app.vod.cache2.MemoryVodPostersApi;
import app.vod.cache2.PersistentVodPosterStore;

import app.vod.search.VodSearchService;
import app.vod.search.SearchCoordinator;
import app.vod.search.VodSearchRouter;

import app.state.StateHandler;
import app.state.StateWriter;
import app.state.StateStore;

import app.account.AccountApi;

import app.search2.SourceRepository;
import app.search2.CombinedSearchApi;
import app.search2.TorrovoSearchApi;
import app.search2.MemorySearchApi;
import app.search2.PersistentSearchApi;
import app.search2.SearchSources;

import app.search3.SearchApiBase;
import app.search3.GeneralSearchApi;

import parentalcontrol.ParentalControl;
import parentalcontrol.CombinedParentalControlApi;
import parentalcontrol.ParentalControlApi;
import parentalcontrol.MemoryParentalControlApi;

import playback.history.HistoryApi;
import playback.history.PlaybackHistoryCombinedApi;
import playback.history.PlaybackHistoryApi_Torrovo;
import playback.history.MemoryHistoryApi;

import app.stripe6.StripeSetup;
import app.stripe6.StripeItemConfigApi;
import app.stripe6.StripeItemConfigApi2;
import app.stripe6.MemoryItemConfigApi;
import app.stripe6.PersistentItemConfigApi;

import app.dashboard2.DashboardItemsService;
import app.dashboard2.DashboardCategoriesApi;
import app.dashboard2.DashboardCategoriesApi_Torrovo;
import app.dashboard2.MemoryDashboardCategoriesApi;

import accident.AccidentApi;
import accident.AccidentApi2;
import accident.CombinedAccidentApi;

import ads.OverlayStore;
import ads.AdsApiCombined;
import ads.AdsApiRemote;
import ads.MemoryAdsStore;
import ads.PersistentAdsApi;

import app.playback.statistics.PlaybackStatisticApi;
import app.playback.statistics.PlaybackStatisticReporter;
import app.playback.statistics.PlaybackStatisticApi_Torrovo;

import app.stats.StatsApi;
import app.stats.StatsApiImpl;
import app.stats.TorrovoRequestStatisticApi;

import app.expiry.ExpiringCache;
import app.expiry.CombinedRelationApi;
import app.expiry.CmsRelationService;
import app.expiry.PersistentRelationApi;

/**
 * Registers the API implementations for their interface classes and the
 * handler for each {@link RemoteCall}.
 */
public class ApiRouteRegistry extends Container {

    /**
     * All registration happens in this constructor, so a registry is fully populated before any
     * caller can reach find on it. Interface bindings come first and call-handler bindings last.
     * The two relation calls are the exception: they are bound midway between the interface
     * groups.
     */
    public ApiRouteRegistry() {
        // Configuration sources: three nested keys of the imported app.config.ConfigSource, each
        // bound to its own implementation object. The simple name ConfigSource means this type
        // throughout the file, which is why the same-named type from epg.config is written out in
        // full further down.
        bind(ConfigSource.KeyedSource.class, new CombinedConfigApi());
        bind(ConfigSource.NullSource.class, new LocalConfigApi());
        bind(ConfigSource.BatchSource.class, new MemoryConfigApi());
        // Update APIs: the sync, cached and default keys each receive a separate object, so the
        // three keys never hand out the same instance.
        bind(UpdateApiBase.SyncApi.class, new CombinedUpdateApi());
        bind(UpdateApiBase.Cached.class, new MemoryUpdateApi());
        bind(UpdateApiBase.Default.class, new UpdateApi());
        // Here the nested type itself is instantiated, so key and implementation are the same
        // class. The same pattern recurs below for keys such as CatalogService.Default,
        // ProgramSource.Stub, AppSettings.Local and EpisodeApi.SecondarySource.
        bind(WizardStep2.DefaultWizardStep.class, new WizardStep2.DefaultWizardStep());
        // Channel repositories: refreshable, default and fallback keys, each bound to a distinct
        // object.
        bind(ChannelRepository.RefreshableChannelRepository.class, new CombinedEpgApi());
        bind(ChannelRepository.DefaultChannelRepository.class, new ProviderEpgChannelsApi());
        bind(ChannelRepository.FallbackChannelRepository.class, new ChannelCache());
        // These four keys belong to epg.config.ConfigSource and must be fully qualified. The
        // import of app.config.ConfigSource already owns the simple name, so an unqualified
        // ConfigSource here would refer to the other type. The last two keys are bound to
        // instances of themselves.
        bind(epg.config.ConfigSource.CacheSource.class, new LazyConfigSource());
        bind(epg.config.ConfigSource.ApiSource.class, new ComputedConfigSource());
        bind(epg.config.ConfigSource.FileSource.class, new epg.config.ConfigSource.FileSource());
        bind(epg.config.ConfigSource.DefaultSource.class, new epg.config.ConfigSource.DefaultSource());
        // EPG repositories: four keys (enriching, live, cache and disk), each with its own object.
        // EpgRepository2 is the implementation for the enriching key, not a second EpgRepository
        // key.
        bind(EpgRepository.EnrichingEpgRepository.class, new EpgRepository2());
        bind(EpgRepository.EpgRepositoryLive.class, new RemoteEpgApi());
        bind(EpgRepository.EpgRepositoryCache.class, new MemoryEpgApi());
        bind(EpgRepository.EpgRepositoryDisk.class, new EpgPersistentStore());
        // Category sources: fallback, default and empty keys, three separate objects.
        bind(CategoryRepository.FallbackCategorySource.class, new CombinedCategoriesApi());
        bind(CategoryRepository.DefaultCategorySource.class, new EpgCategoriesApi());
        bind(CategoryRepository.EmptyCategorySource.class, new MemoryEpgCategoriesApi());
        // The key here is ChannelModule.ChannelRepository, a nested type that is a different class
        // from the outer ChannelRepository bound above. The two sets of bindings therefore use
        // distinct keys.
        bind(ChannelModule.ChannelRepository.class, new CombinedEpgFavoritesApi());
        bind(ChannelModule.Default.class, new EpgFavoritesApi());
        bind(ChannelModule.BaseFavoritesApi.class, new MemoryFavoritesApi());
        // Catalog service: the provider and cache-base keys get implementations from the cache
        // package, and Default is bound to an instance of itself.
        bind(CatalogService.CatalogServiceProvider.class, new EntryCache());
        bind(CatalogService.Default.class, new CatalogService.Default());
        bind(CatalogService.CacheBase.class, new ResourceCache());
        // Program sources: four keys. Only the fallback key gets a separate implementation class;
        // Default, Stub and Memory are each bound to an instance of their own nested type.
        bind(ProgramSource.Fallback.class, new CombinedProgramApi());
        bind(ProgramSource.Default.class, new ProgramSource.Default());
        bind(ProgramSource.Stub.class, new ProgramSource.Stub());
        bind(ProgramSource.Memory.class, new ProgramSource.Memory());
        // VOD profile services: three keys, each bound to a different implementation class.
        bind(VodServiceBase.NullImpl.class, new MemoryVodProfilesApi());
        bind(VodServiceBase.TagFetcher.class, new VodProfilesApiCombined());
        bind(VodServiceBase.DefaultImpl.class, new VodServiceProxy());
        // VOD category APIs: sync, category and default keys, each with its own object.
        bind(VodApi.SyncVodApi.class, new CombinedVodCategoriesApi());
        bind(VodApi.CategoryVodApi.class, new VodCategoriesApiImpl());
        bind(VodApi.DefaultVodApi.class, new VodCategoryMemoryApi());
        // VOD asset APIs: four keys (by-ids, pinned-by-id, empty and stub), each bound to a
        // distinct implementation class.
        bind(VodAssetsApi.ByIdsApi.class, new AssetRepository());
        bind(VodAssetsApi.PinnedByIdApi.class, new VodAssetsRouter());
        bind(VodAssetsApi.EmptyVodAssetsApi.class, new MemoryVodAssetsApi());
        bind(VodAssetsApi.StubVodAssetsApi.class, new PersistentVodAssetsApi());
        // VOD extra data: fallback, placeholder and bounded keys, three separate objects.
        bind(VodExtraApi.FallbackApi.class, new VodExtraApi2());
        bind(VodExtraApi.Placeholder.class, new MemoryVodExtraApi());
        bind(VodExtraApi.BoundedApi.class, new VodExtraPersistentCache());
        // VOD posters: force-refresh, defaults and size-limited keys, each with its own instance.
        bind(VodPostersApi.ForceRefresh.class, new VodPostersApi2());
        bind(VodPostersApi.Defaults.class, new MemoryVodPostersApi());
        bind(VodPostersApi.SizeLimited.class, new PersistentVodPosterStore());
        // VOD series: four keys, each bound to a different implementation class.
        bind(VodSeriesApi.TrackerSeriesApi.class, new SeriesCacheImpl());
        bind(VodSeriesApi.FallbackSeriesApi.class, new VodSeriesRouter());
        bind(VodSeriesApi.CachedSeriesApi.class, new VodCache());
        bind(VodSeriesApi.RemoteSeriesApi.class, new SeasonDatabaseCache());
        // VOD history operations: cache, tagged and collection keys map to three distinct objects.
        // Their implementations come from the vod.history package rather than an app package.
        bind(VodServiceOperations.ServiceCacheOperations.class, new CombinedVodHistoryApi());
        bind(VodServiceOperations.TaggedServiceOperations.class, new VodServiceRouter());
        bind(VodServiceOperations.CollectionServiceOperations.class, new VodHistoryApi2());
        // Application settings: four keys. Only Override gets a separate implementation class;
        // Defaults, Local and Remote are each instantiated as themselves.
        bind(AppSettings.Override.class, new OverrideSettings());
        bind(AppSettings.Defaults.class, new AppSettings.Defaults());
        bind(AppSettings.Local.class, new AppSettings.Local());
        bind(AppSettings.Remote.class, new AppSettings.Remote());
        // Episode sources: four keys. SecondarySource is bound to an instance of its own nested
        // type, while the other three use implementation classes from app.vod5.
        bind(EpisodeApi.AbstractSeasonSource.class, new VodSeasonRepository());
        bind(EpisodeApi.PrimarySource.class, new VodEpisodesRouter());
        bind(EpisodeApi.SecondarySource.class, new EpisodeApi.SecondarySource());
        bind(EpisodeApi.EpisodeStore.class, new VodEpisodesApi2());
        // VOD favourites: refresher, default and stub keys, three separate objects.
        bind(VodFavoritesApi.FavoriteRefresher.class, new CombinedVodFavoritesApi());
        bind(VodFavoritesApi.DefaultVodFavoritesApi.class, new VodFavoritesRouter());
        bind(VodFavoritesApi.StubVodFavoritesApi.class, new MemoryVodFavoritesApi());
        // Mixed VOD favourites: the only group here with two keys, a fallback and a remote one,
        // each with its own object.
        bind(VodFavoritesMixedApi.FallbackApi.class, new VodFavoritesCombinedApi());
        bind(VodFavoritesMixedApi.RemoteApi.class, new VodFavoritesMixedApi_Cms_Common());        
        // Relation cache: validity, default and simple keys, three distinct implementation
        // objects.
        bind(ExpiringCache.ValidityCache.class, new CombinedRelationApi());
        bind(ExpiringCache.DefaultCache.class, new CmsRelationService());
        bind(ExpiringCache.SimpleCache.class, new PersistentRelationApi());        

        // The two relation calls are bound here, between the interface groups, rather than with
        // the other bindTag calls at the end of the constructor.
        bindTag(RemoteCall.Relation_Get, new ProgramListHandler());
        bindTag(RemoteCall.Relation_IsSupported, new ReferenceCheckHandler());

        // VOD search: two keys, each with its own object.
        bind(VodSearchService.TagListSearchService.class, new SearchCoordinator());
        bind(VodSearchService.VodSearchFallback.class, new VodSearchRouter());
        // State handling: fallback and remote keys, two separate objects.
        bind(StateHandler.FallbackSource.class, new StateWriter());
        bind(StateHandler.RemoteSource.class, new StateStore());
        // Subscription and auth settings: login-action, settings-store and listener keys, three
        // distinct objects.
        bind(AuthSettingsBase.LoginAction.class, new SubscriptionApi());
        bind(AuthSettingsBase.SettingsStore.class, new CombinedSubscriptionApi());
        bind(AuthSettingsBase.AuthListener.class, new SubscriptionMemoryApi());
        // AccountApi is registered under its own concrete class rather than a nested key, so the
        // key and the implementation are the same type.
        bind(AccountApi.class, new AccountApi());
        // Search sources: five keys, the largest group in this constructor, each bound to a
        // separate object.
        bind(SourceRepository.LocalSourceRepository.class, new TorrovoSearchApi());
        bind(SourceRepository.FallbackSourceRepository.class, new SearchSources());
        bind(SourceRepository.SourceSyncRepository.class, new CombinedSearchApi());
        bind(SourceRepository.RemoteSourceRepository.class, new MemorySearchApi());
        bind(SourceRepository.CachedSourceRepository.class, new PersistentSearchApi());  
        
        // The fallback implementation is fully qualified as app.search3.CombinedSearchApi because
        // the simple name CombinedSearchApi is already taken by the app.search2 import used a few
        // lines above.
        bind(SearchApiBase.SearchApiFallback.class, new app.search3.CombinedSearchApi());
        bind(SearchApiBase.SearchApiDelegate.class, new GeneralSearchApi());
        
        // Constructing the combined parental-control object once and holding it in a local lets
        // the same reference be passed to two bind calls. Writing new at each call would create
        // two independent objects instead.
        CombinedParentalControlApi parentalControl = new CombinedParentalControlApi();
        bind(ParentalControl.ParentalControlVariantB.class, parentalControl);
        // The PIN and filter-action handlers ask for the service; it is the same combined source.
        bind(ParentalControl.ParentalControlService.class, parentalControl);
        // The remaining parental-control keys each get a fresh object that is not shared with the
        // combined instance.
        bind(ParentalControl.ParentalControlVariantA.class, new ParentalControlApi());
        bind(ParentalControl.ParentalControlVariantC.class, new MemoryParentalControlApi());
        // Playback history: default, fallback and base keys, three separate objects.
        bind(HistoryApi.DefaultHistoryApi.class, new PlaybackHistoryApi_Torrovo());
        bind(HistoryApi.FallbackHistoryApi.class, new PlaybackHistoryCombinedApi());
        bind(HistoryApi.BaseHistoryApi.class, new MemoryHistoryApi());
        // Stripe item configuration: four keys, each bound to a distinct implementation class.
        bind(StripeSetup.StripeSetupWithUrl.class, new StripeItemConfigApi2());
        bind(StripeSetup.StripeConfigSetter.class, new StripeItemConfigApi());
        bind(StripeSetup.StripeSetupBasic.class, new MemoryItemConfigApi());
        bind(StripeSetup.StripeSetupExtended.class, new PersistentItemConfigApi());
        // Dashboard items: three keys, each with its own object.
        bind(DashboardItemsService.Default.class, new DashboardCategoriesApi_Torrovo());
        bind(DashboardItemsService.DashboardItemsServiceProvider.class, new DashboardCategoriesApi());
        bind(DashboardItemsService.DashboardCategoriesApiBase.class, new MemoryDashboardCategoriesApi());   
        
        // Category store: default, cached and remote keys, three separate objects.
        bind(CategoryStore.DefaultCategoryStore.class, new CategoryVodLoader());
        bind(CategoryStore.CachedCategoryStore.class, new DashboardAssetsApi4());
        bind(CategoryStore.RemoteCategoryStore.class, new MemoryDashboardAssetsApi());   
        
        // Accident APIs: two keys, each bound to a different implementation class.
        bind(AccidentApi.DefaultAccidentApi.class, new AccidentApi2());
        bind(AccidentApi.StubAccidentApi.class, new CombinedAccidentApi());  
        // Overlay stores: four keys (read-only, cached, memory and null), each with its own
        // object.
        bind(OverlayStore.ReadOnlyStore.class, new AdsApiRemote());
        bind(OverlayStore.CachedOverlayStore.class, new AdsApiCombined());
        bind(OverlayStore.MemoryOverlayStore.class, new MemoryAdsStore());
        bind(OverlayStore.NullOverlayStore.class, new PersistentAdsApi());
        // Playback statistics: default and reporting keys, two distinct objects.
        bind(PlaybackStatisticApi.Default.class, new PlaybackStatisticApi_Torrovo());
        bind(PlaybackStatisticApi.Reporting.class, new PlaybackStatisticReporter());
        // Request statistics: remote and local keys, two separate objects.
        bind(StatsApi.RemoteStatsApi.class, new TorrovoRequestStatisticApi());
        bind(StatsApi.LocalStatsApi.class, new StatsApiImpl());        

        // From here on, each RemoteCall constant is given one handler object. Every handler is
        // created with its own new, so no two calls share a handler instance.
        bindTag(RemoteCall.System_UpdateActiveFragment, new CmsFragmentAction());
        bindTag(RemoteCall.System_ResolveCountryCode, new CaptchaHandler());
        // The two configuration calls: one for a single value and one for all values.
        bindTag(RemoteCall.Config_Get, new StringValueHandler());
        bindTag(RemoteCall.Config_GetAll, new TitleListHandler());
        // The update call is bound next to the wizard calls, which fetch the wizard state and
        // submit its result.
        bindTag(RemoteCall.Update_Get, new CacheAwareAction());
        bindTag(RemoteCall.Wizard_Fetch, new WizardStateLoader());
        bindTag(RemoteCall.Wizard_SendResult, new WizardResultSubmitter());
        // Search calls cover the source list and its enabled flags, the query history (get, update
        // and clear), the genre list, and searching by query or by genre.
        bindTag(RemoteCall.Search_GetSources, new SearchResultsHandler());
        bindTag(RemoteCall.Search_SetSourcesEnabled, new ChannelToggleHandler());
        bindTag(RemoteCall.Search_GetQueryHistory, new SearchSuggestionLoader());
        bindTag(RemoteCall.Search_UpdateQueryHistory, new SearchTriggerHandler());
        bindTag(RemoteCall.Search_ClearQueryHistory, new SearchSyncer());
        bindTag(RemoteCall.Search_GetGenres, new SearchResultLoader());
        bindTag(RemoteCall.Search_SearchByQuery, new PrineZoHandler());
        bindTag(RemoteCall.Search_SearchByGenre, new VodSearchHandler());
        // Per-service data calls: each constant names a different service and gets its own handler
        // object. The two CMS VOD list variants follow the single-item one.
        bindTag(RemoteCall.Torrovo_GetIviServiceData, new MediaStatusHandler());
        bindTag(RemoteCall.Torrovo_GetGarneVexServiceData, new PlaybackRecordFetcher());
        bindTag(RemoteCall.Torrovo_GetMediatekaServiceData, new VodRecommendFetcher());
        bindTag(RemoteCall.Torrovo_GetObretroServiceData, new SubscriptionFetcher());
        bindTag(RemoteCall.Torrovo_GetObretroTorrovoServiceData, new VodRankFetcher());
        bindTag(RemoteCall.Torrovo_GetFilmUaServiceData, new VodDetailHandler());
        bindTag(RemoteCall.Torrovo_GetMoreTvServiceData, new GetMoreTvServiceDataHandler());
        bindTag(RemoteCall.Torrovo_GetOkkoTvServiceData, new VodHistoryFetcher());
        bindTag(RemoteCall.Torrovo_GetPanArmServiceData, new VodFavoriteFetcher());
        bindTag(RemoteCall.Torrovo_GetKinopoiskServiceData, new VodListHandler());
        bindTag(RemoteCall.Torrovo_GetTntServiceData, new CmsVodAction());
        bindTag(RemoteCall.Torrovo_GetLavaTvServiceData, new VodGenreFetcher());
        bindTag(RemoteCall.Torrovo_GetCmsVodServiceData, new ServiceDataHandler());
        bindTag(RemoteCall.Torrovo_GetCmsVodServiceDataList, new ServiceListHandler());
        bindTag(RemoteCall.Torrovo_GetCmsVodServiceInfoList, new ReloadHandler());
        // Entry-point calls: get, get saved, set and get all, each with a separate handler.
        bindTag(RemoteCall.Torrovo_GetEntryPoint, new ContinueWatchingLoader());
        bindTag(RemoteCall.Torrovo_GetSavedEntryPoint, new TitleLoader());
        bindTag(RemoteCall.Torrovo_SetEntryPoint, new ItemActionHandler());
        bindTag(RemoteCall.Torrovo_GetAllEntryPoints, new CategoryListHandler());
        // Maintenance calls for clearing the cache, clearing transient data and executing SQL.
        bindTag(RemoteCall.Torrovo_ClearCache, new ClearCacheAction());
        bindTag(RemoteCall.Torrovo_ClearTransientData, new ClearTransientDataAction());
        bindTag(RemoteCall.Torrovo_ExecuteSQL, new SqlExecuteHandler());
        // Initialize and AwaitOnInitialization are separate calls, each with its own handler.
        bindTag(RemoteCall.Initialize, new LoginAction());
        bindTag(RemoteCall.AwaitOnInitialization, new RefreshHandler());
        // Subscription calls: login, logout, and reading or updating the session and settings.
        bindTag(RemoteCall.Subscription_Login, new LoginHandler());
        bindTag(RemoteCall.Subscription_Logout, new LogoutHandler());
        bindTag(RemoteCall.Subscription_GetTorrovoSession, new UserProfileLoader());
        bindTag(RemoteCall.Subscription_UpdateTorrovoSession, new AccountDeleteHandler());
        bindTag(RemoteCall.Subscription_GetTorrovoSettings, new RefreshTokenHandler());
        bindTag(RemoteCall.Subscription_ChangeTorrovoSettings, new ContentTypeHandler());
        // Parental-control calls: seven constants covering channel filters, the protected code and
        // age limits.
        bindTag(RemoteCall.ParentalControl_GetEpgChannelFilters, new ProtectCodeVerifier());
        bindTag(RemoteCall.ParentalControl_SetEpgChannelFilterAction, new ProtectedActionHandler());
        bindTag(RemoteCall.ParentalControl_ClearEpgChannelFilters, new SubmitProtectedCodeTask());
        bindTag(RemoteCall.ParentalControl_CheckProtectedCode, new VerifyProtectedCodeTask());
        bindTag(RemoteCall.ParentalControl_GetCurrentAgeLimit, new ChannelPositionFetcher());
        bindTag(RemoteCall.ParentalControl_SetCurrentAgeLimit, new PinCodeHandler());
        bindTag(RemoteCall.ParentalControl_GetAgeLimits, new FetchListTask());
        // The pair of IPC test calls, one returning a list and one a single item.
        bindTag(RemoteCall.IPC_TEST_LIST, new NumberRangeAction());
        bindTag(RemoteCall.IPC_TEST_ITEM, new ConstantAction());
        // EPG channel calls: categories, channel count, fetching channels in full, by ids, by EPG
        // ids, by id and by number, plus the favourite-channel calls.
        bindTag(RemoteCall.Epg_FetchCategories, new ChannelListHandler());
        bindTag(RemoteCall.Epg_GetChannelsCount, new EpgFeedHandler());
        bindTag(RemoteCall.Epg_FetchChannels, new EpgListLoader());
        bindTag(RemoteCall.Epg_FetchChannelsByIds, new EpgItemsByIdLoader());
        bindTag(RemoteCall.Epg_FetchChannelsByEpgIds, new EpgChannelsByIdLoader());
        bindTag(RemoteCall.Epg_GetChannelById, new EpgItemLoader());
        bindTag(RemoteCall.Epg_FetchChannelByNumber, new ChannelByNumberHandler());
        bindTag(RemoteCall.Epg_FavoriteChannel, new EpgEpisodeTask());
        bindTag(RemoteCall.Epg_ToggleFavoriteChannel, new EpgDetailHandler());
        bindTag(RemoteCall.Epg_FetchFavoriteChannels, new EpgSyncHandler());
        // EPG programme calls: by id, by ids, by time, episodes by id or by search list, adjacent
        // programmes and channels, live programmes, and a time range.
        bindTag(RemoteCall.Epg_FetchEpgById, new EpgDetailsLoader());
        bindTag(RemoteCall.Epg_FetchEpgByIds, new EpgAssetsByIdsFetcher());
        bindTag(RemoteCall.Epg_FetchEpgByTime, new EpgByTimeHandler());
        bindTag(RemoteCall.Epg_FetchEpisodesById, new EpgByIdHandler());
        bindTag(RemoteCall.Epg_FetchEpisodesBySearchList, new PrineZoLoader());
        bindTag(RemoteCall.Epg_FetchAdjacentEpg, new FetchAdjacentEpg());
        bindTag(RemoteCall.Epg_FetchAdjacentChannels, new AdjacentChannelsFetcher());
        bindTag(RemoteCall.Epg_FetchLiveEpg, new EpgAssetsHandler());
        // The live programmes of the given channels (the first commit's EpgAssetsByIds).
        bindTag(RemoteCall.Epg_FetchLiveEpgByIds, new app.vod.handler.PlaybackViewModel());
        bindTag(RemoteCall.Epg_FetchEpgByRange, new EpgRangeLoader());

        // EPG view history: adding history, reading and resolving viewed status, and fetching the
        // history list. The EPG config call follows.
        bindTag(RemoteCall.Epg_AddEpgHistory, new SaveProgressTask());
        bindTag(RemoteCall.Epg_EpgViewedStatus, new CatalogItemLoader());
        bindTag(RemoteCall.Epg_ResolveViewedStatus, new MissingIdsLoader());
        bindTag(RemoteCall.Epg_FetchViewHistory, new CatalogListLoader());
        bindTag(RemoteCall.Epg_FetchConfig, new VodTagHandler());
        // VOD service and config calls: getting and setting the default service, and reading the
        // VOD config.
        bindTag(RemoteCall.Vod_GetDefaultService, new VodServiceTagFetcher());
        bindTag(RemoteCall.Vod_SetDefaultService, new ServiceTagRefreshHandler());
        bindTag(RemoteCall.Vod_GetConfig, new RefreshTask());
        // VOD catalogue calls: categories, assets, a single asset, seasons, episodes, adjacent
        // episodes and the series for an episode.
        bindTag(RemoteCall.Vod_FetchCategories, new ServiceItemsHandler());
        bindTag(RemoteCall.Vod_FetchVodAssets, new VodCategoryItemsHandler());
        bindTag(RemoteCall.Vod_FetchVodAssetById, new EpisodeHandler());
        bindTag(RemoteCall.Vod_FetchSeasons, new SeriesLoader());
        bindTag(RemoteCall.Vod_FetchEpisodes, new SeasonItemsHandler());
        bindTag(RemoteCall.Vod_FetchAdjacentEpisodes, new AdjacentEpisodesHandler());
        bindTag(RemoteCall.Vod_FetchSeriesByEpisodeId, new NextEpisodeTask());
        // VOD favourites and trailers: the plain and mixed favourites lists, trailers and streams.
        bindTag(RemoteCall.Vod_FetchFavorites, new FavoritesHandler());
        bindTag(RemoteCall.Vod_FetchMixedFavorites, new VodFavoritesLoader());
        bindTag(RemoteCall.Vod_GetTrailers, new TrailersLoader());
        bindTag(RemoteCall.Vod_GetStreams, new PinnedItemsHandler());
        // VOD view history: fetching history overall or by series, adding, updating and
        // invalidating entries, and reading viewed status.
        bindTag(RemoteCall.Vod_FetchViewHistory, new VodServiceTagLoader());
        bindTag(RemoteCall.Vod_FetchViewHistoryBySeriesId, new ResumeHistoryTask());
        bindTag(RemoteCall.Vod_AddHistory, new WatchHistoryAction());
        bindTag(RemoteCall.Vod_UpdateHistory, new VodHistoryUpdater());
        bindTag(RemoteCall.Vod_InvalidateHistory, new VodServiceTagsUpdater());
        bindTag(RemoteCall.Vod_GetViewedStatus, new HistoryItemLoader());
        // Favourite check and toggle, followed by the three VOD profile calls: list, get current
        // and set current.
        bindTag(RemoteCall.Vod_IsFavorite, new VodFavoriteChecker());
        bindTag(RemoteCall.Vod_Favorite, new FavoriteToggleAction());
        bindTag(RemoteCall.Vod_GetProfiles, new ServiceTagListHandler());
        bindTag(RemoteCall.Vod_GetCurrentProfile, new VodProfileFetcher());
        bindTag(RemoteCall.Vod_SetCurrentProfile, new VodServiceTagHandler());
        // Playback data is fetched through two calls, one for streams and one for EPG episode
        // streams, each with its own handler.
        bindTag(RemoteCall.Stream_GetPlaybackData, new PlaybackDataLoader());
        bindTag(RemoteCall.EpgEpisodeStream_GetPlaybackData, new PlaybackDataTask());
        // View-state get and set, then playback history get and update.
        bindTag(RemoteCall.ViewState_Get, new PlaybackStateAction());        
        bindTag(RemoteCall.ViewState_Set, new ForcedViewStateAction());
        bindTag(RemoteCall.PlaybackHistory_Get, new DashboardAssetsLoader());
        bindTag(RemoteCall.PlaybackHistory_Update, new ReminderScheduler());
        // Dashboard calls for categories and for assets.
        bindTag(RemoteCall.Dashboard_GetCategories, new DashboardItemsLoader());
        bindTag(RemoteCall.Dashboard_GetAssets, new DashboardCategoryLoader());
        // Stripe item configuration: seven calls to get, send, set, toggle three style options and
        // reset.
        bindTag(RemoteCall.StripeItem_GetConfig, new StripeLoader());
        bindTag(RemoteCall.StripeItem_SendConfig, new StripeUrlRefresher());
        bindTag(RemoteCall.StripeItem_SetConfig, new StripeConfigHandler());
        bindTag(RemoteCall.StripeItem_ToggleItemSelectorColorConfig, new StripeOptionBHandler());
        bindTag(RemoteCall.StripeItem_ToggleItemSelectorStyleConfig, new StripeOptionCHandler());
        bindTag(RemoteCall.StripeItem_ToggleItemBorderStyleConfig, new StripeOptionAHandler());
        bindTag(RemoteCall.StripeItem_ResetConfig, new StripeRefresher());      
        // The accident URL call, followed by five ads calls covering timeline tag URLs, ads
        // configuration and its overlay, popup policy and the popup itself.
        bindTag(RemoteCall.Accident_GetUrl, new ContentLookupAction());
        bindTag(RemoteCall.Ads_GetImaTimelineAdsTagUrl, new ContentIdHandler());
        bindTag(RemoteCall.Ads_GetImaAdsConfig, new SyncStatusFetch());
        bindTag(RemoteCall.Ads_SetImaAdsConfigOverlay, new PlayerSettingsHandler());
        bindTag(RemoteCall.Ads_GetAdsPopupPolicyById, new AdsPolicyAction());        
        bindTag(RemoteCall.Ads_GetAdPopup, new AdPopupAction());
        // Playback statistic events: subtitles selected, load error and unhandled error.
        bindTag(RemoteCall.PlaybackStatistic_OnSubtitlesSelected, new AssetSubtitlesSetter());
        bindTag(RemoteCall.PlaybackStatistic_OnLoadError, new PlaybackRequestLoader());
        bindTag(RemoteCall.PlaybackStatistic_OnUnhandledError, new PlaybackPositionHandler());
        // The device id call and the disabled-actions call are the last two registrations.
        bindTag(RemoteCall.DeviceId_Get, new RecommendationsLoader());
        bindTag(RemoteCall.Actions_GetDisabledActions, new DisabledActionsAction());
    }

    /**
     * The handler bound for a remote call, attached on lookup; null when the call has none.
     */
    public final BundleLoader find(RemoteCall call) {
        // The inherited findTagged performs the lookup, and the cast narrows its result to
        // BundleLoader. A null result passes through the cast unchanged. A bound object that is
        // not a BundleLoader makes the cast throw ClassCastException here.
        return (BundleLoader) findTagged(call);
    }

}
