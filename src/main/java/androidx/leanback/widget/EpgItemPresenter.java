/*
 * Binds EpgItem entries into leanback media-item rows, inflated from a custom layout that adds a
 * record icon. Each bind hides entries whose start is zero, styles the number, name and duration
 * views, and shows the formatted start time in the duration view. It then picks an icon from the
 * entry's place in the list and the values stored by setParams, so setParams should run before
 * rows are bound. The presenter keeps the whole list so that each entry can be compared with the
 * start of the entry after it.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.leanback.R;

import com.heinrichreimersoftware.materialintro.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.evrodor.utils.DateUtils;
import tv.evrodor.entities.torrovo.epg.EpgItem;

public class EpgItemPresenter extends AbstractMediaItemPresenter {

    /**
     * The list the bound items come from; binding looks up each item's index here to read the
     * following entry's start.
     */
    private final List<EpgItem> mItems;
    private int mTs;
    private boolean mArchive;
    private long mCatchup;

    public EpgItemPresenter(ArrayList<EpgItem> items) {
        mItems = items;
    }

    public void setParams(int ts, boolean archive, long catchup) {
        mTs = ts;
        mArchive = archive;
        mCatchup = catchup;
    }

    @Override
    protected void onBindMediaDetails(AbstractMediaItemPresenter.ViewHolder vh, Object item) {
        final ViewHolder epgItemVh = (ViewHolder)vh;
        final EpgItem epgItem = (EpgItem)item;

        // A zero start hides the row; rows are recycled, so the else branch must make a reused
        // view visible again.
        if (epgItem.getUtStart() == 0) {
            epgItemVh.view.setVisibility(View.GONE);
            return;
        } else
            epgItemVh.view.setVisibility(View.VISIBLE);


        long serverTime = a_2.a(mTs);
        Context context = vh.getMediaItemNumberView().getContext();
        epgItemVh.getMediaItemNumberView().setTextAppearance(context, R.style.TextAppearance_Leanback_PlaybackMediaItemNumber);
        epgItemVh.getMediaItemNameView().setTextAppearance(context, R.style.TextAppearance_Leanback_PlaybackMediaItemName);
        epgItemVh.getMediaItemDurationView().setTextAppearance(context, R.style.TextAppearance_Leanback_PlaybackMediaItemDuration);

        // Record shows only when archive is on, catchup is nonzero, and the start is at or after
        // catchup, before the a_2.a value, and within 14 days (1,209,600 seconds) of it.
        boolean record = mArchive && mCatchup != 0 && epgItem.getUtStart() >= mCatchup && epgItem.getUtStart() < serverTime && epgItem.getUtStart() > (serverTime - TimeUnit.DAYS.toSeconds(14));

        epgItemVh.record.setVisibility(record ? View.VISIBLE : View.GONE);
        epgItemVh.getMediaItemDurationView().setText(DateUtils.formatTime(epgItem.getUtStart(), mTs));

        int position = mItems.indexOf(item);
        // Live means the a_2.a value falls strictly between this start and the next entry's start,
        // so the last entry is never live; indexOf returns the first equal entry, so the item must
        // be in mItems.
        boolean isLive = (position < mItems.size() - 1 && serverTime > epgItem.getUtStart() && serverTime < mItems.get(position + 1).getUtStart());

        EpgItem positionItem = mItems.get(position);
        String programName = positionItem.getProgramName();
        // Only the first line of the name is shown, so "News\nWeather" becomes "News".
        int lineEnd = programName.indexOf("\n");
        if (lineEnd != -1)
            programName = programName.substring(0, lineEnd);
        epgItemVh.getMediaItemNameView().setText(programName);


        // The live icon wins over teleteka, which wins over record; the image is set even while
        // the view is hidden.
        epgItemVh.record.setImageResource(isLive ? tv.torrovo.mobile.R.drawable.ic_group_live : epgItem.hasTeleteka() ? tv.torrovo.mobile.R.drawable.ic_teleteka : tv.torrovo.mobile.R.drawable.ic_record);
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {

        Context context = parent.getContext();
        // A nonzero theme id wraps the parent context, so the inflated layout takes that theme.
        if (getThemeId() != 0)
            context = new ContextThemeWrapper(context, getThemeId());
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(tv.torrovo.mobile.R.layout.media_item_layout, parent, false);

        ViewHolder vh = new ViewHolder(v);
        vh.mRowPresenter = this;
        return vh;
    }

    public static class ViewHolder extends AbstractMediaItemPresenter.ViewHolder {
        final AppCompatImageView record;

        public ViewHolder(View v) {
            super(v);

            record = v.findViewById(tv.torrovo.mobile.R.id.record);
            // Clears any focus change listener on the details view.
            getMediaItemDetailsView().setOnFocusChangeListener(null);
        }
    }
}
