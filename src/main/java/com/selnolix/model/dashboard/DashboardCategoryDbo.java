/*
 * Holds one dashboard category as cached: its display fields, a cache priority and the commands
 * that fetch its items. toDashboardCategory turns it into a DashboardCategory. The nested
 * DashboardExtra pairs a V1 and a V2 fetch command, works out once whether either of them is
 * valid, and picks which one to run. Each pair of accessors, getPriority/getState and
 * getCategoryType/getType with their setters, reads and writes the same field, so a change through
 * either name changes both.
 */
package com.selnolix.model.dashboard;

import app.base2.CachePriority;
import app.base2.Prioritized;
import app.dbo.CommandDbo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DashboardCategoryDbo implements Prioritized {
    private long lastUpdated;
    private CachePriority priority = CachePriority.None;
    private String title = "";
    /**
     * Starts at -1 until setPosition is called, and toDashboardCategory passes it through
     * unchanged.
     */
    private int position = -1;
    private String subtitle = "";
    /**
     * Defaults to the shared empty extra, whose two commands are CommandDbo defaults rather than
     * null.
     */
    private DashboardExtra fetchCommands = DashboardExtra.factory.getEmpty();
    private DashboardCategory.Type categoryType = DashboardCategory.Type.Ordinary.INSTANCE;

    /**
     * Copies only title, position, subtitle and type; lastUpdated, priority and the fetch commands
     * stay on this object.
     */
    public final DashboardCategory toDashboardCategory() {
        return new DashboardCategory(title, position, subtitle, categoryType);
    }

    public final long getLastUpdated() {
        return lastUpdated;
    }

    public final DashboardExtra getFetchCommands() {
        return fetchCommands;
    }

    public final String getTitle() {
        return title;
    }

    public final int getPosition() {
        return position;
    }

    public final DashboardCategory.Type getCategoryType() {
        return categoryType;
    }

    public final void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final void setFetchCommands(DashboardExtra fetchCommands) {
        this.fetchCommands = fetchCommands;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public CachePriority getPriority() {
        return priority;
    }

    public void setPriority(CachePriority priority) {
        this.priority = priority;
    }

    public final void setCategoryType(DashboardCategory.Type categoryType) {
        this.categoryType = categoryType;
    }

    // The names the category stores use for the priority, subtitle and category type.
    public CachePriority getState() {
        return priority;
    }

    public void setState(CachePriority state) {
        this.priority = state;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final DashboardCategory.Type getType() {
        return categoryType;
    }

    public final void setType(DashboardCategory.Type type) {
        this.categoryType = type;
    }

    public static final class DashboardExtra {
        public static final ExtraFactory factory = new ExtraFactory(null);
        /**
         * The mask 3 sets bits 1 and 2, so the defaults constructor replaces both null arguments
         * with CommandDbo.Companion.getDefault(). This one instance is shared by every caller of
         * getEmpty.
         */
        private static final DashboardExtra EMPTY = new DashboardExtra(null, null, 3, null);
        private final CommandDbo itemsFetchCommand;
        private final CommandDbo itemsFetchCommandV2;
        private final boolean loadable;

        public DashboardExtra(CommandDbo itemsFetchCommand, CommandDbo itemsFetchCommandV2) {
            this.itemsFetchCommand = itemsFetchCommand;
            this.itemsFetchCommandV2 = itemsFetchCommandV2;
            // Computed once here from both commands, so both must be non-null. loadable is true
            // when either command reports itself valid, and it cannot change later because the
            // command fields are final.
            loadable = itemsFetchCommand.isValid() || itemsFetchCommandV2.isValid();
        }

        public static final DashboardExtra emptyInstance() {
            return EMPTY;
        }

        public final CommandDbo getItemsFetchCommand() {
            return itemsFetchCommand;
        }

        public final boolean getLoadable() {
            return loadable;
        }

        public final boolean isLoadable() {
            return loadable;
        }

        // Prefers a valid V2 command, then a valid V1 command, else null.
        public final CommandDbo pickFetchCommand() {
            CommandDbo command = itemsFetchCommandV2;
            // Example: with V2 invalid and V1 valid, command becomes null here and the next block
            // returns V1. With both invalid, the method returns null.
            if (!command.isValid()) {
                command = null;
            }
            if (command == null) {
                command = itemsFetchCommand;
                if (!command.isValid()) {
                    return null;
                }
            }
            return command;
        }

        public DashboardExtra(CommandDbo itemsFetchCommand, CommandDbo itemsFetchCommandV2, int defaults,
                DefaultConstructorMarker marker) {
            // Bit 1 of defaults replaces the first command with the CommandDbo default and bit 2
            // replaces the second; an argument whose bit is clear is kept as given.
            this((defaults & 1) != 0 ? CommandDbo.Companion.getDefault() : itemsFetchCommand,
                    (defaults & 2) != 0 ? CommandDbo.Companion.getDefault() : itemsFetchCommandV2);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DashboardExtra)) {
                return false;
            }
            DashboardExtra other = (DashboardExtra) o;
            // Only the two commands are compared; loadable is derived from them, so it needs no
            // separate check.
            if (!Intrinsics.areEqual(itemsFetchCommand, other.itemsFetchCommand)) {
                return false;
            }
            if (!Intrinsics.areEqual(itemsFetchCommandV2, other.itemsFetchCommandV2)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Agrees with equals by using only the two commands, and both must be non-null here.
            return itemsFetchCommand.hashCode() * 31 + itemsFetchCommandV2.hashCode();
        }

        @Override
        public String toString() {
            return "Extra(itemsFetchCommand=" + itemsFetchCommand + ", itemsFetchCommandV2=" + itemsFetchCommandV2
                    + ")";
        }

        /**
         * Gives access to the shared empty extra through the public factory field. The public
         * constructor ignores its marker argument and forwards to the private one.
         */
        public static final class ExtraFactory {
            public ExtraFactory(DefaultConstructorMarker marker) {
                this();
            }

            public final DashboardExtra getEmpty() {
                return DashboardExtra.emptyInstance();
            }

            private ExtraFactory() {}
        }
    }
}
