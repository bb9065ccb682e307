/*
 * Base view model for a screen of actions. It owns five LiveData streams that views observe, plus
 * a BehaviorSubject that only subclasses can reach, and it leaves performAction to each subclass.
 * The nested types describe what the streams carry: ActionItem is the common shape,
 * PlaceholderAction is a disabled copy of an item's id, title and icon, and ActionWrapper is an
 * enabled item that overrides fields of another. Rating2 and TrailerData are value objects whose
 * equality covers all their fields. The four typed getters hand out the same objects as the
 * untyped ones, so a value posted through either is seen by observers of both.
 */
package app.actions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import navigation.NavDirections;

import io.reactivex.subjects.BehaviorSubject;

public abstract class ActionsViewModel extends ViewModel {
    private final MutableLiveData errors;
    private final MutableLiveData primaryActions;
    private final MutableLiveData ratingState;
    private final MutableLiveData secondaryActions;
    private final MutableLiveData trailerState;
    /**
     * Created at field initialisation, before the constructor body runs, so it already exists for
     * subclass code. As a BehaviorSubject it replays its latest item, if any, to each new
     * subscriber.
     */
    private final BehaviorSubject actionSubject = BehaviorSubject.create();

    /**
     * Every stream starts without a value, so getValue returns null and observers receive nothing
     * until a subclass sets one.
     */
    public ActionsViewModel() {
        this.primaryActions = new MutableLiveData();
        this.secondaryActions = new MutableLiveData();
        this.ratingState = new MutableLiveData();
        this.trailerState = new MutableLiveData();
        this.errors = new MutableLiveData();
    }

    /**
     * Protected and final: subclasses push into it or listen on it, while outside code cannot
     * reach it through this class.
     */
    protected final BehaviorSubject getActionSubject() {
        return this.actionSubject;
    }

    public final MutableLiveData getErrors() {
        return this.errors;
    }

    public final MutableLiveData getPrimaryActions() {
        return this.primaryActions;
    }

    public final MutableLiveData getRatingState() {
        return this.ratingState;
    }

    public final MutableLiveData getSecondaryActions() {
        return this.secondaryActions;
    }

    public final MutableLiveData getTrailerState() {
        return this.trailerState;
    }

    /**
     * The streams under the names the details screen reads them by: the secondary actions are its
     * action list, the trailer state holds the background images, and the errors carry the
     * trailer to play.
     */
    @SuppressWarnings("unchecked")
    public final MutableLiveData<java.util.List<ActionItem>> getActionItems() {
        // Returns the same object as getSecondaryActions. The cast is unchecked, so the element
        // type holds only if every writer using the raw getter stores a List of ActionItem.
        return this.secondaryActions;
    }

    @SuppressWarnings("unchecked")
    public final MutableLiveData<java.util.List<Rating2>> getRatings() {
        // Same object as getRatingState, so values written there must be lists of Rating2 for this
        // typed view to hold.
        return this.ratingState;
    }

    @SuppressWarnings("unchecked")
    public final MutableLiveData<com.selnolix.utils.CompositeImageRef> getImages() {
        return this.trailerState;
    }

    @SuppressWarnings("unchecked")
    public final MutableLiveData<TrailerData> getTrailer() {
        // Same object as getErrors: a TrailerData posted here also reaches observers of getErrors,
        // and anything set through getErrors must be a TrailerData for this typed view to hold.
        return this.errors;
    }

    /** Performs the action with no value. */
    public final boolean performAction(ActionItem actionItem) {
        // Because this overload passes null, every subclass implementation of the two-argument
        // form must accept a null value.
        return performAction(actionItem, null);
    }

    /**
     * Implemented by each concrete subclass. The value may be null, since both the one-argument
     * overload and the default bridge below can pass null.
     */
    public abstract boolean performAction(ActionItem actionItem, Object value);

    // Bit 2 of the mask means the value argument was omitted and defaults to null.
    public static boolean performAction$default(ActionsViewModel actionsViewModel, ActionItem actionItem, Object value, int mask, Object handler) {
        // Any non-null handler is rejected with UnsupportedOperationException before the mask is
        // read.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: performAction");
        }
        // Only bit 2 is tested. Example: mask 3 still replaces the value with null, while mask 0
        // or 1 passes the given value through unchanged.
        if ((mask & 2) != 0) {
            value = null;
        }
        return actionsViewModel.performAction(actionItem, value);
    }

    /**
     * Pairs a rating kind with an arbitrary non-null value. Equality and hashing cover both
     * fields, and toString prints it as Rating(type=..., value=...).
     */
    public static final class Rating2 {
        private final RatingType type;
        private final Object value;

        public enum RatingType {
            Rating,
            PgRating;

            /**
             * Built once when the enum class initialises, from values(). getEntries therefore
             * returns the same list on every call, in declaration order: Rating, then PgRating.
             */
            private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

            public static EnumEntries getEntries() {
                return $ENTRIES;
            }
        }

        /**
         * Both arguments are checked, so a null type or value throws here. As a result, the
         * getters and hashCode never see null.
         */
        public Rating2(RatingType ratingType, Object value) {
            Intrinsics.checkNotNullParameter(ratingType, "type");
            Intrinsics.checkNotNullParameter(value, "value");
            this.type = ratingType;
            this.value = value;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Rating2)) {
                return false;
            }
            Rating2 rating2 = (Rating2) obj;
            return this.type == rating2.type && Intrinsics.areEqual(this.value, rating2.value);
        }

        public final RatingType getType() {
            return this.type;
        }

        public final Object getValue() {
            return this.value;
        }

        public int hashCode() {
            // Consistent with equals, because the same type and equal values give the same hash.
            // The hash is the value's hash plus 31 times the type's hash.
            return this.value.hashCode() + (this.type.hashCode() * 31);
        }

        public String toString() {
            return "Rating(type=" + this.type + ", value=" + this.value + ")";
        }
    }

    /**
     * Stands in for an action by carrying only its id, title and icon, and always reports itself
     * as disabled.
     */
    public static final class PlaceholderAction implements ActionItem {
        private final String actionId;
        private final String actionTitle;
        private final boolean enabled;
        private final Integer iconResId;
        /**
         * Nothing in this class assigns position or progress, so both getters return null.
         */
        private Long position;
        private Integer progress;

        /**
         * Copies id, title and icon from the given item and drops its progress, position and
         * enabled flag. A source item with a null id or title fails the checks in the main
         * constructor.
         */
        public PlaceholderAction(ActionItem actionItem) {
            this(actionItem.getId(), actionItem.getTitle(), actionItem.getIconResId());
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PlaceholderAction)) {
                return false;
            }
            PlaceholderAction placeholderAction = (PlaceholderAction) obj;
            // Compares id, title and icon only. The remaining fields are fixed (disabled, null
            // position and progress), so they cannot differ between two instances.
            return Intrinsics.areEqual(this.actionId, placeholderAction.actionId) && Intrinsics.areEqual(this.actionTitle, placeholderAction.actionTitle) && Intrinsics.areEqual(this.iconResId, placeholderAction.iconResId);
        }

        @Override // app.actions.ActionsViewModel.ActionItem
        public boolean getEnabled() {
            return this.enabled;
        }

        @Override // app.actions.ActionsViewModel.ActionItem
        public Integer getIconResId() {
            return this.iconResId;
        }

        @Override // app.actions.ActionsViewModel.ActionItem
        public String getId() {
            return this.actionId;
        }

        @Override // app.actions.ActionsViewModel.ActionItem
        public Long getPosition() {
            return this.position;
        }

        @Override // app.actions.ActionsViewModel.ActionItem
        public Integer getProgress() {
            return this.progress;
        }

        @Override // app.actions.ActionsViewModel.ActionItem
        public String getTitle() {
            return this.actionTitle;
        }

        public int hashCode() {
            // Example: id "a" (hash 97), title "b" (hash 98) and no icon give (98 + 97*31) * 31 +
            // 0 = 96255.
            int hashCode = (this.actionTitle.hashCode() + (this.actionId.hashCode() * 31)) * 31;
            Integer icon = this.iconResId;
            return hashCode + (icon == null ? 0 : icon.hashCode());
        }

        public String toString() {
            return "ActionPlaceholder(id=" + this.actionId + ", title=" + this.actionTitle + ", iconResId=" + this.iconResId + ")";
        }

        /**
         * Main constructor. iconResId may be null, and enabled is set to false for every instance,
         * including those built by the copy constructor above.
         */
        public PlaceholderAction(String id, String title, Integer iconResId) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(title, "title");
            this.actionId = id;
            this.actionTitle = title;
            this.iconResId = iconResId;
            this.enabled = false;
        }
    }

    /**
     * Callbacks an action implementation can call: it can obtain a Context, request a refresh, and
     * bind navigation directions.
     */
    public interface ActionHost {
        Context getContext();

        void refresh();

        void bind(NavDirections view);
    }

    /**
     * Pairs a trailer id with a pin code. Both must be non-null, and both take part in equality
     * and hashing.
     */
    public static final class TrailerData {
        private final String pinCode;
        private final String trailerId;

        public TrailerData(String trailerId, String pinCode) {
            Intrinsics.checkNotNullParameter(trailerId, "trailerId");
            Intrinsics.checkNotNullParameter(pinCode, "pinCode");
            this.trailerId = trailerId;
            this.pinCode = pinCode;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TrailerData)) {
                return false;
            }
            TrailerData trailerData = (TrailerData) obj;
            return Intrinsics.areEqual(this.trailerId, trailerData.trailerId) && Intrinsics.areEqual(this.pinCode, trailerData.pinCode);
        }

        public final String getPinCode() {
            return this.pinCode;
        }

        public final String getTrailerId() {
            return this.trailerId;
        }

        public int hashCode() {
            return this.pinCode.hashCode() + (this.trailerId.hashCode() * 31);
        }

        public String toString() {
            return "TrailerData(trailerId=" + this.trailerId + ", pinCode=" + this.pinCode + ")";
        }
    }

    /**
     * Shape of each entry in the action lists. The boxed Integer and Long getters allow null for
     * no icon, no progress or no position. Both implementations here reject a null id or title at
     * construction.
     */
    public interface ActionItem {
        boolean getEnabled();

        Integer getIconResId();

        String getId();

        Long getPosition();

        Integer getProgress();

        String getTitle();
    }

    /**
     * An enabled action that keeps a reference to another item while carrying its own id, title,
     * progress, position and icon.
     */
    public static final class ActionWrapper implements ActionItem {
        private final ActionItem action;
        private final String actionId;
        private final String actionTitle;
        private final boolean enabled;
        private final Integer iconResId;
        private final Long position;
        private final Integer progress;

        public ActionWrapper(ActionItem action, String id, String title, Integer progress, Long position, Integer iconResId) {
            Intrinsics.checkNotNullParameter(action, "action");
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(title, "title");
            this.action = action;
            this.actionId = id;
            this.actionTitle = title;
            this.progress = progress;
            this.position = position;
            this.iconResId = iconResId;
            // Always true for a wrapper, in contrast with PlaceholderAction, whose flag is always
            // false.
            this.enabled = true;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ActionWrapper)) {
                return false;
            }
            ActionWrapper actionWrapper = (ActionWrapper) obj;
            // Equality includes the wrapped action, so two wrappers with identical displayed
            // fields but different inner actions are not equal.
            return Intrinsics.areEqual(this.action, actionWrapper.action) && Intrinsics.areEqual(this.actionId, actionWrapper.actionId) && Intrinsics.areEqual(this.actionTitle, actionWrapper.actionTitle) && Intrinsics.areEqual(this.progress, actionWrapper.progress) && Intrinsics.areEqual(this.position, actionWrapper.position) && Intrinsics.areEqual(this.iconResId, actionWrapper.iconResId);
        }

        public final ActionItem getAction() {
            return this.action;
        }

        @Override // app.actions.ActionsViewModel.ActionItem
        public boolean getEnabled() {
            return this.enabled;
        }

        @Override // app.actions.ActionsViewModel.ActionItem
        public Integer getIconResId() {
            return this.iconResId;
        }

        @Override // app.actions.ActionsViewModel.ActionItem
        public String getId() {
            return this.actionId;
        }

        @Override // app.actions.ActionsViewModel.ActionItem
        public Long getPosition() {
            return this.position;
        }

        @Override // app.actions.ActionsViewModel.ActionItem
        public Integer getProgress() {
            return this.progress;
        }

        @Override // app.actions.ActionsViewModel.ActionItem
        public String getTitle() {
            return this.actionTitle;
        }

        public int hashCode() {
            // Folds action, id, title, progress, position and icon in that order, multiplying by
            // 31 between steps and counting a null boxed field as 0. These are the same fields
            // that equals compares.
            int hashCode = (this.actionTitle.hashCode() + ((this.actionId.hashCode() + (this.action.hashCode() * 31)) * 31)) * 31;
            Integer progress = this.progress;
            int hashCode2 = (hashCode + (progress == null ? 0 : progress.hashCode())) * 31;
            Long position = this.position;
            int hashCode3 = (hashCode2 + (position == null ? 0 : position.hashCode())) * 31;
            Integer icon = this.iconResId;
            return hashCode3 + (icon != null ? icon.hashCode() : 0);
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("ActionWrapper(action=");
            sb.append(this.action);
            sb.append(", id=");
            sb.append(this.actionId);
            sb.append(", title=");
            sb.append(this.actionTitle);
            sb.append(", progress=");
            sb.append(this.progress);
            sb.append(", position=");
            sb.append(this.position);
            sb.append(", iconResId=");
            sb.append(this.iconResId);
            sb.append(")");
            return sb.toString();
        }

        // Fields whose bit is set in the mask are taken from the wrapped action.
        public ActionWrapper(ActionItem actionItem, String id, String title, Integer progress, Long position, Integer iconResId, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            // Example: mask 6 (bits 2 and 4) takes id and title from actionItem and uses the
            // passed progress, position and icon, while mask 62 copies all five from actionItem.
            // Bit 1 is never tested, so the wrapped action itself is always the argument given.
            this(actionItem, (mask & 2) != 0 ? actionItem.getId() : id, (mask & 4) != 0 ? actionItem.getTitle() : title, (mask & 8) != 0 ? actionItem.getProgress() : progress, (mask & 16) != 0 ? actionItem.getPosition() : position, (mask & 32) != 0 ? actionItem.getIconResId() : iconResId);
        }
    }
}
