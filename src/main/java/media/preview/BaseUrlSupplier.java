/*
 * Lazy initializer that yields the normalized form of a base URL, with its query removed, for
 * PreviewSource's cached baseUrl.
 */
package media.preview;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class BaseUrlSupplier extends Lambda<String> implements Function0<String> {
    final String baseUrl;

    BaseUrlSupplier(String baseUrl) {
        super(0);
        this.baseUrl = baseUrl;
    }

    @Override
    public final String invoke() {
        return UrlUtils.normalizeUrl(this.baseUrl);
    }
}
