/*
 * Shows a dialog listing the profiles of one VOD service as cards in a horizontal stripe, with the
 * current profile selected first. Views are inflated in the constructor and filled in onCreate,
 * which builds one card per profile and sets a title of a fixed string followed by the service
 * title in bold. The callback on each card notifies the listener only when a profile other than
 * the current one is picked, then dismisses the dialog. A non-repeating key for which
 * KeyEventKt.isOtherKey holds also dismisses it.
 */
package vod.profile.picker;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import app.resources.AnimResources;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnolix.model.vod.VodProfile;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.selnolix.views.stripe.FocusDirection;
import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeView;

import app.ext.KeyEventKt;
import app.ext.ResourceKt;

import app.vod.browse.VodHomeViewModel;
import app.vod.cache.VodInfoMapper;

import java.util.ArrayList;
import java.util.List;

import text.spans.SpanBuilder;

import vod.stripe.StripeCardSize;
import vod.stripe.VodStripeItem;

public final class ProfilePickerDialog extends Dialog {

	/**
	 * Receives the service of the shown profile data and the newly picked profile.
	 */
	public interface ProfileSelectListener {
		void onProfileSelected(CmsVodServiceTag service, VodProfile profile);
	}

	private final VodHomeViewModel.ProfilesData profiles;
	private final ProfileSelectListener listener;
	private final StripeView stripe;
	private final View contentView;
	private final StripeAdapter adapter;
	private final TextView titleView;

	public ProfilePickerDialog(final Context context, final VodHomeViewModel.ProfilesData profilesData, final ProfileSelectListener callback) {
		super(context, AnimResources.dialogTheme);

		profiles = profilesData;
		listener = callback;

		// Inflated with no parent so it can be set as the dialog content in onCreate, while the
		// fields are already bound here.
		contentView = LayoutInflater.from(context).inflate(LayoutResources.profileDialog, null);
		titleView = contentView.findViewById(IdResources.title);

		adapter = new StripeAdapter();
		stripe = contentView.findViewById(IdResources.stripe);
		stripe.setOrientation(FocusDirection.HorizontalDirection.Companion.getDefault());
		stripe.setAdapter(adapter);
	}

	private Pair<List<VodStripeItem>, Integer> buildItems() {
		List<VodProfile> profileList = profiles.getProfiles();
		// Sized to the profile count, or 10 when the source is not a Collection.
		List<VodStripeItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(profileList, 10));
		for (final VodProfile profile : profileList) {
			StripeCardSize.VodCardSize cardSize = StripeCardSize.VodCardSize.INSTANCE;
			// Each anonymous item captures its own profile, so the callback reports exactly the
			// card it belongs to.
			items.add(new VodStripeItem(cardSize, profile) {
				@Override
				protected boolean isAvailableIn(final Context context) {
					Intrinsics.checkNotNullParameter(context, "context");
					// Only report a change when a different profile was picked
					if (!Intrinsics.areEqual(profile, profiles.getCurrent())) {
						ProfilePickerDialog.this.listener.onProfileSelected(profiles.getService(), profile);
					}
					ProfilePickerDialog.this.dismiss();
					return true;
				}
			});
		}
		// indexOf gives -1 when the current profile is absent from the list, so it is raised to 0.
		// For example, with three profiles and no match, the first card is selected.
		return TuplesKt.to(items, RangesKt.coerceAtLeast(profiles.getProfiles().indexOf(profiles.getCurrent()), 0));
	}

	public VodHomeViewModel.ProfilesData getProfilesData() {
		return profiles;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);

		Pair<List<VodStripeItem>, Integer> prepared = buildItems();
		List<VodStripeItem> items = prepared.component1();
		int selectedIndex = prepared.component2();

		// Items must be in the adapter before selectItem, or the index would point past an empty
		// stripe.
		adapter.replaceItems(items, false, false);
		stripe.selectItem(selectedIndex, true, true, StripeView.Action.Unknown);

		SpanBuilder builder = new SpanBuilder();
		builder.appendText(ResourceKt.getString(StringResources.profileDialogTitle));

		String tenantNameSafe = VodInfoMapper.getVodServiceInfo(profiles.getService()).getTitle();
		// An empty service title is dropped, so the title gets no trailing space.
		boolean validName = tenantNameSafe.length() > 0;
		String validNameString = validName ? tenantNameSafe : null;
		if (validNameString != null) {
			String suffixed = " " + validNameString;
			// Style value 1 is Typeface.BOLD.
			StyleSpan boldSpan = new StyleSpan(1);
			builder.appendSpanned(suffixed, boldSpan);
		}

		titleView.setText(builder, TextView.BufferType.SPANNABLE);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		Intrinsics.checkNotNullParameter(event, "event");

		// Only the first press is handled here, so a held key does not trigger repeated dismiss
		// calls. Other keys fall through to the default handling.
		if (KeyEventKt.isNotRepeat(event) && KeyEventKt.isOtherKey(event)) {
			dismiss();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
