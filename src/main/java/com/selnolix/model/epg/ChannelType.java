/*
 * Lists the kinds of EPG channel and parses stored names back into them, falling back to Regular
 * for any name that matches none.
 */
package com.selnolix.model.epg;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ChannelType {
    Regular,
    Teleteka,
    Radio;

    /**
     * Holds the values() array, built by ChannelTypeValues on first use and then reused by parse,
     * so a lookup does not copy the array each time.
     */
    private static final Lazy valuesDelegate = LazyKt.lazy(ChannelTypeValues.instance);

    public static EnumEntries<ChannelType> getEntries() {
        return entries;
    }

    public static final ChannelTypeCompanion Companion = new ChannelTypeCompanion(null);

    private static final EnumEntries<ChannelType> entries = EnumEntriesKt.enumEntries(values());

    public static final class ChannelTypeCompanion {
        public ChannelTypeCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         *
         * @param name - ChannelType name, compared ignoring case
         * @return if present - matching ChannelType, otherwise - Regular
         */
        public final ChannelType parse(String name) {
            // A null name matches nothing, since equalsIgnoreCase returns false for null, so it
            // yields Regular like any unknown name. "radio" matches Radio.
            for (ChannelType current:
            getValues()) {
                if (current.name().equalsIgnoreCase(name)){
                    return current;
                }
            }
            return ChannelType.Regular;
        }

        private ChannelType[] getValues(){
            return (ChannelType[]) valuesDelegate.getValue();
        }

        private ChannelTypeCompanion() {}
    }
}
