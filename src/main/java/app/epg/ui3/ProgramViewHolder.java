/*
 * Binds EPG stripe items to a card showing the channel logo, channel name, a subtitle, a row of
 * short detail attributes and an optional progress bar. onBind fills each part from an
 * EpgStripeItem's channel, asset and status, and onItemCleared resets the same parts so a recycled
 * holder shows nothing of its previous item. Attribute views go into an optional container that
 * addAttributeView shows and clearAttributes hides, so the container is visible only while it
 * holds views. The progress bar's times come from one of three cases chosen in onBind, and its
 * visibility follows what the bar reports for them.
 */
package app.epg.ui3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.attrs.DrawableIds;
import app.attrs.LayoutIds;
import app.attrs.StringIds;
import app.attrs.ViewIds;
import app.clock.TimeSync;
import app.common.Evaluators;
import app.details.AssetDetailsProvider;
import app.details.DetailRow;
import app.details.DetailsLevel;
import app.details.DrawableAttribute;
import app.details.EpgAssetExtra;
import app.epg12.EpgAssetUtils;
import app.epg12.ProgramStatus;
import app.ext.DimensionKt;
import app.ext.ResourceKt;
import app.ext.ViewKt;
import app.image.ImageLoader;
import app.stripe7.RichHolder;
import app.transform.RoundedCornersTransform;
import app.ui.border.BorderDrawable;
import app.widget.AttributeView;
import com.selnolix.model.epg.ChannelType;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.utils.CompositeImageRef;
import com.selnolix.v2.views.TimeProgressBar;
import com.selnolix.views.stripe.StripeItem;
import image.crop.ScaleMode;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import paging.stripe.ItemAdapter;

import java.util.Iterator;

public final class ProgramViewHolder extends RichHolder {

    private BorderDrawable borderDrawable;

    private final ImageView iconView;

    @NotNull
    private final TextView titleView;

    @Nullable
    private final TextView subtitleView;

    @Nullable
    private final LinearLayout attributeContainer;

    @Nullable
    private final TimeProgressBar progressBar;

    /**
     * The image and title views are required: the not-null checks throw if the inflated layout
     * lacks them. Subtitle, attributes and progress stay null when absent, and every use of them
     * checks for that.
     */
    public ProgramViewHolder(ItemAdapter factory, @NotNull ViewGroup parent, int viewType) {
        super(factory, parent, viewType, 0L, 0L, 24, null);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View imageView = this.getView().findViewById(ViewIds.image);
        Intrinsics.checkNotNullExpressionValue(imageView, "findViewById(...)");
        this.iconView = (ImageView)imageView;
        View textView = this.getView().findViewById(ViewIds.title);
        Intrinsics.checkNotNullExpressionValue(textView, "findViewById(...)");
        this.titleView = (TextView)textView;
        this.subtitleView = (TextView)this.getView().findViewById(ViewIds.subtitle);
        this.attributeContainer = (LinearLayout)this.getView().findViewById(ViewIds.attributes);
        this.progressBar = (TimeProgressBar)this.getView().findViewById(ViewIds.progress);
    }

    // Uses index -1 (append) when bit 2 of the mask is set
    public static void addAttribute$default(ProgramViewHolder holder, DetailRow attribute, int index, int mask, Object marker) {
        // onBind passes 0 with mask 2, so its rows end up at index -1, which ViewGroup.addView
        // treats as append, keeping the provider's row order.
        if ((mask & 2) != 0) {
            index = -1;
        }

        holder.addAttribute(attribute, index);
    }

    @Override
    protected void onAlphaChanged(float alpha) {
        super.onAlphaChanged(alpha);
        // Only a present, visible bar follows the holder's alpha; its value comes from the shared
        // float evaluator given the alpha and the range 1 to 0.
        if (this.progressBar != null && ViewKt.isVisible((View)this.progressBar)) {
            float evaluated = ((Number)Evaluators.floatEvaluator.evaluate(alpha, 1.0F, 0.0F)).floatValue();
            this.progressBar.setAlpha(evaluated);
        }

    }

    @Override
    protected void onItemCleared(@NotNull StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onItemCleared(stripeItem);
        // Releases the logo from the image loader before blanking it, then empties attributes and
        // texts and hides the bar, covering everything onBind sets.
        ImageLoader.INSTANCE.clearView(this.iconView);
        this.clearAttributes();
        this.titleView.setText((CharSequence)null);
        if (this.subtitleView != null) {
            this.subtitleView.setText((CharSequence)null);
        }

        if (this.progressBar != null) {
            ViewKt.setVisibleOrGone((View)this.progressBar, false);
        }

        this.iconView.setImageDrawable(null);
    }

    @Override
    @Nullable
    protected BorderDrawable getBackgroundDrawable() {
        return this.borderDrawable;
    }

    protected final void addAttribute(@NotNull DetailRow attribute, int index) {
        Intrinsics.checkNotNullParameter(attribute, "attribute");
        Context context = this.getView().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Each row gets a fresh AttributeView in the attribute style; DrawableAttribute rows also
        // get their icon with its tint list, other rows only text.
        AttributeView attributeView = new AttributeView(context, (AttributeSet)null, LayoutIds.attributeStyle);
        attributeView.setShowDividers(2);
        attributeView.setDividerDrawable(ResourceKt.getDrawable(DrawableIds.attributeDivider));
        attributeView.setText(attribute.getText());
        if (attribute instanceof DrawableAttribute) {
            DrawableAttribute drawableAttribute = (DrawableAttribute)attribute;
            attributeView.setIcon(drawableAttribute.getDrawable(), drawableAttribute.getTintList());
        }

        this.addAttributeView((View)attributeView, index);
    }

    protected final void addAttributeView(@NotNull View view, int index) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Without a container the view is dropped; otherwise each addition makes the container
        // visible again, undoing the GONE set by clearAttributes.
        if (this.attributeContainer != null) {
            this.attributeContainer.addView(view, index);
        }

        if (this.attributeContainer != null) {
            this.attributeContainer.setVisibility(View.VISIBLE);
        }

    }

    protected final void clearAttributes() {
        if (this.attributeContainer != null) {
            this.attributeContainer.removeAllViews();
        }

        if (this.attributeContainer != null) {
            // GONE rather than only emptied, so a holder with no attributes takes no layout space
            // for the row.
            this.attributeContainer.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onBind(@NotNull StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        super.onBind(stripeItem);
        // Other item types get only the base binding; this holder's own views are left untouched.
        if (!(stripeItem instanceof EpgStripeItem)) {
            return;
        }

        EpgChannel channel = ((EpgStripeItem)stripeItem).getChannel();
        EpgAsset asset = ((EpgStripeItem)stripeItem).getAsset();
        // The same extra, built from the item's status, feeds both the Short detail rows and the
        // subtitle.
        EpgAssetExtra extra = new EpgAssetExtra(((EpgStripeItem)stripeItem).getStatus());
        Iterator rows = AssetDetailsProvider.INSTANCE.getDetailRows(asset, extra, DetailsLevel.Short).iterator();

        while(rows.hasNext()) {
            DetailRow detailRow = (DetailRow)rows.next();
            addAttribute$default(this, detailRow, 0, 2, null);
        }

        if (this.subtitleView != null) {
            String subtitle;
            // Radio channels show a fixed string instead of the asset's subtitle.
            if (channel.getType() == ChannelType.Radio) {
                subtitle = ResourceKt.getString3(StringIds.radio);
            } else {
                subtitle = AssetDetailsProvider.getSubtitle$default(AssetDetailsProvider.INSTANCE, asset, extra, null, 4, null);
            }

            this.subtitleView.setText((CharSequence)subtitle);
        }

        this.titleView.setText((CharSequence)channel.getName());
        Triple timeTriple;
        // With a positive offset on a Teleteka item whose asset has a Teleteka duration, the bar
        // runs from 0 to that duration at the offset: duration 3600000 and offset 900000 sit a
        // quarter in. Any other positive offset takes current as start plus offset: start 1000,
        // end 5000, offset 1000 gives 2000. Without offset, catch-up assets use adjusted times
        // against synced now; the rest pass -1 for all three.
        if (((EpgStripeItem)stripeItem).getOffset() > 0L) {
            if (((EpgStripeItem)stripeItem).getStatus() == ProgramStatus.Teleteka && asset.getExtra().getTeletekaDuration() > 0L) {
                timeTriple = new Triple(0L, asset.getExtra().getTeletekaDuration(), ((EpgStripeItem)stripeItem).getOffset());
            } else {
                timeTriple = new Triple(asset.getStartTime(), asset.getRawEndTime(), asset.getStartTime() + ((EpgStripeItem)stripeItem).getOffset());
            }
        } else if (EpgAssetUtils.isCatchupSupported(asset)) {
            timeTriple = new Triple(asset.getAdjustedStart(), asset.getAdjustedEnd(), TimeSync.Companion.getInstance().getCurrentTime());
        } else {
            timeTriple = new Triple(-1L, -1L, -1L);
        }

        long start = ((Number)timeTriple.component1()).longValue();
        long end = ((Number)timeTriple.component2()).longValue();
        long current = ((Number)timeTriple.component3()).longValue();
        // updateProgress's result decides visibility; an absent bar counts as not visible.
        boolean visible = this.progressBar != null && this.progressBar.updateProgress(start, end, current);
        if (this.progressBar != null) {
            ViewKt.setVisibleOrGone((View)this.progressBar, visible);
        }

        ImageLoader imageLoader = ImageLoader.INSTANCE;
        // Clears the view's earlier request before loading this channel's thumbnail, labelled with
        // the channel title, centred inside with 4 dp rounded corners; a null thumbnail fails the
        // not-null check.
        imageLoader.clearView(this.iconView);
        CompositeImageRef.Companion refFactory = CompositeImageRef.Companion;
        String thumbnail = ((EpgStripeItem)stripeItem).getChannel().getThumbnail();
        Intrinsics.checkNotNullExpressionValue(thumbnail, "<get-thumbnail>(...)");
        imageLoader.load(CompositeImageRef.Companion.createFromUrl(thumbnail, ((EpgStripeItem)stripeItem).getChannel().getTitle(), null, null, null, -1L, -1L)).scaleMode(ScaleMode.CenterInside).transform(new RoundedCornersTransform(DimensionKt.dpToPx(4))).into(this.iconView);
    }
}
