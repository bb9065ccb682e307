package app.timeline;

import androidx.media3.extractor.text.Subtitle;

import androidx.media3.common.util.Util;

import androidx.media3.extractor.text.webvtt.WebvttCueInfo;

import androidx.media3.common.text.Cue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import androidx.media3.common.util.Assertions;

/**
 * Keeps the cues in input order and answers which are active at a given time. bounds follows input
 * order; sortedBounds is a sorted copy used for the index lookups.
 */
final class CueTimeline implements Subtitle {

    private final long[] bounds;
    private final List<WebvttCueInfo> cues;

    private static int compareByStart(WebvttCueInfo cue1, WebvttCueInfo cue2) {
        return Long.compare(cue1.startTimeUs, cue2.startTimeUs);
    }

    public CueTimeline(List<WebvttCueInfo> cues) {
        this.cues = Collections.unmodifiableList(new ArrayList<>(cues));
        // Each cue takes two slots: startTimeUs at 2i and endTimeUs at 2i+1. n cues give 2n entries, and duplicates
        // are kept.
        bounds = new long[2 * cues.size()];
        for (int i = 0; i < cues.size(); i++) {
            WebvttCueInfo cue = cues.get(i);
            int index = i * 2;
            this.bounds[index] = cue.startTimeUs;
            this.bounds[index + 1] = cue.endTimeUs;
        }
        sortedBounds = Arrays.copyOf(this.bounds, this.bounds.length);
        Arrays.sort(sortedBounds);
    }

    @Override
    public int getEventTimeCount() {
        return sortedBounds.length;
    }


    private final long[] sortedBounds;

    @Override
    public long getEventTime(int index) {
        // Valid indices run from 0 to getEventTimeCount() - 1 and refer to sorted order.
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < sortedBounds.length);
        return sortedBounds[index];
    }

    @Override
    public int getNextEventTimeIndex(long l) {
        int index = Util.binarySearchCeil(sortedBounds, l, false, false);
        // An index equal to the length means no bound qualifies, which is reported as -1.
        return index < sortedBounds.length ? index : -1;



    }

    @Override
    public List<Cue> getCues(long timeUs) {
        List<Cue> list = new ArrayList<>();
        List<WebvttCueInfo> verticalCues = new ArrayList<>();

        for (int i = 0; i < cues.size(); i++) {
            long[] cueBounds = this.bounds;
            int i2 = i * 2;
            // The range is half-open: a cue is active from its first bound up to, but not
            // including, its second.
            if (cueBounds[i2] <= timeUs && timeUs < cueBounds[i2 + 1]) {
                WebvttCueInfo formatOverride = cues.get(i);
                Cue tcue = formatOverride.cue;
                // Cues whose line equals -Float.MAX_VALUE are set aside and rebuilt below. All other
                // cues are returned unchanged.
                if (tcue.line == -3.4028235E38F) {
                    verticalCues.add(formatOverride);
                } else {
                    list.add(tcue);
                }
            }
        }

        // Collections.sort is stable, so cues with equal startTimeUs keep their input order.
        Collections.sort(verticalCues, (WebvttCueInfo a, WebvttCueInfo b) -> compareByStart(a, b));
        for (int i2 = 0; i2 < verticalCues.size(); i2++) {
            WebvttCueInfo a = verticalCues.get(i2);
            // The first sorted cue gets -1 passed to setLine, the second -2, and so on.
            list.add(
                    a
                            .cue
                            .buildUpon()
                            .setLine(-1 - i2, 1)
                            .build());
        }
        return list;
    }
}
