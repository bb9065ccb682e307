/*
 * Enumerates the remote call kinds, with a fallback constant Unknown, and maps incoming names or
 * ordinals back to constants. Both lookups read one cached array of all constants. When nothing
 * matches they return Unknown rather than throwing, so a caller given an unrecognised name or
 * index still gets a usable value.
 */
package app.remote;

/**
 * Declaration order fixes each constant's ordinal, and fromOrdinal maps integers back through that
 * order. Inserting, removing or reordering constants therefore changes what an integer taken
 * earlier from ordinal() resolves to, while appending at the end keeps existing ordinals.
 */
public enum RemoteCall {

    /**
     * As the first constant it has ordinal 0, and it is also the value both lookups return on a
     * miss.
     */
    Unknown,

    System_UpdateActiveFragment,
    System_ResolveCountryCode,

    IPC_TEST_LIST,
    IPC_TEST_ITEM,

    Update_Get,

    Wizard_Fetch,
    Wizard_SendResult,

    Epg_FetchConfig,

    Epg_FetchCategories,
    Epg_GetChannelsCount,

    Epg_FetchChannels,
    Epg_FetchChannelsByIds,
    Epg_FetchChannelsByEpgIds,
    Epg_GetChannelById,
    Epg_FetchChannelByNumber,
    Epg_FavoriteChannel,
    Epg_ToggleFavoriteChannel,
    Epg_FetchFavoriteChannels,

    Epg_FetchEpgById,
    Epg_FetchEpgByIds,
    Epg_FetchEpgByTime,
    Epg_FetchEpisodesById,
    Epg_FetchEpisodesBySearchList,
    Epg_FetchAdjacentEpisodes,
    Epg_FetchAdjacentEpg,
    Epg_FetchAdjacentChannels,
    Epg_FetchLiveEpg,
    Epg_FetchLiveEpgByIds,
    Epg_FetchEpgByRange,
    Epg_AddEpgHistory,
    Epg_EpgViewedStatus,
    Epg_ResolveViewedStatus,
    Epg_FetchViewHistory,

    Vod_GetDefaultService,
    Vod_SetDefaultService,

    Vod_GetConfig,
    Vod_FetchCategories,
    Vod_FetchVodAssets,
    Vod_FetchVodAssetById,
    Vod_FetchSeasons,
    Vod_FetchEpisodes,
    Vod_FetchAdjacentEpisodes,
    Vod_FetchSeriesByEpisodeId,
    Vod_FetchRecommendations,
    Vod_FetchPromotions,
    Vod_FetchFavorites,
    Vod_FetchMixedFavorites,
    Vod_GetTrailers,
    Vod_GetStreams,
    Vod_FetchViewHistory,
    Vod_FetchViewHistoryBySeriesId,
    Vod_AddHistory,
    Vod_UpdateHistory,
    Vod_InvalidateHistory,
    Vod_GetViewedStatus,
    Vod_IsFavorite,
    Vod_Favorite,
    Vod_GetProfiles,
    Vod_GetCurrentProfile,
    Vod_SetCurrentProfile,

    Stream_GetPlaybackData,
    EpgEpisodeStream_GetPlaybackData,

    Relation_Get,
    Relation_IsSupported,

    Initialize,
    AwaitOnInitialization,

    Subscription_Get,
    Subscription_Login,
    Subscription_Logout,

    ViewState_Get,
    ViewState_Set,

    Config_Get,
    Config_GetAll,

    Search_GetSources,
    Search_SetSourcesEnabled,
    Search_GetQueryHistory,
    Search_UpdateQueryHistory,
    Search_ClearQueryHistory,
    Search_GetGenres,
    Search_SearchByQuery,
    Search_SearchByGenre,

    Torrovo_GetIviServiceData,
    Torrovo_GetGarneVexServiceData,
    Torrovo_GetMediatekaServiceData,
    Torrovo_GetObretroServiceData,
    Torrovo_GetObretroTorrovoServiceData,
    Torrovo_GetFilmUaServiceData,
    Torrovo_GetMoreTvServiceData,
    Torrovo_GetOkkoTvServiceData,
    Torrovo_GetPanArmServiceData,
    Torrovo_GetKinopoiskServiceData,
    Torrovo_GetTntServiceData,
    Torrovo_GetLavaTvServiceData,
    Torrovo_GetCmsVodServiceData,
    Torrovo_GetCmsVodServiceDataList,
    Torrovo_GetCmsVodServiceInfoList,
    Torrovo_GetEntryPoint,
    Torrovo_GetSavedEntryPoint,
    Torrovo_SetEntryPoint,
    Torrovo_GetAllEntryPoints,
    Torrovo_ClearCache,
    Torrovo_ClearTransientData,
    Torrovo_ExecuteSQL,

    Subscription_GetTorrovoSession,
    Subscription_UpdateTorrovoSession,
    Subscription_GetTorrovoSettings,
    Subscription_ChangeTorrovoSettings,

    ParentalControl_GetEpgChannelFilters,
    ParentalControl_SetEpgChannelFilterAction,
    ParentalControl_ClearEpgChannelFilters,
    ParentalControl_CheckProtectedCode,
    ParentalControl_GetAgeLimits,
    ParentalControl_GetCurrentAgeLimit,
    ParentalControl_SetCurrentAgeLimit,

    PlaybackHistory_Get,
    PlaybackHistory_Update,

    Dashboard_GetCategories,
    Dashboard_GetAssets,

    ChannelList_GetMode,
    ChannelList_SetMode,

    StripeItem_GetConfig,
    StripeItem_SendConfig,
    StripeItem_SetConfig,
    StripeItem_ToggleItemSelectorColorConfig,
    StripeItem_ToggleItemSelectorStyleConfig,
    StripeItem_ToggleItemBorderStyleConfig,
    StripeItem_ResetConfig,

    Accident_GetUrl,

    Ads_GetImaTimelineAdsTagUrl,
    Ads_GetImaAdsConfig,
    Ads_SetImaAdsConfigOverlay,

    Ads_GetAdsPopupPolicyById,
    Ads_GetAdPopup,

    PlaybackStatistic_OnSubtitlesSelected,
    PlaybackStatistic_OnLoadError,
    PlaybackStatistic_OnUnhandledError,

    DeviceId_Get,

    Actions_GetDisabledActions;

    /**
     * Compares against name() exactly, so matching is case-sensitive: "Epg_FetchConfig" yields
     * that constant but "epg_fetchconfig" yields Unknown. A null name also yields Unknown, because
     * equals(null) is false. The scan is linear over all constants.
     */
    public static RemoteCall fromName(String name) {
        for (RemoteCall value : sValues) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return Unknown;
    }

    /**
     * Rejects indices outside the array before indexing. So fromOrdinal(-1) and
     * fromOrdinal(sValues.length) return Unknown instead of throwing
     * ArrayIndexOutOfBoundsException, and fromOrdinal(0) returns Unknown because that is its
     * ordinal.
     */
    public static RemoteCall fromOrdinal(int ordinal) {
        if (ordinal < 0 || ordinal >= sValues.length) {
            return Unknown;
        }

        return sValues[ordinal];
    }

    /**
     * values() returns a fresh copy on each call, so the array is built once here. Enum constants
     * are always initialised before this field, and a static method call first completes class
     * initialisation, so both lookups see a filled array.
     */
    private final static RemoteCall[] sValues = RemoteCall.values();
}
