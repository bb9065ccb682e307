package tv.evrodor.kartinatv.main.ui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.awaitAdvancing;
import static tv.evrodor.kartinatv.GraphHosts.logIn;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel;
import tv.evrodor.kartinatv.base.dto.playback.MediatekaVodHolder;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.livetv.data.TvRepository;
import tv.evrodor.kartinatv.player.view.ControllerView;
import tv.evrodor.kartinatv.player.view.DoubleTapPlayerView;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.TVChannel;
import tv.evrodor.kartinatv.tv.workers.AppWorkerFactory;
import tv.torrovo.mobile.R;

/**
 * The TV screen's delegate on a plain activity (its host activity is not in the program): a
 * channel handed to the playback view model plays its stand-in stream in the delegate's player;
 * pausing live drops the stream and playing loads it again; a catalogue film then plays in the same
 * player. The phone screen's twin (TouchUIDelegate) plays a film in its own player view, where a
 * double tap on the right seeks it forward by the overlay's step of ten seconds, and the overlay
 * shows and goes.
 */
@RunWith(RobolectricTestRunner.class)
public class LeanbackUIDelegateTest {
    @Test
    public void channelHandedToThePlaybackViewModelPlaysInTheDelegatesPlayer() throws Exception {
        logIn();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ViewModelProvider provider = new ViewModelProvider(activity);
        PlaybackViewModel playback = provider.get(PlaybackViewModel.class);
        LeanbackUIDelegate delegate = new LeanbackUIDelegate(activity, playback, provider.get(AccountViewModel.class));
        activity.getLifecycle().addObserver(delegate);
        delegate.restoreState(null);
        shadowOf(Looper.getMainLooper()).idle();
        ControllerView controller = activity.findViewById(R.id.controller_view);
        assertEquals(View.GONE, controller.getVisibility());

        TvRepository repository = new TvRepository(new ContentRepository(
                AppWorkerFactory.database(RuntimeEnvironment.getApplication()).cacheDao()));
        TVChannel channel = repository.loadGroups().get(0).getChannels().get(0);
        ChannelData live = ChannelData.live(channel);
        String url = repository.getUrl(live);
        playback.play(live.withUrl(url));

        awaitAdvancing(() -> playback.getPlayer().getValue() != null
                && playback.getPlayer().getValue().getPlaybackState() >= Player.STATE_READY);
        Player player = playback.getPlayer().getValue();
        assertEquals(url, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertSame(player, controller.getPlayer());
        assertEquals(View.VISIBLE, controller.getVisibility());
        assertTrue(player.getPlayWhenReady());

        // Live: pause drops the stream, play loads it again.
        View playPause = ((android.view.ViewGroup) controller.getChildAt(1)).getChildAt(1);
        playPause.performClick();
        assertEquals(0, player.getMediaItemCount());
        playPause.performClick();
        awaitAdvancing(() -> player.getMediaItemCount() == 1 && player.getPlaybackState() >= Player.STATE_READY);
        assertTrue(player.getPlayWhenReady());
        assertTrue(!playback.hasDetails());

        // A catalogue film goes to its own resolver in the same player.
        String film = url.replace("/440.wav", "/880.wav");
        playback.play(new MediatekaVodHolder("mediateka", "The Long Road", film));
        awaitAdvancing(() -> player.getCurrentMediaItem() != null
                && film.equals(player.getCurrentMediaItem().playbackProperties.uri.toString())
                && player.getPlaybackState() >= Player.STATE_READY);
        assertTrue(playback.hasDetails());
    }

    @Test
    public void phoneDelegatePlaysAFilmWhereADoubleTapOnTheRightSeeksTenSecondsOn() throws Exception {
        String base = logIn();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ViewModelProvider provider = new ViewModelProvider(activity);
        PlaybackViewModel playback = provider.get(PlaybackViewModel.class);
        TouchUIDelegate delegate = new TouchUIDelegate(activity, playback, provider.get(AccountViewModel.class));
        activity.getLifecycle().addObserver(delegate);
        delegate.restoreState(null);
        shadowOf(Looper.getMainLooper()).idle();

        // Under a mebibyte (60 s of 16 kB/s), so the player loads it in one piece: the host's audio plays it far faster
        // than real time, and a longer tone can run dry at the player's 1 MiB loading check ("stuck buffering").
        String film = base + "/media/tone/880.wav?seconds=60";
        playback.play(new MediatekaVodHolder("mediateka", "Night Signal", film));
        awaitAdvancing(() -> playback.getPlayer().getValue() != null
                && playback.getPlayer().getValue().getPlaybackState() >= Player.STATE_READY);
        Player player = playback.getPlayer().getValue();
        DoubleTapPlayerView view = activity.findViewById(R.id.player_view);
        assertSame(player, view.getPlayer());
        assertEquals(film, player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Paused at the start: with nothing to play the sound out, the tone can reach its end before the pause on a slow machine.
        player.setPlayWhenReady(false);
        player.seekTo(0);
        long before = player.getCurrentPosition();

        float x = view.getWidth() * 0.9f;
        float y = view.getHeight() * 0.25f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60L, actions[i], x, y, 0));
        }
        awaitAdvancing(() -> player.getCurrentPosition() >= before + 10_000L);
        assertTrue(player.getCurrentPosition() < before + 11_000L);
        assertEquals(View.VISIBLE, view.getSeekOverlay().getVisibility());
        // The overlay goes again when its tap circle's 650 ms animation ends (the frames run as the main looper idles).
        awaitAdvancing(() -> view.getSeekOverlay().getVisibility() != View.VISIBLE);
    }
}
