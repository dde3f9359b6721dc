package com.garririx.api;

import javax.annotation.Nonnull;

/**
 * Where the backend lives. Every URL hangs off one root URL, which comes from a setting read at
 * run time: the system property {@value #SERVER_PROPERTY} (for example
 * "http://127.0.0.1:8080/"), else {@link #DEFAULT_ROOT_URL}. Layout under the root:
 * <ul>
 * <li>base URL (JSON API, paths "v1/..."): root + "api/"</li>
 * <li>RPC base URL (media, blasts and chat RPC, paths "api/..." and "superuser/api/..."): root</li>
 * <li>upload host (AmazonService, absolute paths "/uploads/..."): root</li>
 * <li>chat websocket: root with the ws/wss scheme + "websocket"</li>
 * </ul>
 * It also serves the chat graph as a {@link com.qualarel.chat.rest.Server}.
 */
public class Server implements com.qualarel.chat.rest.Server {

    public static final String SERVER_PROPERTY = "garririx.server";
    public static final String MAPS_KEY_PROPERTY = "garririx.maps.key";
    public static final String DEFAULT_ROOT_URL = "http://api.chat-service.example/";
    /**
     * Sent as X-API-VERSION; the JSON API paths are "v1/...".
     */
    public static final String API_VERSION = "1";

    @Nonnull
    private final String rootUrl;
    @Nonnull
    private final String googleMapsKey;

    public Server(@Nonnull String rootUrl, @Nonnull String googleMapsKey) {
        this.rootUrl = rootUrl.endsWith("/") ? rootUrl : rootUrl + "/";
        this.googleMapsKey = googleMapsKey;
    }

    /**
     * The server the settings point at, read when called.
     */
    @Nonnull
    public static Server fromSettings() {
        return new Server(System.getProperty(SERVER_PROPERTY, DEFAULT_ROOT_URL),
                System.getProperty(MAPS_KEY_PROPERTY, ""));
    }

    @Nonnull
    public String getBaseUrl() {
        return rootUrl + "api/";
    }

    @Nonnull
    @Override
    public String getRpcBaseUrl() {
        return rootUrl;
    }

    @Nonnull
    public String getAmazonUrl() {
        return rootUrl;
    }

    @Nonnull
    @Override
    public String getWebsocketUrl() {
        return rootUrl.replaceFirst("^http", "ws") + "websocket";
    }

    @Nonnull
    public String getVersion() {
        return API_VERSION;
    }

    @Nonnull
    public String getGoogleMapsKey() {
        return googleMapsKey;
    }
}
