/*
 * Models a subtitle choice as one of four kinds: a single undefined placeholder, auto, null, and
 * regular tracks that carry a raw language and a title. Each track derives its language code,
 * SubtitlesLanguage and display name from its concrete kind through Kotlin lazy values. These are
 * computed on first access and then reused. The id is fixed at construction, and idPresent records
 * whether it is non-empty.
 */
package app.subtitles;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;

import app.res.ids.StringIds;

import app.ext.ResourceKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.subtitles.SubtitlesLanguage;

public abstract class SubtitleTrack {
    private final String id;
    private final boolean idPresent;
    private final Lazy language$delegate;
    private final Lazy languageCode$delegate;
    /**
     * Undefined shows "", auto and null show string resources, and regular shows its title. The
     * lambda captures this but runs only on the first getDisplayName, after subclass constructors
     * have set title.
     */
    private final Lazy displayName$delegate = LazyKt.lazy(new Function0() {
        @Override
        public final String invoke() {
            String string;
            SubtitleTrack subtitleTrack = SubtitleTrack.this;
            if (subtitleTrack instanceof SubtitleTrack.UndefinedSubtitle) {
                string = "";
            } else if (subtitleTrack instanceof SubtitleTrack.AutoSubtitle) {
                string = ResourceKt.getString(StringIds.stringSeekForward);
            } else if (subtitleTrack instanceof SubtitleTrack.NullSubtitle) {
                string = ResourceKt.getString(StringIds.stringSeekBack);
            } else {
                // A subclass outside the four kinds throws NoWhenBranchMatchedException here; such
                // subclasses can exist because the marker constructor is public.
                if (!(subtitleTrack instanceof SubtitleTrack.RegularSubtitle)) {
                    throw new NoWhenBranchMatchedException();
                }
                string = ((SubtitleTrack.RegularSubtitle) subtitleTrack).getTitle();
            }
            return string;
        }
    });

    public static final class AutoSubtitle extends SubtitleTrack {
        public AutoSubtitle(String id) {
            super(id, null);
            Intrinsics.checkNotNullParameter(id, "id");
        }
    }

    public static final class NullSubtitle extends SubtitleTrack {
        public NullSubtitle(String id) {
            super(id, null);
            Intrinsics.checkNotNullParameter(id, "id");
        }
    }

    public static final class RegularSubtitle extends SubtitleTrack {
        private final String rawLanguage;
        private final String title;

        public RegularSubtitle(String id, String _language, String _title) {
            super(id, null);
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(_language, "_language");
            Intrinsics.checkNotNullParameter(_title, "_title");
            this.rawLanguage = _language;
            this.title = _title;
        }

        public final String getRawLanguage() {
            return this.rawLanguage;
        }

        public final String getTitle() {
            return this.title;
        }
    }

    public static final class UndefinedSubtitle extends SubtitleTrack {
        /**
         * Single shared instance; its empty id makes isIdPresent false.
         */
        public static final UndefinedSubtitle UNDEFINED = new UndefinedSubtitle();

        private UndefinedSubtitle() {
            super("", null);
        }

        @Override
        public boolean equals(Object obj) {
            // Any UndefinedSubtitle equals any other and shares a fixed hash. The other kinds keep
            // identity equality, so two RegularSubtitle tracks with equal fields are unequal.
            if (this != obj) {
                return (obj instanceof UndefinedSubtitle) && true;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1494459733;
        }

        @Override
        public String toString() {
            return "Undefined";
        }
    }

    private SubtitleTrack(String id) {
        this.id = id;
        // A null id fails here at id.length(), before the subclass constructor's own null check
        // runs. An empty id gives false.
        this.idPresent = id.length() > 0;
        // Undefined gives "", auto "auto", null "null", and regular its raw language.
        this.languageCode$delegate = LazyKt.lazy(new Function0() {
            @Override
            public final String invoke() {
                String rawLanguage;
                SubtitleTrack subtitleTrack = SubtitleTrack.this;
                if (subtitleTrack instanceof SubtitleTrack.UndefinedSubtitle) {
                    rawLanguage = "";
                } else if (subtitleTrack instanceof SubtitleTrack.AutoSubtitle) {
                    rawLanguage = "auto";
                } else if (subtitleTrack instanceof SubtitleTrack.NullSubtitle) {
                    rawLanguage = "null";
                } else {
                    if (!(subtitleTrack instanceof SubtitleTrack.RegularSubtitle)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    rawLanguage = ((SubtitleTrack.RegularSubtitle) subtitleTrack).getRawLanguage();
                }
                return rawLanguage;
            }
        });
        this.language$delegate = LazyKt.lazy(new Function0() {
            @Override
            public final SubtitlesLanguage invoke() {
                SubtitleTrack subtitleTrack = SubtitleTrack.this;
                // Auto maps to Auto and regular to a new Regular with its raw language. Every
                // other kind, undefined included, maps to Null, so undefined has language Null but
                // code "".
                return subtitleTrack instanceof SubtitleTrack.AutoSubtitle ? SubtitlesLanguage.Auto.INSTANCE : subtitleTrack instanceof SubtitleTrack.RegularSubtitle ? new SubtitlesLanguage.Regular(((SubtitleTrack.RegularSubtitle) SubtitleTrack.this).getRawLanguage()) : SubtitlesLanguage.Null.INSTANCE;
            }
        });
    }

    /**
     * Subclasses reach the private constructor through this overload, passing a null marker.
     */
    public SubtitleTrack(String id, DefaultConstructorMarker marker) {
        this(id);
    }

    /**
     * Kotlin lazy in its default mode synchronizes, so each value is computed once even across
     * threads.
     */
    public final SubtitlesLanguage getLanguage() {
        return (SubtitlesLanguage) this.language$delegate.getValue();
    }

    public final String getId() {
        return this.id;
    }

    public final String getLanguageCode() {
        return (String) this.languageCode$delegate.getValue();
    }

    public final String getDisplayName() {
        return (String) this.displayName$delegate.getValue();
    }

    public final boolean isRegular() {
        return this instanceof RegularSubtitle;
    }

    public final boolean isIdPresent() {
        return this.idPresent;
    }
}
