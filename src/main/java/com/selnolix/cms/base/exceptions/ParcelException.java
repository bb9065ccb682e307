/*
 * Runtime exception that writes itself to a Parcel and is rebuilt from one. writeThrowable stores
 * the message, then the stack trace as a count with four values per frame, then a 1 or 0 flag and,
 * when 1, the cause the same way, recursively. The Parcel constructor and readCause read in
 * exactly that order. Causes come back as plain Exception objects with their message and trace,
 * not as their original classes.
 */
package com.selnolix.cms.base.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelException extends RuntimeException implements Parcelable {

    /**
     * Sent in place of the stack trace when getStackTrace throws.
     */
    private static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    public ParcelException(String message) {
        super(message);
    }

    public ParcelException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Reads the message, trace and cause flag in the order writeThrowable wrote them, and attaches
     * the rebuilt cause chain only when the flag is nonzero.
     */
    protected ParcelException(Parcel in) {
        super(in.readString());
        StackTraceElement[] trace = readStackTrace(in);
        setStackTrace(trace);
        int hasCause = in.readInt();
        if (hasCause != 0) {
            initCause(readCause(in));
        }
    }

    /**
     * Recurses once for each flagged cause. Example: a chain of two causes yields an Exception
     * whose own cause is a second Exception.
     */
    private static Exception readCause(Parcel in) {
        Exception exception = new Exception(in.readString());
        StackTraceElement[] st = readStackTrace(in);
        exception.setStackTrace(st);
        int hasCause = in.readInt();
        if (hasCause != 0) {
            exception.initCause(readCause(in));
        }
        return exception;
    }

    private static StackTraceElement[] readStackTrace(Parcel in) {
        int stackTraceSize = in.readInt();
        // The array length comes from the Parcel, so a count of 0 yields an empty trace.
        StackTraceElement[] trace = new StackTraceElement[stackTraceSize];
        for (int i = 0; i < stackTraceSize; i++) {
            int lineNumber = in.readInt();
            String fileName = in.readString();
            String className = in.readString();
            String methodName = in.readString();
            // Frames are stored as line, file, class, method, while the constructor takes class,
            // method, file, line. The write and read orders must stay matched.
            trace[i] = new StackTraceElement(className, methodName, fileName, lineNumber);
        }
        return trace;
    }

    private static void writeThrowable(Parcel out, Throwable throwable) {
        out.writeString(throwable.getMessage());
        StackTraceElement[] trace;
        try {
            trace = throwable.getStackTrace();
        } catch (Exception e) {
            // The stack trace could not be read; send an empty one instead.
            trace = EMPTY_STACK_TRACE;
        }
        writeStackTrace(out, trace);
        Throwable cause = throwable.getCause();
        if (cause != null) {
            out.writeInt(1);
            // Writes the cause's message, trace and flag straight after the flag, which is where
            // readCause expects them.
            writeThrowable(out, cause);
        } else {
            out.writeInt(0);
        }
    }

    private static void writeStackTrace(Parcel parcel, StackTraceElement[] stackTrace) {
        parcel.writeInt(stackTrace.length);
        for (StackTraceElement e : stackTrace) {
            parcel.writeInt(e.getLineNumber());
            parcel.writeString(e.getFileName());
            parcel.writeString(e.getClassName());
            parcel.writeString(e.getMethodName());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses such as CloudException write their own fields after this, so their readers
        // must call the Parcel constructor first.
        writeThrowable(dest, this);
    }

    public static final Creator<ParcelException> CREATOR = new Creator<ParcelException>() {
        @Override
        public ParcelException createFromParcel(Parcel source) {
            return new ParcelException(source);
        }

        @Override
        public ParcelException[] newArray(int size) {
            return new ParcelException[size];
        }
    };

}
