/*
 * Turns a list of viewed-status records into a Single list of (status, asset) pairs. It runs
 * AssetStatusMapper on each record and collects what comes back.
 */
package app.vod.browse;

import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.SingleSource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class ItemListFlattener extends Lambda implements Function1 {
    public static final ItemListFlattener INSTANCE = new ItemListFlattener();

    ItemListFlattener() {
        super(1);
    }

    private static final MaybeSource invokeSwitch(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (MaybeSource) mapper.invoke(value);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return flattenItems((List) obj);
    }

    public final SingleSource flattenItems(List list) {
        Intrinsics.checkNotNullParameter(list, "it");

        Observable itemList = Observable.fromIterable(list);
        AssetStatusMapper assetStatusMapper = AssetStatusMapper.INSTANCE;


        // flatMapMaybe subscribes to all lookups and merges them. As a result, records whose asset
        // is missing or fails are left out, and the output follows completion order rather than
        // input order. An empty input list gives an empty list.
        return itemList.flatMapMaybe(o -> invokeSwitch(assetStatusMapper, o)).toList();
    }
}
