/*
 * Holds one request to the CMS layer as an immutable value: an id, whether it sends or cancels,
 * the handler that receives the answer, an argument bundle and the remote call it names.
 * RequestSender reads the id, the call name and the handler from it, and hands each result back
 * through the handler as a CmsResponse with the same id. Two requests are equal only when all five
 * fields match, and the hash code covers the same five fields.
 */
package app.cms.request;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import app.remote.RemoteCall;

public final class CmsRequest {
    private final int id;
    private final RequestType what;
    private final ResponseHandler responseHandler;
    private final Bundle args;
    private final RemoteCall message;

    public enum RequestType {
        SendRequest,
        CancelRequest;

        /**
         * Built once when the enum class loads, from values() in declaration order, so getEntries
         * returns the same instance on every call.
         */
        private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public interface ResponseHandler {
        void deliver(CmsResponse response);
    }

    /**
     * Every reference parameter must be non-null; each check throws as soon as it meets a null,
     * before any field is assigned.
     */
    public CmsRequest(int id, RequestType what, ResponseHandler responseHandler, Bundle args, RemoteCall message) {
        Intrinsics.checkNotNullParameter(what, "what");
        Intrinsics.checkNotNullParameter(responseHandler, "responseHandler");
        Intrinsics.checkNotNullParameter(args, "args");
        Intrinsics.checkNotNullParameter(message, "message");
        this.id = id;
        this.what = what;
        this.responseHandler = responseHandler;
        this.args = args;
        this.message = message;
    }

    /**
     * A request without arguments, as a cancel is sent: args is Bundle.EMPTY and message Unknown.
     */
    public CmsRequest(int id, RequestType what, ResponseHandler responseHandler) {
        this(id, what, responseHandler, Bundle.EMPTY, RemoteCall.Unknown);
    }

    /**
     * Bits of defaultsMask pick defaults: bit 8 swaps the bundle for Bundle.EMPTY and bit 16 swaps
     * the message for RemoteCall.Unknown. For example, mask 24 replaces both, mask 8 only the
     * bundle, and mask 0 keeps both passed values. Other bits are ignored.
     */
    public /* synthetic */ CmsRequest(int id, RequestType requestType, ResponseHandler responseHandler, Bundle bundle, RemoteCall remoteCall, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(id, requestType, responseHandler, (defaultsMask & 8) != 0 ? Bundle.EMPTY : bundle, (defaultsMask & 16) != 0 ? RemoteCall.Unknown : remoteCall);
    }

    public final Bundle getArgs() {
        return this.args;
    }

    public final int getId() {
        return this.id;
    }

    public final RemoteCall getMessage() {
        return this.message;
    }

    public final ResponseHandler getResponseHandler() {
        return this.responseHandler;
    }

    public final RequestType getWhat() {
        return this.what;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CmsRequest)) {
            return false;
        }
        CmsRequest request = (CmsRequest) other;
        // The message is compared by reference, while the handler and args go through their own
        // equals.
        if (this.id != request.id || this.what != request.what || !Intrinsics.areEqual(this.responseHandler, request.responseHandler) || !Intrinsics.areEqual(this.args, request.args) || this.message != request.message) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the fields in the same order that equals checks them, multiplying by 31 before
        // each next field is added, so requests that are equal hash alike.
        return (((((((this.id * 31) + this.what.hashCode()) * 31) + this.responseHandler.hashCode()) * 31) + this.args.hashCode()) * 31) + this.message.hashCode();
    }

    public String toString() {
        return "CmsRequest(id=" + this.id + ", what=" + this.what + ", responseHandler=" + this.responseHandler + ", args=" + this.args + ", message=" + this.message + ")";
    }
}
