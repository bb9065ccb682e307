package app.pellelix;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.SingleSource;

import com.selnolix.model.vod.VodAsset;

import service.actions.DisabledActionsService;

/**
 * Looks up disabled actions for an asset from its service, its id and its type.
 */
final class VodStreamMapper extends Lambda implements Function1 {
    public static final VodStreamMapper instance = new VodStreamMapper();

    VodStreamMapper() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return invoke((VodAsset) obj);
    }

    public final SingleSource invoke(VodAsset data) {
        Intrinsics.checkNotNullParameter(data, "data");
        DisabledActionsService actionsService = DisabledActionsService.INSTANCE;
        // Looked up by the asset's service, id and type, as the VOD player's menu does.
        String serviceId = data.getServiceTag().getValue();
        String streamId = data.getId();
        // The Kotlin null check makes an asset with a null id throw here.
        Intrinsics.checkNotNullExpressionValue(streamId, "<get-id>(...)");
        return actionsService.getDisabledActions(serviceId, streamId, data.getAssetType());
    }
}
