package net.rentarex;

import java.net.URL;
import java.util.HashMap;

/**
 * Mutable holder for one request; every field is public and may be changed before sending.
 */
public class RequestInfo {
    public URL url;
    public HashMap<String, String> headers;
    public String method;
    public byte[] body;
    public String tag;

    public RequestInfo(URL url, HashMap<String, String> headers, String method, byte[] body, String tag) {
        this.url = url;
        this.headers = headers;
        this.method = method;
        this.body = body;
        this.tag = tag;
    }

    public String getUrlPath() {
        // Returns only the path part of the URL, without the query string or host.
        return url.getPath();
    }

    /**
     * The request as one log line: method and URL (headers and body stay out: they carry the token
     * and the form data).
     */
    public String getLogText() {
        return String.format("[%s] %s", method, url);
    }
}
