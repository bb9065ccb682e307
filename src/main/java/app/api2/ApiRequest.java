/*
 * Wraps one call of an ApiCommand with its parameters, a sender callback, extra data, a
 * continuation to resume with the reply, and a UiState status whose changes are time-stamped. Two
 * requests are equal when command, params, sender and extra match. Response, status and timestamp
 * play no part, so a request keeps the same hash in hash-based collections as it progresses.
 */
package app.api2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.clock.TimeSync;

import api.data.UiState;

import kotlinx.coroutines.CancellableContinuation;

import java.util.Map;

public final class ApiRequest {

	private final ApiCommand command;
	private final Map extra;
	private Map params;
	private final Function1 sender;
	private CancellableContinuation response;
	/**
	 * Stays zero until the first setStatus call, because the constructor sets the initial status
	 * directly without stamping it.
	 */
	private long timestamp;
	private UiState status;

	public ApiRequest(ApiCommand command, Map params, Function1 sender, Map extra) {
		Intrinsics.checkNotNullParameter(command, "command");
		Intrinsics.checkNotNullParameter(params, "params");
		Intrinsics.checkNotNullParameter(sender, "sender");
		Intrinsics.checkNotNullParameter(extra, "extra");
		this.command = command;
		this.params = params;
		this.sender = sender;
		this.extra = extra;
		this.status = UiState.Companion.getInstance();
	}

	public final ApiCommand getCommand() {
		return this.command;
	}

	public final CancellableContinuation getResponse() {
		return this.response;
	}

	public final Map getExtra() {
		return this.extra;
	}

	public final UiState getStatus() {
		return this.status;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ApiRequest)) {
			return false;
		}
		ApiRequest other = (ApiRequest) o;
		if (!Intrinsics.areEqual(this.command, other.command)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.params, other.params)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.sender, other.sender)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.extra, other.extra)) {
			return false;
		}
		return true;
	}

	public final Function1 getSender() {
		return this.sender;
	}

	public final void setResponse(CancellableContinuation continuation) {
		this.response = continuation;
	}

	public final void setStatus(UiState status) {
		Intrinsics.checkNotNullParameter(status, "value");
		this.status = status;
		// Each status change records the current time from TimeSync, so the timestamp tells when
		// the latest status was set.
		this.timestamp = TimeSync.Companion.getInstance().getCurrentTime();
	}

	@Override
	public int hashCode() {
		// Combines the same four fields as equals with the usual 31 multiplier, so equal requests
		// hash alike.
		return (((((this.command.hashCode() * 31) + this.params.hashCode()) * 31) + this.sender.hashCode()) * 31) + this.extra.hashCode();
	}

	@Override
	public String toString() {
		return this.command.toString();
	}
}
