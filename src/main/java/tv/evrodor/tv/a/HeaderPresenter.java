package tv.evrodor.tv.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.RowPresenter;

/**
 * The header row above the TV player's guide: the browsed channel's name and the guide's date.
 * Seeking hides it with the other rows; show brings it back.
 */
public class HeaderPresenter extends RowPresenter {
    private static final String TAG = "epg_header";
    private String text = "";
    private HeaderViewHolder holder;

    public HeaderPresenter() {
        setHeaderPresenter(null);
        setSelectEffectEnabled(false);
    }

    /** True while the header row is laid out in the fragment and shown. */
    public static boolean isHeaderVisible(Fragment fragment) {
        View root = fragment.getView();
        View header = root == null ? null : root.findViewWithTag(TAG);
        return header != null && header.isShown();
    }

    public void show(Fragment fragment) {
        View root = fragment.getView();
        View header = root == null ? null : root.findViewWithTag(TAG);
        if (header != null) header.setVisibility(View.VISIBLE);
    }

    public void setChannelName(String channelName, String date) {
        text = channelName + "  " + date;
        if (holder != null) ((TextView) holder.view).setText(text);
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        TextView view = ItemViews.card(parent);
        view.setTag(TAG);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HeaderViewHolder(view);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
        super.onBindRowViewHolder(vh, item);
        holder = (HeaderViewHolder) vh;
        ((TextView) vh.view).setText(text);
    }

    public static class HeaderViewHolder extends RowPresenter.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }
}
