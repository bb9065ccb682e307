/*
 * Keeps only the VodServiceInfo entries whose isAvailable() returns true, packaged as a
 * one-argument function with a single shared instance.
 */
package app.base3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import com.selnolix.model.vod.service.info.VodServiceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function1;

final class ActiveServiceFilter extends Lambda implements Function1 {
    public static final ActiveServiceFilter instance = new ActiveServiceFilter();
    ActiveServiceFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object services) {
        return filterAvailable((List) services);
    }

    /**
     * Builds a new ArrayList in the input's iteration order and leaves the input untouched. An
     * empty list gives an empty result. A null argument fails the parameter check, and any element
     * that is not a VodServiceInfo throws on the cast.
     */
    public final List filterAvailable(List list) {
        Intrinsics.checkNotNullParameter(list, "it");
        ArrayList result = new ArrayList();

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (((VodServiceInfo) next).isAvailable()) {
                result.add(next);
            }
        }
        return result;
    }    
}
