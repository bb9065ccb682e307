/*
 * Shows the program guide for one channel of the parent EpgFragment: a list of EpgItem rows, the
 * channel name, a fading status line and a day picker. Callers drive it through EpgListener.
 * showProgress empties the list and shows a loading text, and setChannelName fills in the name.
 * notifyEpgChanged tells the parent, gives the items to the adapter and scrolls the list through
 * DateUtils.scrollEpg. Picking a day navigates the channel source to that date through
 * ChannelNavigator, and onClick sends the back view to the parent's goBack and any other row to
 * playChannel.
 */
package tv.evrodor.fragments.player.epg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmList;

import java.util.Date;
import java.util.List;

import exo.ChannelNavigator;
import org.joda.time.LocalDateTime;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.adapters.player.epg.EpgAdapter;
import tv.evrodor.utils.DateUtils;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.torrovo.epg.EpgItem;
import tv.evrodor.view.date.DateSelectListener;
import tv.evrodor.view.date.DayScrollDatePicker;

public class EpgPlayerFragment extends Fragment implements View.OnClickListener, EpgListener {
    private TextView nameView;
    private LinearLayoutManager layoutManager;
    private EpgAdapter adapter;
    private TextSwitcher titleSwitcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_epg_mobile, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        nameView = root.findViewById(R.id.name);
        titleSwitcher = root.findViewById(R.id.info);
        // TextSwitcher calls this factory to create its two child views, each inflated from
        // text_info; it has to be set before any setText call.
        titleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public final View makeView() {
                return View.inflate(getActivity(), R.layout.text_info, null);
            }
        });
        Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        // Both fades are set to 400 ms, so each setText cross-fades from the old text to the new
        // one.
        in.setDuration(400);
        out.setDuration(400);
        titleSwitcher.setInAnimation(in);
        titleSwitcher.setOutAnimation(out);
        View back = root.findViewById(R.id.back);
        // When TorrovoApp.isTablet() is true, the back view is hidden and gets no listener, so
        // onClick never receives it.
        if (TorrovoApp.isTablet())
            back.setVisibility(View.GONE);
        else
            back.setOnClickListener(this);
        RecyclerView epgView = root.findViewById(R.id.list);
        // Starts with an empty RealmList; the real rows arrive later through notifyEpgChanged.
        adapter = new EpgAdapter(getActivity(), ((EpgFragment)getParentFragment()).getChannelSource(), new RealmList<EpgItem>(), this, true);
        epgView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        epgView.setLayoutManager(layoutManager);
        DayScrollDatePicker picker = root.findViewById(R.id.date_picker);
        // The picker dates are offsets from the parent's date: for date D, D minus 14 days is
        // added and D plus 4 days is removed.
        LocalDateTime date = new LocalDateTime(DateUtils.toDate(((EpgFragment)getParentFragment()).getDate()));
        picker.addDate(date.minusDays(14).toLocalDate());
        picker.removeDate(date.plusDays(4).toLocalDate());
        picker.setOnDateSelectedListener(new DateSelectListener() {
            // Keeps the outer fragment so that the listener can reach its parent EpgFragment.
            private EpgPlayerFragment fragment = EpgPlayerFragment.this;

            @Override
            public final void onDateSelected(final Date date) {
                // Null dates are ignored; other dates are formatted with DateUtils.formatDate and
                // passed with the parent's channel source to ChannelNavigator.navigate.
                if (date != null)
                    ChannelNavigator.navigate(fragment, ((EpgFragment)fragment.getParentFragment()).getChannelSource(), DateUtils.formatDate(date), true);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-binds every row when the fragment becomes visible again; the null check covers calls
        // made before the view exists.
        if(!hidden && adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        // Clears the rows first, so the previous channel's programs are not shown under the
        // loading text.
        adapter.setItems(new RealmList<EpgItem>());
        titleSwitcher.setText(getString(R.string.loading));
        titleSwitcher.setVisibility(View.VISIBLE);
    }

    @Override
    public void setChannelName(String name, String url) {
        // nameView is null until onViewCreated, so calls made earlier are ignored.
        if(nameView != null)
            nameView.setText(name);
    }

    @Override
    public void notifyEpgChanged(final String channelId, final List<EpgItem> epgItems, final Channel channel) {
        ((EpgFragment)getParentFragment()).onEpgLoaded(channel, channelId);
        adapter.setItems(epgItems, channel);
        // With items, the switcher is hidden and set back to the loading text for the next
        // showProgress; with an empty list, it keeps its current visibility and shows no_epg.
        if(!epgItems.isEmpty()) {
            titleSwitcher.setVisibility(View.GONE);
            titleSwitcher.setText(getString(R.string.loading));
        } else
            titleSwitcher.setText(getString(R.string.no_epg));
        // getCurrentPosition is read after setItems, so it refers to the new list.
        DateUtils.scrollEpg(channel, epgItems, layoutManager, adapter.getCurrentPosition());
    }

    @Override
    public void onClick(View v) {
        // The back view has this listener only on non-tablets; any other view is treated as a
        // program row.
        if(v.getId() == R.id.back)
            ((EpgFragment) getParentFragment()).goBack();
        else {
            // Maps the clicked row view to its adapter position, which is used to fetch the item
            // to play.
            int position = layoutManager.getPosition(v);
            ((EpgFragment) getParentFragment()).playChannel(adapter.getItem(position));
        }
    }

    @Override
    public Fragment instance() {
        return this;
    }
}
