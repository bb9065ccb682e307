/*
 * Three workers are run through WorkManager's test driver against the application's database.
 * setUp installs a test WorkManager that uses the application's own worker factory with a
 * synchronous executor, opens a writable database handle and empties the channel and guide tables.
 * Each test seeds rows with raw SQL, runs a worker through run(), and checks the result with
 * count() or, for the image cache, on disk.
 */
package tv.evrodor.kartinatv.tv.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.evrodor.kartinatv.billing.google.PurchaseAckWorker;

/**
 * The middle generation's workers, each run by WorkManager (its test driver) with the worker
 * factory of the application's WorkManager configuration, on the application's database.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    private Application app;
    private SupportSQLiteDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The cast requires the application to implement Configuration.Provider; if it does not,
        // it throws.
        Configuration appConfig = ((Configuration.Provider) app).getWorkManagerConfiguration();
        // Reusing the application's worker factory builds the workers as the app does;
        // SynchronousExecutor runs them on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder()
                .setWorkerFactory(appConfig.getWorkerFactory()).setExecutor(new SynchronousExecutor()).build());
        // The raw writable handle lets the tests seed and read tables without going through DAOs.
        db = AppWorkerFactory.database(app).getOpenHelper().getWritableDatabase();
        // Emptying both tables gives every test a known start, so counts reflect only its own
        // inserts.
        db.execSQL("DELETE FROM tv_channel");
        db.execSQL("DELETE FROM epg_item");
    }

    /**
     * Enqueues one request and polls its state every 50 ms for up to 20 s; the last state is
     * returned even if unfinished, so a timeout shows up as a failed SUCCEEDED assertion.
     */
    private WorkInfo.State run(Class<? extends ListenableWorker> worker) throws Exception {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        // get() blocks until the request is enqueued, so the following lookup finds it.
        WorkManager.getInstance(app).enqueue(request).getResult().get();
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
        WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
        while (!info.getState().isFinished() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            info = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
        }
        return info.getState();
    }

    /**
     * Each guide row lasts exactly one hour: start 0 gives end 3,600,000 ms; the other columns
     * take fixed values.
     */
    private void insertEpg(long channel, long start) {
        // end is backquoted because END is an SQL keyword.
        db.execSQL("INSERT INTO epg_item (start, `end`, title, teleteka, channel_id, updated, links_fetch_path,"
                + " links_self_path, links_play_path, links_seek_path, links_epg_path) VALUES (?, ?, 'p', 0, ?, 1, '', '', '', '', '')",
                new Object[]{start, start + 3_600_000L, channel});
    }

    /**
     * Reads the first column of the first row as a long, so the query must return a row; it also
     * serves to read a plain column such as updated.
     */
    private long count(String sql) {
        try (Cursor cursor = db.query(sql)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void tvClearWorkerMarksChannelsStaleAndEmptiesTheGuide() throws Exception {
        // updated is non-zero here, so a reset to 0 by the worker is observable; order is
        // backquoted as a keyword.
        db.execSQL("INSERT INTO tv_channel (id, title, logo, background, archive, video, mature, `order`, ratio, favorite,"
                + " group_id, group_title, updated, epg_start, epg_end, epg_title, epg_links_fetch_path, epg_links_self_path,"
                + " epg_links_play_path, epg_links_seek_path, epg_links_epg_path, links_fetch_path, links_self_path,"
                + " links_play_path, links_seek_path, links_epg_path) VALUES (1, 'One', '', '', 0, 1, 0, 1, 0, 0, 1, 'All',"
                + " 1700000000000, 0, 0, '', '', '', '', '', '', '', '', '', '', '')");
        insertEpg(1, System.currentTimeMillis());

        assertEquals(WorkInfo.State.SUCCEEDED, run(TVClearWorker.class));
        // The channel row stays but its updated value is zeroed.
        assertEquals(0, count("SELECT updated FROM tv_channel WHERE id = 1"));
        assertEquals(0, count("SELECT COUNT(*) FROM epg_item"));
    }

    @Test
    public void purchaseAckWorkerDropsTheOldGuideAndAcknowledgesNothingUnpaid() throws Exception {
        long now = System.currentTimeMillis();
        // Twenty days back is 1,728,000,000 ms before now.
        insertEpg(1, now - TimeUnit.DAYS.toMillis(20));
        insertEpg(1, now);

        assertEquals(WorkInfo.State.SUCCEEDED, run(PurchaseAckWorker.class));
        assertEquals(1, count("SELECT COUNT(*) FROM epg_item"));
        // The kept row is identified by its exact start, the one inserted at now.
        assertEquals(1, count("SELECT COUNT(*) FROM epg_item WHERE start = " + now));
    }

    @Test
    public void imageClearWorkerEmptiesTheImageCache() throws Exception {
        // image_manager_disk_cache is Glide's default disk cache directory name.
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        // mkdirs returns false when the directory already exists, so an existing directory also
        // passes.
        assertTrue(cache.mkdirs() || cache.isDirectory());
        File image = new File(cache, "poster.0");
        assertTrue(image.createNewFile());
        // Glide is one per process; an earlier test's instance holds that test's application cache dir.
        Glide.tearDown();

        assertEquals(WorkInfo.State.SUCCEEDED, run(ImageClearWorker.class));
        assertFalse(image.exists());
    }
}
