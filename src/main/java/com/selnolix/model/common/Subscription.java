/*
 * Carries a subscription id and a dynamic value through a Parcel. DEFAULT is one shared instance
 * made by the package-private constructor, so both of its fields are null.
 */
package com.selnolix.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnolix.utils.flavor_value.ParcelableDynamicValue;

public class Subscription implements Parcelable {

    String subscriptionId;
    ParcelableDynamicValue dynamicValue;

    public static final Subscription DEFAULT = new SubscriptionHolder().getSubscription();

    private Subscription(Parcel i) {
        subscriptionId = i.readString();

        // The class's own loader is passed so the nested Parcelable class can be resolved. A null
        // read is then replaced, so an unparcelled instance, unlike one from the default
        // constructor, always has a dynamic value.
        dynamicValue = i.readParcelable(getClass().getClassLoader());
        if (dynamicValue == null) {
            dynamicValue = new ParcelableDynamicValue();
        }
    }

    Subscription() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints only the id; the dynamic value is left out.
        return
                "Subscription{" +
                "mId='" + subscriptionId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel o, int flags) {
        o.writeString(subscriptionId);
        o.writeParcelable(dynamicValue, flags);
    }

    public static final Creator<Subscription> CREATOR =
            new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel i) {
            return new Subscription(i);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
