/*
 * Holds Android string resource ids as static int fields that other code reads when it needs a
 * string id. The class is abstract and declares only fields, so it acts as a namespace and is
 * never instantiated itself. The fields are not final, so they are not compile-time constants:
 * every read fetches the current value at run time, and an assignment to a field changes it for
 * every later reader.
 */
package app.res;

/**
 * Because the fields are plain static ints rather than constant expressions, none of them can
 * serve as a case label in a Java switch statement; comparisons against them need if/else.
 */
public abstract class StringIds {
    /**
     * Fields from here through the group's end carry no resource-name comment, so code refers to
     * them only by these field names as spelled.
     */
    public static int res7f1300bf = 2131951807;
    public static int res7f1300c1 = 2131951809;
    public static int res7f1300c4 = 2131951812;
    public static int res7f1300c6 = 2131951814;
    public static int res7f1300c7 = 2131951815;
    public static int res7f1300c8 = 2131951816;
    public static int res7f1300c9 = 2131951817;
    public static int res7f1300ca = 2131951818;
    public static int res7f1300cb = 2131951819;
    public static int res7f1300cc = 2131951820;
    public static int res7f1300cd = 2131951821;
    public static int res7f1300ce = 2131951822;
    public static int res7f1300d0 = 2131951824;
    public static int res7f1300d1 = 2131951825;
    public static int res7f1300d2 = 2131951826;
    public static int res7f1300d3 = 2131951827;
    public static int res7f1300d4 = 2131951828;
    public static int res7f130183 = 2131952003;
    public static int res7f1301e0 = 2131952096;
    public static int res7f1301e1 = 2131952097;
    public static int res7f1301e2 = 2131952098;
    public static int res7f130206 = 2131952134;
    public static int res7f130208 = 2131952136;
    public static int res7f130219 = 2131952153;
    public static int res7f13021a = 2131952154;
    public static int res7f130256 = 2131952214;
    /**
     * Fields in this group are not sorted by value; each is read by name, so moving a line changes
     * no id.
     */
    public static int res7f130037 = 2131951671;
    public static int res7f130257 = 2131952215;
    public static int res7f130038 = 2131951672;
    public static int res7f130258 = 2131952216;
    public static int res7f130039 = 2131951673;
    public static int res7f1302b6 = 2131952310;
    public static int res7f13003a = 2131951674;
    public static int res7f1302b7 = 2131952311;
    public static int res7f13003b = 2131951675;
    public static int res7f1302b9 = 2131952313;
    public static int res7f130056 = 2131951702;
    public static int res7f1302ba = 2131952314;
    public static int res7f130061 = 2131951713;
    public static int res7f1302bb = 2131952315;
    public static int res7f1300ac = 2131951788;
    public static int res7f1302c8 = 2131952328;
    public static int res7f1300ad = 2131951789;
    public static int res7f1302c9 = 2131952329;
    public static int res7f1300ae = 2131951790;
    public static int res7f1302ca = 2131952330;
    public static int res7f1300af = 2131951791;
    public static int res7f1302cb = 2131952331;
    public static int res7f1300b0 = 2131951792;
    public static int res7f1302cc = 2131952332;
    public static int res7f1300b1 = 2131951793;
    public static int res7f1302cd = 2131952333;
    public static int res7f1300b2 = 2131951794;
    public static int res7f1300b3 = 2131951795;
    public static int res7f1300b4 = 2131951796;
    public static int res7f1300b5 = 2131951797;
    public static int res7f1300b6 = 2131951798;
    public static int res7f1300b7 = 2131951799;
    public static int res7f1300b8 = 2131951800;
    public static int res7f1300b9 = 2131951801;
    public static int res7f1300ba = 2131951802;
    public static int res7f1300bb = 2131951803;
    public static int res7f1300bc = 2131951804;
    public static int res7f1300bd = 2131951805;
    public static int res7f1300be = 2131951806;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int noInternetTitle = 2131952341; // string/no_internet_title
    /**
     * Each trailing comment gives the resource type and name that the value stands for, which ties
     * the field to an entry in the string resources.
     */
    public static int noInternetMessage = 2131952342; // string/no_internet_message
    public static int closeApp = 2131952343; // string/close_app
    public static int archiveStubName = 2131952344; // string/archive_stub_name
    public static int archiveCacheKey = 2131952345; // string/archive_cache_key
    public static int serverErrorMessage = 2131952348; // string/server_error_message
    public static int invalidCredentialsMessage = 2131952349; // string/invalid_credentials_message
    public static int entryPointFailed = 2131952350; // string/entry_point_failed
    public static int errorSuffix = 2131952351; // string/error_suffix
    public static int invalidCredentials = 2131952352; // string/invalid_credentials
    public static int authorizationFailed = 2131952353; // string/authorization_failed
    public static int exit = 2131952359; // string/exit
    /**
     * season_number_format keeps the snake_case resource name while most neighbours use camelCase;
     * callers must spell it exactly as declared.
     */
    public static int season_number_format = 2131952404; // string/season_number_format
    public static int vodCatalog = 2131952405; // string/vod_catalog
    public static int vodGenres = 2131952406; // string/vod_genres
    public static int vodMain = 2131952407; // string/vod_main
    public static int vodFeatured = 2131952408; // string/vod_featured
    /**
     * The epg_lower fields also keep their resource names unchanged, and they differ only in the
     * final letter and digit.
     */
    public static int epg_lower_e0 = 2131952409; // string/epg_lower_e0
    public static int epg_lower_f0 = 2131952410; // string/epg_lower_f0
    public static int epg_lower_g0 = 2131952411; // string/epg_lower_g0
    public static int updateAvailable = 2131952456; // string/update_available
    public static int invalidSubscriptionError = 2131952457; // string/invalid_subscription_error
    public static int invalidSubscriptionDetails = 2131952458; // string/invalid_subscription_details
    /**
     * error8, error19, error13, error2, error7, error4 and error1 are separate ids. The digits are
     * part of the names, not positions, and the values do not follow their order.
     */
    public static int error8 = 2131952459; // string/error8
    public static int error19 = 2131952460; // string/error19
    public static int errorRetryAfter = 2131952461; // string/error_retry_after
    public static int error13 = 2131952462; // string/error13
    public static int serviceUnavailable = 2131952463; // string/service_unavailable
    public static int retry = 2131952464; // string/retry
    public static int close = 2131952465; // string/close
    public static int error2 = 2131952466; // string/error2
    public static int connectionFailed = 2131952467; // string/connection_failed
    public static int connectionFailedTitle = 2131952468; // string/connection_failed_title
    public static int errorWithCode = 2131952469; // string/error_with_code
    public static int errorTitle = 2131952470; // string/error_title
    public static int retryFailedHint = 2131952471; // string/retry_failed_hint
    public static int error7 = 2131952472; // string/error7
    public static int error4 = 2131952473; // string/error4
    public static int error1 = 2131952474; // string/error1
    public static int processingError = 2131952475; // string/processing_error
    /**
     * okShort and ok are two distinct resources with different ids, so swapping them changes which
     * string a caller gets.
     */
    public static int okShort = 2131952476; // string/ok_short
    public static int ok = 2131952477; // string/ok
    public static int defaultTrailerTitle = 2131952485; // string/default_trailer_title
    public static int unauthorizedContentMessage = 2131952486; // string/unauthorized_content_message
    public static int availableFromMessage = 2131952487; // string/available_from_message
    public static int unavailableContentMessage = 2131952488; // string/unavailable_content_message
    /**
     * Each value is fixed here at compile time of this class, so it must stay in step with the id
     * of the same resource name in the resources.
     */
    public static int requestFailed = 2131952497; // string/request_failed
}
