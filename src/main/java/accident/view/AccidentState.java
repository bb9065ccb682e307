/*
 * Models what the accident panel shows: an image, a web page or nothing. Each state carries the
 * button label, read from string resources when the state is built. AccidentUtils.toState creates
 * these states, and AccidentViewBinder switches on the subtype to choose the flipper child and
 * load the URL.
 */
package accident.view;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ext.ResourceKt;
import app.resources.ids.StringIds;

public abstract class AccidentState {
    private final String label;

    private AccidentState(String label) {
        this.label = label;
    }

    public static final class ImageState extends AccidentState {
        private final String imageUrl;

        public ImageState(String imageUrl) {
            // The image variant labels its button with the retry string, so the label follows the
            // resources in use at construction time.
            super(ResourceKt.getString(StringIds.retry), null);
            Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
            this.imageUrl = imageUrl;
        }

        public final String getImageUrl() {
            return this.imageUrl;
        }
    }

    public static final class PageState extends AccidentState {
        private final String pageUrl;

        public PageState(String pageUrl) {
            // The page variant uses its own button label string instead of the retry text.
            super(ResourceKt.getString(StringIds.pageButtonLabel), null);
            Intrinsics.checkNotNullParameter(pageUrl, "pageUrl");
            this.pageUrl = pageUrl;
        }

        public final String getPageUrl() {
            return this.pageUrl;
        }
    }

    public static final class EmptyState extends AccidentState {
        public static final EmptyState instance = new EmptyState();

        private EmptyState() {
            // The empty state has an empty label, and AccidentViewBinder compares against this
            // single instance to hide the whole panel.
            super("", null);
        }
    }

    public final String getLabel() {
        return this.label;
    }

    public /* synthetic */ AccidentState(String label, DefaultConstructorMarker marker) {
        this(label);
    }
}
