/*
 * Works out, once start() is called, the resource URL and transport format for a playback session,
 * plus the CDN host and node details when CDN is enabled, then copies them into the params of
 * /start requests and the session. start() reads the player's settings, arms a 3 s timeout, and
 * then either walks the resource chain or goes straight to continueResolution. In the resource
 * chain, resolveResource tries four Resource objects in order, and a fetched http(s) URL from a
 * matching one is passed on. continueResolution does a CDN host lookup or parses queued URLs one
 * at a time until a node host turns up. Finishing calls notifyListeners, which clears active;
 * process() only reads the fields filled in by then.
 */
package app.playback.events;

import app.device.Logger;

import app.playback.request.RemoteRequest;

import app.playback.resource.ChunkResource;
import app.playback.resource.CdnHostLookup;
import app.playback.resource.MediaResource;
import app.playback.resource.ParsedResource;
import app.playback.resource.Resource;
import app.playback.resource.SourceResource;
import app.playback.resource.StreamResource;

import app.playback.node.NodeType;

import app.playback.monitor.MonitorPlugin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.regex.Pattern;

public class CdnResourceHandler extends EventPipeline {
	/**
	 * Copy of the player's queue; continueResolution removes one URL per parse attempt.
	 */
	private Queue<String> resourceQueue;
	private MonitorPlugin player;
	private Runnable timeoutTask;
	private Handler timeoutHandler;
	private boolean parsingEnabled;
	private boolean cdnEnabled;
	private Map options;
	private ArrayList resources;
	private String transportFormat;
	private String defaultResource;
	/**
	 * End result of the resource chain: the last http(s) URL a matching resource fetched, or the
	 * starting value if none did.
	 */
	private String overrideResource;
	private String sessionKey;

	private String cdnHost;
	private String nodeHost;
	private String nodeTypeName;
	private NodeType.Value nodeTypeValue;

	public CdnResourceHandler(MonitorPlugin player) {
		this.player = player;
		this.active = false;
	}

	// This is called recursively in a callback from Resource.fetch()
	private void resolveResource(String sub_url, String prev_format, List resources, String transportFormat) {
		// Base case: once every resource has been tried, the format and URL reached so far are
		// stored and the CDN step follows.
		if (resources == null || resources.isEmpty()) {
			this.transportFormat = transportFormat;
			this.overrideResource = prev_format;

			continueResolution();
		} else {
			// Only the head of the list is examined and the tail is passed on with subList, so
			// each resource is tried at most once, in list order.
			final Resource resource = (Resource) resources.get(0);
			if (resource.matches(sub_url)) {
				resource.addCallback(new Resource.Callback() {
					public void onResolved(String result) {
						// If the resource resolved to an HTTP URL, that becomes the prev_format
						// with which we call resolveResource again; otherwise prev_format is kept.
						String transportFormat_ = transportFormat;
						if (transportFormat_ == null) {
							transportFormat_ = resource.getDefaultTransportFormat();
						}
						// Accepts http or https in any letter case, then at least two
						// non-whitespace characters, the first not '/', '$', '.', '?' or '#'; a
						// bare token fails and the previous value is kept.
						if (!Pattern.compile("^(https?)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE)
								.matcher(result)
								.matches()) {
							result = prev_format;
						}
						resolveResource(resource.getName(), result, resources.subList(1, resources.size()),
								transportFormat_);
					}
				});
				// The callback is registered before fetch, so it is in place whenever fetch
				// reports its result.
				resource.fetch(prev_format, null, sub_url);
			} else {
				resolveResource(sub_url, prev_format, resources.subList(1, resources.size()), transportFormat);
			}
		}
	}

	private void scheduleTimeout() {
		// The handler and task are created once and reused. Each call replaces any pending check
		// with a new 3000 ms one.
		if (this.timeoutHandler == null) {
			this.timeoutHandler = createHandler();
		}
		if (this.timeoutTask == null) {
			this.timeoutTask = new Runnable() {
				public void run() {
					// Fires only if resolution has not finished yet; notifyListeners clears
					// active, so a late timeout does nothing.
					if (active) {
						notifyListeners();
						Logger.warn("ResourceTransform has exceeded the maximum execution time (3s) and will be aborted.");
					}
				}
			};
		}
		this.timeoutHandler.removeCallbacks(timeoutTask);
		this.timeoutHandler.postDelayed(timeoutTask, 3000);
	}

	private void continueResolution() {
		// A required CDN lookup takes priority over parsing queued URLs, and both of its outcomes
		// end the stage.
		if (this.player != null && this.player.getMedia() != null && this.player.getMedia().isCdnLookupRequired()) {
			CdnHostLookup lookup = new CdnHostLookup(this.player);
			lookup.setListener(new CdnHostLookup.Listener() {
				public void onFailure(CdnHostLookup lookup) {
					notifyListeners();
				}

				public void onSuccess(CdnHostLookup lookup, String cdn) {
					cdnHost = cdn;
					notifyListeners();
				}
			});
			lookup.start();
		} else if (cdnEnabled && !resourceQueue.isEmpty()) {
			try {
				String url = resourceQueue.remove();
				// A node host from an earlier parse ends the stage now, though this URL is still
				// parsed.
				if (getNodeHost() != null) {
					this.notifyListeners();
				}
				ParsedResource resource = createParsedResource(url);
				// An unparsable URL is skipped: the recursion moves to the next one and, once the
				// queue is empty, reaches the final branch that notifies.
				if (resource == null) {
					this.continueResolution();
					return;
				}
				resource.setListener(new ParsedResource.Listener() {
					public void onParsed(ParsedResource resource) {
						cdnHost = resource.getCdn();
						nodeHost = resource.getNodeHost();
						nodeTypeName = resource.getNodeTypeName();
						nodeTypeValue = resource.getNodeTypeValue();
						// Stops at the first URL that yields a node host; otherwise the next
						// queued URL is tried.
						if (getNodeHost() != null) {
							notifyListeners();
						} else {
							continueResolution();
						}
					}
				});
				resource.start(getResource(), null);
			} catch (NoSuchElementException e) {
				Logger.error(e);
				this.notifyListeners();
			}
		} else {
			this.notifyListeners();
		}
	}

	private void startResolution() {
		this.resolveWith(null, null);
	}

	/**
	 * Called from start() with format=null and ignore=null, but can be called
	 * to override resolving for the current resource.
	 * 
	 * @param format the value the resources are matched against.
	 * @param ignore the resource url to resolve instead of the default one;
	 *               the default is used when this is null.
	 */
	public void resolveWith(String format, String ignore) {
		// New resource objects are built from the current options on each call, and this order
		// decides which resource is matched first.
		Resource[] resources = new Resource[] {
				createStreamResource(options),
				createChunkResource(options),
				createSourceResource(options),
				createMediaResource(options),
		};
		resolveResource(format, (ignore != null) ? ignore : defaultResource, Arrays.asList(resources), null);
	}

	@Override
	public void process(RemoteRequest request) {
		if ("/start".equals(request.getPath())) {
			final Map session = player.getSessionData().getParams();
			// Added on every /start; it stays null if the resource chain never ran.
			request.putParam("transportFormat", this.getTransportFormat());
			session.put("transportFormat", this.getTransportFormat());
			if (parsingEnabled) {
				request.putParam("parsedResource", this.getResource());
				session.put("parsedResource", this.getResource());
			}
			if (cdnEnabled) {
				// A cdn already on the request wins over the looked-up host, and whichever is used
				// is also saved to the session.
				String cdn = (String) request.getParam("cdn");
				if (cdn == null) {
					cdn = this.getCdn();
					request.putParam("cdn", cdn);
				}
				session.put("cdn", cdn);
				request.putParam("nodeHost", this.getNodeHost());
				session.put("nodeHost", this.getNodeHost());
				request.putParam("nodeType", this.getNodeType());
				session.put("nodeType", this.getNodeType());
				request.putParam("nodeTypeString", this.getNodeTypeString());
				session.put("nodeTypeString", this.getNodeTypeString());
			}
		}
	}

	ParsedResource createParsedResource(String url) {
		return ParsedResource.parse(url);
	}

	SourceResource createSourceResource(Map options) {
		return new SourceResource(options);
	}

	Handler createHandler() {
		// new Handler() needs a Looper on the calling thread, so a thread without one posts to the
		// main looper instead.
		if (Looper.myLooper() == null) {
			return new Handler(Looper.getMainLooper());
		} else {
			return new Handler();
		}
	}

	MediaResource createMediaResource(Map options) {
		return new MediaResource(options);
	}

	StreamResource createStreamResource(Map options) {
		return new StreamResource(options);
	}

	ChunkResource createChunkResource(Map options) {
		return new ChunkResource(options);
	}

	public String getCdn() {
		return cdnHost;
	}

	public String getNodeHost() {
		return this.nodeHost;
	}

	public String getNodeType() {
		// The numeric value as a decimal string, so a value of 2 gives "2"; null before any parse.
		return this.nodeTypeValue != null ? Integer.toString(this.nodeTypeValue.getValue()) : null;
	}

	public String getNodeTypeString() {
		return this.nodeTypeName;
	}

	public String getResource() {
		// Online media with a URL always uses that URL; offline media, or a missing media URL,
		// falls back to overrideResource and then to defaultResource.
		if (player != null && player.getMedia() != null && player.getMedia().getUrl() != null) {
			if (player.getMedia().isOffline()) {
				if (overrideResource != null)
					return overrideResource;
				return defaultResource;
			} else
				return player.getMedia().getUrl();
		} else if (overrideResource != null) {
			return overrideResource;
		} else {
			return defaultResource;
		}
	}

	public String getTransportFormat() {
		return this.transportFormat;
	}

	public void start(String resource) {
		// Runs only while inactive; the constructor starts the stage inactive, and notifyListeners
		// makes it inactive again.
		if (!this.active) {
			this.active = true;
			parsingEnabled = player.isParsingEnabled();
			cdnEnabled = player.isCdnEnabled();
			// Copied so that removing URLs leaves the player's own queue untouched.
			resourceQueue = new LinkedList<String>(player.getResourceQueue());
			options = player.getOptions();
			resources = player.getResources();
			
			sessionKey = player.getSessionKey();
			if(sessionKey != null) {
				ParsedResource.setSessionKey(sessionKey);
			}
			
			if (resources != null && resources.size() > 0) {
				
				ParsedResource.setOverrides(resources);
			}
			defaultResource = resource;
			// Armed before resolution starts, so the 3 s limit covers the whole resolution,
			// including pending callbacks.
			scheduleTimeout();
			// With parsing on, the resource chain runs and itself ends in continueResolution; with
			// parsing off, only the CDN step runs.
			if (parsingEnabled) {
				startResolution();
			} else {
				continueResolution();
			}
		}
	}
}
