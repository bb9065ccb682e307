/*
 * Stage that accepts every request while active and switches off at the first startup request. A
 * request to /init, /start or /offlineEvents clears active, so that request is refused too. A
 * request to /error is refused while the stage is still active; process does nothing.
 */
package app.playback.events;

import kotlin.collections.CollectionsKt;

import app.playback.request.RemoteRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class StartupEventFilter extends EventPipeline {
  public static final Companion Companion = new Companion(null);
  private static final List<String> startupPaths = CollectionsKt.listOf(
        "/init",
        "/start",
        "/offlineEvents"
  );

  @Override
  public void process(RemoteRequest request) {

  }

  @Override
  public boolean accepts(RemoteRequest request) {
    if (active && request != null) {
      if (startupPaths.contains(request.getPath())) {
        active = false;
      } else if (Intrinsics.areEqual("/error", request.getPath())) {
    	  return false;
      }
    }
    return super.accepts(request);
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    private Companion() {
    }
  }
}
