/*
 * Stripe item that carries a VodProfile; VodStripeViewHolder.onBind reads its name and icon and
 * skips items of any other type.
 */
package vod.stripe;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.NonNull;

import com.selnolix.model.vod.VodProfile;
import com.selnolix.views.stripe.StripeItem;

import paging.stripe.ItemAdapter;

public abstract class VodStripeItem extends StripeItem {

    @NonNull
    private final VodProfile profile;

    public VodStripeItem(@NonNull ItemAdapter factory, @NonNull VodProfile profile) {
        super(factory);
        // The null checks run after the super call, which has already received the factory.
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(profile, "profile");
        this.profile = profile;
    }

    public final VodProfile getProfile() {
        return this.profile;
    }
}
