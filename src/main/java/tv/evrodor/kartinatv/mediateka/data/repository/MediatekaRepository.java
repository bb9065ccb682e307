package tv.evrodor.kartinatv.mediateka.data.repository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.JsonElementKt;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.base.dto.VodService;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.core.data.repository.BlockLoader;
import tv.evrodor.kartinatv.home.db.Block;
import tv.evrodor.kartinatv.home.db.BlockItem;
import tv.evrodor.kartinatv.home.db.PromoItem;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaCategory;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaInfo;

/**
 * The operator's catalogue (mediateka) at the middleware: its service, its categories and their
 * items, and the account's marked items (promos): the list, and marking or unmarking an item,
 * which answers with the list as it is then.
 */
public class MediatekaRepository implements BlockLoader {
    private final ContentRepository repository;

    public MediatekaRepository(ContentRepository repository) {
        this.repository = repository;
    }

    public Flow<List<PromoItem>> getPromos(String promoType) {
        return FlowKt.flow((collector, continuation) -> collector.emit(promos(), continuation));
    }

    public Flow<List<PromoItem>> togglePromo(BlockItem item, boolean enabled, String promoType) {
        return FlowKt.flow((collector, continuation) -> {
            // The item's own link names its service and id: v3/vod/<service>/asset/<id>.
            String[] self = item.getLinks().getSelf().getPath().split("/");
            try {
                repository.call(enabled ? "POST" : "DELETE", "v3/favorites/" + self[2] + "/" + self[4]);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return collector.emit(promos(), continuation);
        });
    }

    /** The marked items, as the provider screens load them. */
    public Flow<List<PromoItem>> loadPromoItems(String promo) {
        return getPromos(promo);
    }

    /** Marks or unmarks an item, as the provider screens do. */
    public Flow<List<PromoItem>> updateBlockItem(BlockItem item, boolean enabled, String promo) {
        return togglePromo(item, enabled, promo);
    }

    /** The operator's catalogue service. */
    public Flow<ApiResponse<VodService>> loadService(String promoType) {
        return FlowKt.flow((collector, continuation) -> {
            ApiResponse<VodService> response;
            try {
                response = new ApiResponse<>(ContentRepository.JSON.decodeFromJsonElement(VodService.$serializer.INSTANCE,
                        repository.get("v3/mediateka").get("service")), null);
            } catch (IOException | RuntimeException e) {
                response = new ApiResponse<>(null, e);
            }
            return collector.emit(response, continuation);
        });
    }

    /** The marked items, as the details screen loads them (by the content type). */
    public Flow<List<PromoItem>> getPromoItems(String type) {
        return getPromos(type);
    }

    /** The operator's catalogue service, as the details screen asks for it. */
    public Flow<ApiResponse<VodService>> getVodService(String promoType) {
        return loadService(promoType);
    }

    /** An item's details, fetched by the item's link (v3/vod/<service>/asset/<id>). */
    public MediatekaInfo loadInfo(String url) throws IOException {
        return ContentRepository.JSON.decodeFromJsonElement(MediatekaInfo.$serializer.INSTANCE, repository.get(url));
    }

    /** The stream address that a play link (path) answers. */
    public String loadUrl(String path) throws IOException {
        return JsonElementKt.getJsonPrimitive(repository.get(path).get("url")).getContent();
    }

    /**
     * Tells the middleware how far a partner service's item was watched (seconds); the answer, or
     * the failure, as a response.
     */
    public Flow<ApiResponse<Message>> sendVodNotification(String serviceType, String contentId, long timeMarker) {
        return FlowKt.flow((collector, continuation) -> {
            ApiResponse<Message> response;
            try {
                response = new ApiResponse<>(ContentRepository.JSON.decodeFromJsonElement(Message.$serializer.INSTANCE,
                        repository.call("POST", "v3/vod/" + serviceType + "/asset/" + contentId + "/position", "position", String.valueOf(timeMarker))), null);
            } catch (IOException | RuntimeException e) {
                response = new ApiResponse<>(null, e);
            }
            return collector.emit(response, continuation);
        });
    }

    /** The catalogue's categories, in their order. */
    public List<MediatekaCategory> loadCategories(String promo) throws IOException {
        return ContentRepository.JSON.decodeFromJsonElement(BuiltinSerializersKt.ListSerializer(MediatekaCategory.$serializer.INSTANCE),
                repository.get("v3/mediateka").get("categories"));
    }

    /** A category's collections: the category's own items, as one row. */
    public List<Block> loadCollections(MediatekaCategory category) {
        List<Block> blocks = new ArrayList<>();
        blocks.add(new Block(String.valueOf(category.getId()), category.getTitle(), "list", category.getUrl(), new ArrayList<>()));
        return blocks;
    }

    /** The row with its items, fetched by the row's link. */
    public Block loadBlock(Block block) throws IOException {
        return repository.loadBlock(block);
    }

    private List<PromoItem> promos() {
        try {
            List<PromoItem> promos = new ArrayList<>();
            for (BlockItem item : ContentRepository.JSON.decodeFromJsonElement(BuiltinSerializersKt.ListSerializer(BlockItem.$serializer.INSTANCE),
                    repository.get("v3/favorites/services/list").get("items"))) {
                promos.add(new PromoItem(item));
            }
            return promos;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
