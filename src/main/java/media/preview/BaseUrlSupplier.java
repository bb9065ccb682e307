package media.preview;

import Ob.Function0;

import Pb.Lambda;

/**
 * Normalizes the base URL on first lazy access; an empty input stays empty.
 */
final class BaseUrlSupplier extends Lambda implements Function0<String> {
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
