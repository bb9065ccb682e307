/*
 * A Kotlin lambda that ProfilesFetcher builds anew for each load, holding the service and profile
 * list. Its map step then calls it with the VodProfile the service reports, or with VodProfile's
 * empty value when the service reports none.
 */
package app.vod.browse;

import app.vod.browse.VodHomeViewModel.ProfilesData;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.vod.VodProfile;
import com.selnolix.model.vod.service.CmsVodServiceTag;

// Builds ProfilesData from the captured service tag, the profile list
// and the current profile.
final class ProfileInfoMapper extends Lambda implements Function1 {
    final CmsVodServiceTag service;
    final List profiles;

    ProfileInfoMapper(CmsVodServiceTag service, List profiles) {
        super(1);
        this.service = service;
        this.profiles = profiles;
    }

    @Override  // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        return toProfileInfo((VodProfile) p1);
    }

    public final ProfilesData toProfileInfo(VodProfile profile) {
        Intrinsics.checkNotNullParameter(profile, "it");

        // The Companion is read and discarded. Its only effect is that ProfilesData's class is
        // initialized.
        ProfilesData.Companion unused = ProfilesData.Companion;

        CmsVodServiceTag svc = service;
        // These checks throw if the captured service or list is null, so a ProfilesData is never
        // built with null parts.
        Intrinsics.checkNotNullExpressionValue(svc, "$service");
        List list = profiles;
        Intrinsics.checkNotNullExpressionValue(list, "$profiles");

        return new ProfilesData(svc, list, profile);
    }
}
