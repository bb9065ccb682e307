/*
 * Models one VOD service as a stripe card: it keeps the service info, forwards the display text,
 * image URLs and drawables to RichItem, and reports the service's tag code as its id. The second
 * constructor nulls out the arguments picked by a bitmask and then delegates to the first.
 */
package app.details3;

import android.graphics.drawable.Drawable;

import app.stripe7.RichItem;

import com.selnolix.model.vod.service.info.VodServiceInfo;

import paging.stripe.ItemAdapter;

public abstract class VodServiceCard extends RichItem {
    private final VodServiceInfo serviceInfo;
    private final String serviceName;

    public VodServiceCard(ItemAdapter itemAdapter, VodServiceInfo vodServiceInfo, String title, String subtitle, String description, String imageUrl, String backgroundUrl, String logoUrl, Drawable icon, Drawable badge) {
        super(itemAdapter, title, subtitle, description, null, imageUrl, backgroundUrl, logoUrl, icon, badge, null, null, 3088, null);
        this.serviceInfo = vodServiceInfo;
        // The id is fixed at construction, so two cards for services with the same tag code share
        // an id.
        this.serviceName = vodServiceInfo.getServiceTagCode();
    }

    /** The form with defaults: each argument that mask marks is left out (null); bit 0 is the adapter. */
    public VodServiceCard(ItemAdapter itemAdapter, VodServiceInfo vodServiceInfo, String title, String subtitle, String description, String imageUrl, String backgroundUrl, String logoUrl, Drawable icon, Drawable badge, int mask, Object marker) {
        // Bits 4 to 512 map, in order, to title, subtitle, description, imageUrl, backgroundUrl,
        // logoUrl, icon and badge. For example, mask 12 (4|8) drops only the title and subtitle.
        // The adapter and service info are passed through whatever the mask holds.
        this(itemAdapter, vodServiceInfo, (mask & 4) != 0 ? null : title, (mask & 8) != 0 ? null : subtitle, (mask & 16) != 0 ? null : description,
                (mask & 32) != 0 ? null : imageUrl, (mask & 64) != 0 ? null : backgroundUrl, (mask & 128) != 0 ? null : logoUrl,
                (mask & 256) != 0 ? null : icon, (mask & 512) != 0 ? null : badge);
    }

    public final VodServiceInfo getServiceInfo() {
        return this.serviceInfo;
    }

    @Override
    public String getId() {
        return this.serviceName;
    }
}
