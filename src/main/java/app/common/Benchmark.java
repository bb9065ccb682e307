/*
 * Times code sections and keeps statistics per label. createTimer returns a Timer stamped with
 * System.nanoTime. Its stop measures the elapsed time and records it, through the owning
 * Benchmark's statsFor, in a map keyed by the timer's group, name and detail. When debug logging
 * is off, every call gets the shared no-op timer and nothing is recorded.
 */
package app.common;

import android.util.Log;

import app.logging.LoggerFactory;
import app.logging.TaggedLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class Benchmark {
    /**
     * Shared by all instances, so each Benchmark gets a distinct number in its name.
     */
    private static AtomicInteger counter = new AtomicInteger();
    private static final TaggedLogger log = LoggerFactory.forClass(Benchmark.class);
    /**
     * Has a null owner, but its overridden stop never reaches statsFor, so that owner is never
     * read.
     */
    private static final Timer NO_OP = new Timer(null, "", "", "") {
        @Override
        public void stop() {
        }
    };
    /**
     * Read and filled only inside the synchronized statsFor; timers equal by group, name and
     * detail share one Stats entry.
     */
    private Map<Timer, Stats> timers = new HashMap();
    private String name;

    /**
     * The AtomicLong value is the start time in nanoseconds, set once by the constructor.
     */
    public static class Timer extends AtomicLong {
        int cachedHash;
        final String detail;
        final String group;
        final String name;
        final Benchmark owner;

        Timer(Benchmark owner, String group, String name, String detail) {
            super(System.nanoTime());
            this.owner = owner;
            this.detail = detail;
            this.group = group;
            this.name = name;
        }

        public void stop() {
            // getAndAdd(0) reads the start without changing it, so a second stop records another
            // sample measured from the same start.
            long startTime = getAndAdd(0);
            if (startTime <= 0) {
                return;
            }
            long duration = System.nanoTime() - startTime;
            Stats stats = this.owner.statsFor(this);
            stats.min = Math.min(stats.min, duration);
            stats.max = Math.max(stats.max, duration);
            stats.count.incrementAndGet();
            stats.totalNanos.addAndGet(duration);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Timer)) {
                return false;
            }
            Timer timer = (Timer) obj;
            // Comparing the cached hash codes first rejects most unequal timers cheaply; owner
            // takes no part in equality.
            if (hashCode() != timer.hashCode() || !EqualityUtils.equalsSafe(this.detail, timer.detail) || !EqualityUtils.equalsSafe(this.group, timer.group) || !EqualityUtils.equalsSafe(this.name, timer.name)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Zero marks a hash not yet computed, which is why a sum of zero is stored as 1 below.
            int hc = this.cachedHash;
            if (hc != 0) {
                return hc;
            }
            // The hash is the sum of the detail, group and name hashes, with null fields adding
            // nothing; if all three are null the sum is 0 and 1 is stored.
            int hc2 = hc;
            if (this.detail != null) {
                hc2 = hc + this.detail.hashCode();
            }
            hc = hc2;
            if (this.group != null) {
                hc = hc2 + this.group.hashCode();
            }
            hc2 = hc;
            if (this.name != null) {
                hc2 = hc + this.name.hashCode();
            }
            hc = hc2;
            if (hc2 == 0) {
                hc = 1;
            }
            this.cachedHash = hc;
            return hc;
        }

        @Override
        public String toString() {
            // Joins the parts as group.name detail: group "net", name "fetch", detail "a" gives
            // "net.fetch a", while detail "a" alone gives "a".
            StringBuilder sb = new StringBuilder();
            if (this.group != null) {
                sb.append(this.group);
            }
            if (this.name != null) {
                if (sb.length() > 0) {
                    sb.append(".");
                }
                sb.append(this.name);
            }
            if (this.detail != null) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(this.detail);
            }
            return sb.toString();
        }
    }

    private synchronized Stats statsFor(Timer timer) {
        Stats stats;
        stats = this.timers.get(timer);
        if (stats == null) {
            Map<Timer, Stats> map = this.timers;
            stats = new Stats(timer.toString());
            map.put(timer, stats);
        }
        return stats;
    }

    private static class Stats implements Comparable<Stats> {
        AtomicLong count = new AtomicLong();
        String label;
        long max;
        long min;
        AtomicLong totalNanos = new AtomicLong();

        Stats(String label) {
            // Sentinels, so the first recorded duration becomes both min and max.
            this.min = Long.MAX_VALUE;
            this.max = Long.MIN_VALUE;
            this.label = label;
        }

        @Override
        public int compareTo(Stats s) {
            return this.label.compareTo(s.label);
        }
    }

    public Benchmark(String name) {
        // For example, the third Benchmark created, with name "load", is named "Benchmark #3
        // load".
        this.name = "Benchmark #" + counter.incrementAndGet() + " " + name;
    }

    public Timer timer(String detail) {
        // Group and name stay null, so the label is just the detail.
        return createTimer(null, null, detail);
    }

    public Timer createTimer(String group, String name, String detail) {
        // Real timers are created only when log.isLoggable(Log.DEBUG) holds. Otherwise the shared no-op
        // timer is returned and nothing is recorded.
        if (!log.isLoggable(Log.DEBUG)) {
            return NO_OP;
        }
        return new Timer(this, group, name, detail);
    }
}
