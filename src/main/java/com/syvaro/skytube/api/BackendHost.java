package com.syvaro.skytube.api;

/**
 * The one setting that points every client family at another backend host: the system property
 * {@code skytube.backend} (e.g. "http://127.0.0.1:8089", the backend stand-in of stubs/backend).
 * When it is set, {@link #of(String)} swaps scheme, host and port of a base URL for its own and keeps
 * the path; when it is not set, the URL comes back unchanged.
 */
public final class BackendHost {
    public static final String PROPERTY = "skytube.backend";

    private BackendHost() {
    }

    /** "https://auth.hrportal.example/" becomes "http://127.0.0.1:8089/" with the setting above. */
    public static String of(String url) {
        String host = System.getProperty(PROPERTY);
        if (host == null || host.trim().isEmpty()) {
            return url;
        }
        host = host.trim();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return host + (path < 0 ? "" : url.substring(path));
    }
}
