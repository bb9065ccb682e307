/*
 * Plays a film whose stream address comes from a JSON-RPC "da.content.get" call. onCreate starts
 * the request on a background thread, and the returned "files" array is parsed into IviFilm
 * entries. The best available quality URL becomes the provider's primary source. On success the
 * film is marked loaded and the player is initialized on the main thread; on failure the error is
 * logged, the next request is flagged as a repeat and a retry button is shown. Playback is refused
 * until the film is loaded.
 */
package exo.mobile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.alexd.jsonrpc.JSONRPCClient;
import org.json.JSONArray;
import org.json.JSONObject;

import tv.evrodor.helpers.AccountHelper;
import tv.evrodor.entities.ivi.IviFilm;
import tv.evrodor.utils.ChannelTimeUtils;
import tv.evrodor.utils.api.IviApi;

public class PlayerVodIviActivity extends PlayerVodActivity {

    private boolean repeat;
    private boolean filmLoaded;

    /**
     * Static, so one id is generated per process and reused by every instance and request.
     */
    private static String userId;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (userId == null) {
            userId = com.heinrichreimersoftware.materialintro.a_2.a(10, 4);
        }
        // Controls are disabled before the request starts, and loading runs on AsyncTask's
        // executor so the network call stays off the main thread.
        playerControl.setEnabled(false);
        AsyncTask.execute(() -> PlayerVodIviActivity.this.loadFilmFiles());
    }

    private void loadFilmFiles() {
        try {

            IviApi iviApiHelper = new IviApi();

            JSONObject params = new JSONObject();
            params.put("app_version", AccountHelper.getAppVersion());
            params.put("repeat", repeat);
            params.put("session", AccountHelper.getSession());
            params.put("uid", userId);

            JSONObject jsonObject = JSONRPCClient.createJsonRequestObject("da.content.get", sourceProvider.getContentId(), params);

            JSONArray files = iviApiHelper.createClient(Integer.parseInt(AccountHelper.getAppVersion()), jsonObject, ChannelTimeUtils.getTimeShift(this))
                    .callJSONObject(jsonObject).getJSONArray("files");

            Gson gson = new Gson();

            Type type = new TypeToken<ArrayList<IviFilm>>() {}.getType();
            ArrayList<IviFilm> foptions = gson.fromJson(files.toString(), type);

            int index = -1;
            int hdIndex = -1;
            int hiIndex = -1;
            int shqIndex = -1;
            int loIndex = -1;
            // Each check keeps the index of the last entry whose format contains that marker, and
            // one entry can set several; formats "lo", "hi", "720" give hdIndex 2, hiIndex 1,
            // loIndex 0 and no 1080 match.
            for (IviFilm fopt : foptions) {
                if (fopt.getContentFormat().contains("1080")) index = foptions.indexOf(fopt); // Full HD
                if (fopt.getContentFormat().contains("720")) hdIndex = foptions.indexOf(fopt); // HD
                if (fopt.getContentFormat().contains("hi")) hiIndex = foptions.indexOf(fopt); // Hi
                if (fopt.getContentFormat().contains("SHQ")) shqIndex = foptions.indexOf(fopt); // SHQ
                if (fopt.getContentFormat().contains("lo")) loIndex = foptions.indexOf(fopt); // Lo
            }
            // The fallback order is 720, hi, SHQ, lo, then entry 0, so the example above picks
            // index 2; an empty list makes get(0) throw, which lands in the retry path.
            if (index < 0) {
                index = hdIndex >= 0 ? hdIndex : hiIndex >= 0 ? hiIndex : shqIndex >= 0 ? shqIndex : loIndex >= 0 ? loIndex : 0;
            }

            sourceProvider.setPrimarySource(foptions.get(index).getUrl());
            runOnUiThread(this::onFilmFilesLoaded);
        } catch (Exception e) {
            Log.w("IviActivity", e.toString());
            // Any later request built by loadFilmFiles sends "repeat" as true.
            repeat = true;
            runOnUiThread(this::showRetryButton);
        }
    }

    private void onFilmFilesLoaded() {
        filmLoaded = true;
        initializePlayer();
    }

    @Override
    protected final boolean isPlaybackAllowed() {
        return filmLoaded;
    }
}
