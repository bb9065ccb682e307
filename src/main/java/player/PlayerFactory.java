/*
 * Builds a PlaybackController that renders a request into a TextureView, and produces a text
 * description of a request.
 */
package player;

import media.PlaybackRequest;

import android.view.TextureView;

public interface PlayerFactory {
   PlaybackController createController(PlaybackRequest request, TextureView textureView, PlaybackController.PlayerCallback callback);

   String describe(PlaybackRequest request);
}
