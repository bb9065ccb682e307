/*
 * Stand-in for the video-analytics SDK's session options (NPAW Youbora lib6, which the registry does
 * not serve): an analytics service, not rebuilt. It keeps what the player sets, by name, and sends
 * nothing. d2, f2, k2 and W1 keep the short names the player calls: their values (the entry point,
 * a device label, an error list, a second metadata bundle) do not tell which of the SDK's options
 * they are.
 */
package com.npaw.youbora.lib6.plugin;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Options {
    private final Map<String, Object> values = new HashMap<>();

    private void put(String key, Object value) {
        values.put(key, value);
    }

    public void setAccountCode(String accountCode) { put("accountCode", accountCode); }
    public void setAppReleaseVersion(String appReleaseVersion) { put("appReleaseVersion", appReleaseVersion); }
    public void setContentTransactionCode(String transactionCode) { put("content.transactionCode", transactionCode); }
    public void setContentEpisodeTitle(String episodeTitle) { put("content.episodeTitle", episodeTitle); }
    public void setContentCdn(String cdn) { put("content.cdn", cdn); }
    public void setContentChannel(String channel) { put("content.channel", channel); }
    public void setContentMetadata(Bundle metadata) { put("content.metadata", metadata); }
    public void setContentPlaybackType(String playbackType) { put("content.playbackType", playbackType); }
    public void setContentResource(String resource) { put("content.resource", resource); }
    public void setContentTitle(String title) { put("content.title", title); }
    public void setContentStreamingProtocol(String protocol) { put("content.streamingProtocol", protocol); }
    public void setContentType(String contentType) { put("content.type", contentType); }
    public void setContentId(String contentId) { put("content.id", contentId); }
    public void setProgram(String program) { put("content.program", program); }
    public void setUsername(String userName) { put("username", userName); }
    public void setDeviceModel(String deviceModel) { put("device.model", deviceModel); }
    public void setDeviceType(String deviceType) { put("device.type", deviceType); }
    public void setEnabled(boolean enabled) { put("enabled", enabled); }
    public void setNetworkConnectionType(String connectionType) { put("network.connectionType", connectionType); }

    public void d2(String entryPoint) { put("entryPoint", entryPoint); }
    public void f2(String deviceLabel) { put("deviceLabel", deviceLabel); }
    public void k2(String[] errors) { put("errors", errors); }
    public void W1(Bundle extraParams) { put("extraParams", extraParams); }
}
