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
        // vodServiceInfo must not be null. Its tag code is read once here, and getTagCode returns
        // this stored value instead of reading serviceInfo again.
        this.serviceName = vodServiceInfo.getServiceTagCode();
    }

    public final VodServiceInfo getServiceInfo() {
        return this.serviceInfo;
    }

    @Override
    public String getTagCode() {
        return this.serviceName;
    }
}
