/*
 * Writes media loading and video decoder events to the Android log under a tag built from the
 * caller's player tag. Each load callback builds its message through describeMimeType, which gives
 * "undefined" when the load has no track format or its sample MIME type is null or empty. Load
 * errors are logged at error level with the exception attached; every other logged event goes to
 * debug level.
 */
package media.player;

import kotlin.jvm.internal.Intrinsics;


import android.content.Context;
import android.util.Log;

import androidx.media3.common.Format;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import androidx.media3.exoplayer.DecoderReuseEvaluation;

import java.io.IOException;
import java.util.List;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.common.Player;

/**
 * Debug listener that logs load start, completion and errors, video input format changes and video
 * decoder initialization. Every other callback keeps AnalyticsListener's empty default, so logging
 * a new event means overriding it here.
 */
public final class PlaybackDebugListener implements AnalyticsListener {

	private final Context context;
	private final String logTag;

	public PlaybackDebugListener(String playerTag, Context context) {
		Intrinsics.checkNotNullParameter(playerTag, "playerTag");
		Intrinsics.checkNotNullParameter(context, "context");
		this.context = context;
		// For example, a player tag of "Main" gives the log tag "Main_Debug".
		this.logTag = playerTag.concat("_Debug");
	}

	/**
	 * Returns "MimeType: " followed by the track format's sample MIME type. A null format, a null
	 * type or an empty type all yield "undefined", so the text after the prefix is never empty.
	 */
	private final String describeMimeType(MediaLoadData mediaLoadData) {
		String mimeType;
		Format format = mediaLoadData.trackFormat;
		if (format != null) {
			mimeType = format.sampleMimeType;
			if (mimeType != null) {
				// An empty string is first turned into null, so the following null check replaces
				// it with "undefined" just like a missing type.
				boolean hasValue = mimeType.length() > 0;
				if (!hasValue) {
					mimeType = null;
				}
				if (mimeType == null) {
					mimeType = "undefined";
				}
			} else {
				mimeType = "undefined";
			}
		} else {
			mimeType = "undefined";
		}
		return "MimeType: " + mimeType;
	}

	@Override
	public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation value) {
		Intrinsics.checkNotNullParameter(eventTime, "eventTime");
		Intrinsics.checkNotNullParameter(format, "format");
		String tag = this.logTag;
		// Same fallback as describeMimeType, but applied to the new format itself rather than to
		// load data.
		String mimeType = format.sampleMimeType;
		if (mimeType != null) {
			boolean hasValue = mimeType.length() > 0;
			if (!hasValue) {
				mimeType = null;
			}
			if (mimeType == null) {
				mimeType = "undefined";
			}
		} else {
			mimeType = "undefined";
		}
		// Width, height and bitrate are printed as raw ints, so a field the format leaves unset
		// prints as Format.NO_VALUE.
		Log.d(tag, "onVideoInputFormatChanged: MimeType: " + mimeType + "; Resolution: " + format.width + " * " + format.height + "; Bitrate: " + format.bitrate);
	}

	/**
	 * wasCanceled is not logged, so a canceled load and a failed load produce the same kind of
	 * message.
	 */
	@Override
	public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error,
			boolean wasCanceled) {
		Intrinsics.checkNotNullParameter(eventTime, "eventTime");
		Intrinsics.checkNotNullParameter(loadEventInfo, "loadEventInfo");
		Intrinsics.checkNotNullParameter(mediaLoadData, "mediaLoadData");
		Intrinsics.checkNotNullParameter(error, "error");
		// The value printed as Url comes from loadEventInfo.uri and is printed unchanged.
		Log.e(this.logTag, "onLoadError: " + describeMimeType(mediaLoadData) + "; Url: " + loadEventInfo.uri, error);
	}

	@Override
	public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
		Intrinsics.checkNotNullParameter(eventTime, "eventTime");
		Intrinsics.checkNotNullParameter(loadEventInfo, "loadEventInfo");
		Intrinsics.checkNotNullParameter(mediaLoadData, "mediaLoadData");
		Log.d(this.logTag, "onLoadCompleted: " + describeMimeType(mediaLoadData) + "; Url: " + loadEventInfo.uri);
	}

	/**
	 * Only the decoder name is logged; both timing arguments are ignored.
	 */
	@Override
	public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
		Intrinsics.checkNotNullParameter(eventTime, "eventTime");
		Intrinsics.checkNotNullParameter(decoderName, "decoderName");
		Log.d(this.logTag, "onVideoDecoderInitialized: DecoderName: " + decoderName);
	}

	/**
	 * Same message shape as onLoadCompleted, so the start and end of one load can be matched by
	 * Url.
	 */
	@Override
	public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
		Intrinsics.checkNotNullParameter(eventTime, "eventTime");
		Intrinsics.checkNotNullParameter(loadEventInfo, "loadEventInfo");
		Intrinsics.checkNotNullParameter(mediaLoadData, "mediaLoadData");
		Log.d(this.logTag, "onLoadStarted: " + describeMimeType(mediaLoadData) + "; Url: " + loadEventInfo.uri);
	}

}
