package app.base3;

import Pb.t_2;

import Pb.v_2;

import com.selnolix.model.vod.service.info.VodServiceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ActiveServiceFilter extends v_2 implements Ob.l_2 {
    public static final ActiveServiceFilter instance = new ActiveServiceFilter();
    ActiveServiceFilter() {
        super(1);
    }

    @Override
    public Object a(Object obj) {
        return filterAvailable((List) obj);
    }

    /**
     * Returns a new list of the available services in their original order, leaving the input
     * unchanged. An empty input gives an empty list, and an element that is not a VodServiceInfo
     * throws ClassCastException.
     */
    public final List filterAvailable(List list) {
        t_2.e(list, "it");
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
