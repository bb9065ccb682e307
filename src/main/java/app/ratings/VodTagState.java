/*
 * Models the result of resolving a VOD service tag: Found carries a parsed tag, and Unknown is a
 * shared singleton.
 */
package app.ratings;

import app.asset2.AssetGroup;
import app.vod11.VodUtils;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class VodTagState {

    public static final Companion Companion = new Companion(null);

    public static final class Found extends VodTagState {

        private final CmsVodServiceTag serviceTag;

        public Found(CmsVodServiceTag serviceTag) {
            super(null);
            Intrinsics.checkNotNullParameter(serviceTag, "serviceTag");
            this.serviceTag = serviceTag;
        }

        public final CmsVodServiceTag getServiceTag() {
            return this.serviceTag;
        }
    }

    public static final class Unknown extends VodTagState {

        public static final Unknown INSTANCE = new Unknown();

        private Unknown() {
            super(null);
        }
    }

    /**
     * Public constructor taking a marker, which lets the nested subclasses call super(null).
     */
    public VodTagState(DefaultConstructorMarker marker) {
        this();
    }

    private VodTagState() {
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Parses the string and keeps the tag only if hasValue is true. The return type is Object:
         * a Found on success, otherwise AssetGroup.Unknown, so callers must check the runtime
         * type.
         */
        public final Object fromTag(String tag) {
            CmsVodServiceTag serviceTag = VodUtils.INSTANCE.parse(CmsVodServiceTag.Companion, tag);
            if (!serviceTag.hasValue()) {
                serviceTag = null;
            }
            return serviceTag != null ? new Found(serviceTag) : AssetGroup.Unknown;
        }
    }
}
