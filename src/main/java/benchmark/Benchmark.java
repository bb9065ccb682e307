/*
 * Times code sections in nanoseconds and builds a tree of named child timers, printed as an
 * indented debug report. Callers take a start time from now, pass it to record, and later call
 * report on the root. Each timer keeps a running total and count in atomics, guards its min, max
 * and child map with its own lock, and orders children by full name in the report. When debug
 * logging is off, the factory returns a shared no-op whose calls record nothing and whose child is
 * itself.
 */
package benchmark;

import kotlin.collections.CollectionsKt;

import app.ext.CollectionKt;
import app.logging.LoggerFactory;
import app.logging.TaggedLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

// Hierarchical performance benchmark with named children.
// The factory hands out a no-op instance unless debug logging is enabled.
public class Benchmark extends AtomicReference implements Comparable {
    public static final Factory factory = new Factory();
    private static final TaggedLogger logger;
    private final Name name;
    /**
     * Starts at Long.MAX_VALUE and maxTime at Long.MIN_VALUE, so the first record sets both.
     */
    private long minTime;
    private long maxTime;
    private final AtomicLong totalTime;
    private final AtomicLong count;
    /**
     * Starts as the shared immutable empty map and is replaced by a LinkedHashMap when the first
     * child is added.
     */
    private Map children;

    static {
        logger = LoggerFactory.newLogger(Benchmark.class);
    }

    private Benchmark(Name name) {
        this.name = name;
        minTime = Long.MAX_VALUE;
        maxTime = Long.MIN_VALUE;
        totalTime = new AtomicLong();
        count = new AtomicLong();
        children = Collections.emptyMap();
    }

    public static final TaggedLogger getLogger() {
        return logger;
    }

    /**
     * Each line has the indent, the full name padded to a fixed column, and the total in
     * milliseconds. Average, min, max and count appear only when the timer was recorded more than
     * once. Children follow one level deeper. Padding example: indent 2 and name "A.b" of length 3
     * give 2 spaces, the name, and 46 spaces (n from 3 to 48), 51 characters before the tab. Names
     * longer than 50 minus the indent get no padding.
     */
    private final void appendReport(StringBuilder builder, int indent) {
        String fullName = name.getFullName();
        for (int n = 1; n <= indent; n++) {
            builder.append(" ");
        }
        builder.append(fullName);
        for (int n = fullName.length(); n <= 50 - indent; n++) {
            builder.append(" ");
        }
        builder.append("\t ");
        // Nanoseconds divided by 1E06 give milliseconds; for example, 2,500,000 ns prints as 2.500
        // ms.
        builder.append(String.format(Locale.getDefault(), "%12.03f ms", totalTime.get() / 1E06F));
        if (count.get() > 1L) {
            builder.append(" ");
            builder.append(String.format(Locale.getDefault(), "%12.03f ms (avg)",
                    (float) totalTime.get() / count.get() / 1E06F));
            builder.append(" ");
            builder.append(String.format(Locale.getDefault(), "%12.03f ms (min)", minTime / 1E06F));
            builder.append(" ");
            builder.append(String.format(Locale.getDefault(), "%12.03f ms (max)", maxTime / 1E06F));
            builder.append("\t\t[");
            builder.append(count.get());
            builder.append(" times]");
        }
        builder.append("\n");
        ArrayList sortedChildren;
        // The children are copied and sorted under the lock, so adding a child concurrently cannot
        // disturb the loop. The recursion then runs without holding this lock.
        synchronized (this) {
            sortedChildren = CollectionKt.toArrayList(children.values());
            CollectionsKt.sort(sortedChildren);
        }
        for (Object child : sortedChildren) {
            ((Benchmark) child).appendReport(builder, indent + 1);
        }
    }

    public int compareByName(Benchmark other) {
        return name.getFullName().compareTo(other.name.getFullName());
    }

    @Override
    public int compareTo(Object o) {
        return compareByName((Benchmark) o);
    }

    /**
     * started must come from now; the elapsed time goes into min and max under the lock and into
     * total and count atomically.
     */
    public void record(long started) {
        long takenTime = System.nanoTime() - started;
        synchronized (this) {
            maxTime = Math.max(maxTime, takenTime);
            minTime = Math.min(minTime, takenTime);
        }
        totalTime.addAndGet(takenTime);
        count.incrementAndGet();
    }

    /**
     * Returns the existing child for an equal class and method name, so repeated calls share one
     * timer.
     */
    public Benchmark child(String className, String methodName) {
        Benchmark child;
        synchronized (this) {
            Name childName = new Name(className, methodName);
            if (this.children.isEmpty()) {
                this.children = new LinkedHashMap<>();
            }
            Map children = this.children;
            Object existing = children.get(childName);
            if (existing == null) {
                existing = new Benchmark(childName);
                children.put(childName, existing);
            }
            child = (Benchmark) existing;
        }
        return child;
    }

    public void report() {
        // Uses the same level check as the factory, so nothing is built when that level is off.
        if (!logger.isLoggable(3)) {
            return;
        }
        StringBuilder result = new StringBuilder("benchmark results:\n");
        appendReport(result, 0);
        logger.d(result.toString());
    }

    public long now() {
        return System.nanoTime();
    }

    // Other names callers use for now(), record(started), report() and child().
    public long start() {
        return now();
    }

    public long begin() {
        return now();
    }

    public void stop(long started) {
        record(started);
    }

    public void end(long started) {
        record(started);
    }

    public void finish(long started) {
        record(started);
    }

    public void complete(long started) {
        record(started);
    }

    public void finish() {
        report();
    }

    public Benchmark createChild(String className, String methodName) {
        return child(className, methodName);
    }

    public Benchmark startChild(String className, String methodName) {
        return child(className, methodName);
    }

    public static final class Factory {
        private Factory() {
        }

        public final Benchmark create(String className, String methodName) {
            return Benchmark.getLogger().isLoggable(3) ? new Benchmark(new Name(className, methodName)) : Noop.INSTANCE;
        }
    }

    public static final class Name {
        private final String className;
        private final String methodName;
        private String fullName;

        public Name(String className, String methodName) {
            this.className = className;
            this.methodName = methodName;
            fullName = "";
        }

        public final String getFullName() {
            // An empty cached name counts as not yet built, so a timer whose class and method
            // names are both empty rebuilds it on every call.
            if (fullName.length() > 0) {
                return fullName;
            }
            StringBuilder buf = new StringBuilder(className);
            // The dot is added only when both parts are non-empty; for example, ("Foo", "bar")
            // gives "Foo.bar" and ("", "bar") gives "bar".
            if (methodName.length() != 0) {
                if (buf.length() > 0) {
                    buf.append(".");
                }
                buf.append(methodName);
            }
            String result = buf.toString();
            fullName = result;
            return result;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Name)) {
                return false;
            }
            Name name = (Name) other;
            if (!className.equals(name.className)) {
                return false;
            }
            if (!methodName.equals(name.methodName)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, so equal names land in the same child-map slot.
            return className.hashCode() * 31 + methodName.hashCode();
        }

        @Override
        public String toString() {
            return "Name(className=" + className + ", methodName=" + methodName + ")";
        }
    }

    public static final class Noop extends Benchmark {
        public static final Noop INSTANCE = new Noop();

        private Noop() {
            super(new Name("", ""));
        }

        @Override
        public void record(long started) {}

        @Override
        public void report() {}

        /**
         * Returns 0 and ignores record, so a caller using the no-op pays for no clock reads.
         */
        @Override
        public long now() {
            return 0L;
        }

        @Override
        public Noop child(String className, String methodName) {
            return this;
        }
    }
}
