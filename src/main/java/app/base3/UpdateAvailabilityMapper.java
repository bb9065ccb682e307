package app.base3;

import Pb.t_2;

import Pb.v_2;

import com.selnolix.model.update.UpdateData;

final class UpdateAvailabilityMapper extends v_2 implements Ob.l_2 {

    /**
     * The mapper holds no state, so one shared instance is used.
     */
    public static final UpdateAvailabilityMapper instance = new UpdateAvailabilityMapper();
    UpdateAvailabilityMapper() {
        super(1);
    }

    @Override
    public Object a(Object obj) {
        return map((UpdateData) obj);
    }

    public final Boolean map(UpdateData updateData) {
        t_2.e(updateData, "it");
        // True exactly when the update data carries a download URL.
        return updateData.hasDownloadUrl();
    }
}
