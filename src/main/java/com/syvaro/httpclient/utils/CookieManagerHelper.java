package com.syvaro.httpclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvaro.baselibrary.utils.Logger;

import com.syvaro.skytube.model.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds a CookieManager that accepts every cookie and keeps them in a store persisted to
 * SharedPreferences.
 */
public class CookieManagerHelper {

    public static CookieManagerHelper instance;
    public CookieManager cookieManager;

    public CookieManagerHelper(Context context) {
        if (cookieManager == null) {
            cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        }
    }

    /**
     * Keeps cookies in memory, grouped by normalized URI. Each cookie is also saved in
     * SharedPreferences under the key "uri|name", with a hex-encoded serialized value.
     */
    public static class PersistentCookieStore implements CookieStore {

        public SharedPreferences prefs;
        public Map<URI, Set<HttpCookie>> cookieMap;

        public PersistentCookieStore(Context context) {
            // Get the persistent store file
            prefs = context.getSharedPreferences("com.syvaro.httpclient.cookieStore", 0);

            // Load any previously stored cookies into the store
            loadCookies();
        }

        /**
         * Rebuilds the in-memory map from every stored entry. An entry whose URI part cannot be
         * parsed is reported and skipped. A value that fails to decode adds null to the set.
         */
        public final void loadCookies() {
            // Clear the cookie store
            cookieMap = new HashMap<URI, Set<HttpCookie>>();

            // get any stored cookies
            Map<String, ?> cookies = prefs.getAll();
            for (Map.Entry<String, ?> entry : cookies.entrySet()) {
                String[] uriAndName = entry.getKey().split("\\|", 2);
                try {
                    URI uri = new URI(uriAndName[0]);

                    HttpCookie cookie = new SerializableHttpCookie().decodeCookie((String) entry.getValue());
                    // Get the cookie set for this uri and create it if it is not yet created
                    Set<HttpCookie> set = cookieMap.get(uri);
                    if (set == null) {
                        set = new HashSet<HttpCookie>();
                        cookieMap.put(uri, set);
                    }
                    set.add(cookie);
                } catch (URISyntaxException e) {
                    ErrorLogger.report(e);
                    Logger.logException(e);
                }
            }
        }

        /**
         * This will first remove the cookie from our map and then save our map.
         */
        @Override
        public synchronized void add(URI uri, HttpCookie cookie) {
            // A cookie with a domain is keyed by its domain and path, not by the request URI. The
            // same cookie set from different request URLs therefore lands in one set.
            uri = normalizeUri(uri, cookie);

            // Get the cookie set for this uri
            if (cookieMap == null) {
                loadCookies();
            }
            Set<HttpCookie> set = cookieMap.get(uri);
            if (set == null) {
                set = new HashSet<HttpCookie>();
                cookieMap.put(uri, set);
            }

            // HashSet.add keeps an existing equal element. Removing first lets the new cookie's
            // value and expiry replace the old one (HttpCookie equality ignores both).
            set.remove(cookie);
            set.add(cookie);

            // Save our cookie map
            saveCookie(uri, cookie);
        }

        @Override
        public synchronized List<HttpCookie> get(URI uri) {
            return getCookiesFor(uri);
        }

        @Override
        public synchronized List<HttpCookie> getCookies() {
            // Goes through getCookiesFor, so expired cookies are filtered out and their stored
            // entries deleted here too.
            ArrayList<HttpCookie> list = new ArrayList<HttpCookie>();
            if (cookieMap == null) {
                loadCookies();
            }
            for (URI uri : cookieMap.keySet()) {
                for (HttpCookie cookie : getCookiesFor(uri)) {
                    if (!list.contains(cookie)) {
                        list.add(cookie);
                    }
                }
            }
            return list;
        }

        @Override
        public synchronized List<URI> getURIs() {
            if (cookieMap == null) {
                loadCookies();
            }
            return new ArrayList<URI>(cookieMap.keySet());
        }

        /**
         * Returns a copy of all the cookies which match.
         * A cookie is included if it is not expired and the host/path matches.
         *
         * @param uri Input URI to match
         * @return List of cookies
         */
        public final List<HttpCookie> getCookiesFor(URI uri) {
            // A stored host matches when the request host equals it or is a subdomain of it.
            // "api.example.com" matches "example.com", but "badexample.com" does not.
            ArrayList<HttpCookie> list = new ArrayList<HttpCookie>();

            // Check if our cookie map needs to be loaded
            if (cookieMap == null) {
                // Load the cookies into the map
                loadCookies();
            }

            // Check for all of the url that we know of
            for (URI key : cookieMap.keySet()) {
                // The host matches when it is the same as, or a subdomain of, the stored host
                String host = key.getHost();
                String requestHost = uri.getHost();
                boolean domainMatches = requestHost.equals(host) || requestHost.endsWith("." + host);

                // domain doesn't match don't add and continue on.
                if (!domainMatches)
                    continue;
                // Check that the given uri is for a path that is (or more specific) than the cookies
                String p1 = uri.getPath();
                String p2 = key.getPath();
                // Path rule: the key path "/app" matches "/app" and "/app/list" but not "/apple".
                // The third clause runs only when the paths differ, so the request path is longer
                // and charAt(0) is in range.
                if (p1.equals(p2)
                        || (p1.startsWith(p2) && p2.charAt(p2.length() - 1) == '/')
                        || (p1.startsWith(p2) && (p1.substring(p2.length()).charAt(0) == '/'))) {

                    // Add the tokens(cookies) to our list
                    list.addAll(cookieMap.get(key));
                }
            }

            // Get rid of all the expired cookies
            if (!list.isEmpty()) {
                // Go through the list, check for expired cookies
                ArrayList<HttpCookie> tempList = new ArrayList<>();
                // Expired cookies are dropped from the returned list and their stored entries are
                // deleted.
                Iterator<HttpCookie> iterator = list.iterator();
                while (iterator.hasNext()) {
                    HttpCookie cookie = iterator.next();
                    if (cookie == null) {
                        iterator.remove();
                    } else if (cookie.hasExpired()) {
                        // Add the expired cookie to our list of expired cookies to be removed
                        // later.
                        tempList.add(cookie);
                        // Remove the expired cookie from our list
                        iterator.remove();
                    }
                }

                // Remove the expired cookies from the persistent store.
                if (!tempList.isEmpty()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    for (HttpCookie cookie : tempList) {
                        // The key is rebuilt the same way saveCookie builds it, as normalized URI,
                        // '|', then name.
                        editor.remove(normalizeUri(uri, cookie) + "|" + cookie.getName());
                    }
                    editor.apply();
                }
            }
            return list;
        }

        /**
         * Look in our map for the normalized URI and remove the cookie from its set,
         * and from the persistent store if it was there.
         */
        @Override
        public synchronized boolean remove(URI uri, HttpCookie cookie) {
            uri = normalizeUri(uri, cookie);
            // Find the cookie in our set and if it is there then remove it
            if (cookieMap == null) {
                loadCookies();
            }
            Set<HttpCookie> set = cookieMap.get(uri);
            // SharedPreferences is written only when a cookie was actually removed from memory.
            // The return value reports that.
            boolean modified = set != null && set.remove(cookie);
            if (modified) {
                SharedPreferences.Editor editor = prefs.edit();
                // normalizeUri gives the same result when applied twice, so this key matches the
                // one add() wrote for this cookie.
                editor.remove(normalizeUri(uri, cookie) + "|" + cookie.getName());
                editor.apply();
            }
            return modified;
        }

        /**
         * Clears the persistent cookieStore, and the local representation of the store.
         */
        @Override
        public synchronized boolean removeAll() {
            if (cookieMap == null) {
                cookieMap = new HashMap<URI, Set<HttpCookie>>();
            }
            // Clears every entry in this preferences file and always reports success.
            cookieMap.clear();

            prefs
                    .edit()
                    .clear()
                    .apply();

            return true;
        }

        /**
         * Normalizes URI. When the cookie has a domain, builds a new URI from the scheme,
         * the cookie's domain (without a leading '.') and the cookie's path.
         *
         * @param uri The input URI
         * @return The normalized URI
         */
        public static URI normalizeUri(URI uri, HttpCookie cookie) {
            /**
             * Get the host name from our cookie, not from the uri
             */
            if (cookie != null && cookie.getDomain() != null) {

                String domainName = cookie.getDomain();
                if (domainName.charAt(0) == '.') {
                    domainName = domainName.substring(1);
                }

                try {
                    // Construct a new uri from the scheme, the server name, and the path
                    uri = new URI(uri.getScheme() == null ? "http" : uri.getScheme(),
                            domainName,
                            cookie.getPath() == null ? "/" : cookie.getPath(),
                            null);
                } catch (URISyntaxException use) {
                    // On failure the input URI is returned unchanged.
                    ErrorLogger.report(use);
                    Logger.logException(use);
                }
            }

            return uri;
        }

        /**
         * Saves the cookie into the map, using a transformed uri as a key.
         *
         * @param uri    The normalized uri to save the cookie under
         * @param cookie The cookie to add to the store
         */
        public final void saveCookie(URI uri, HttpCookie cookie) {

            SharedPreferences.Editor editor = prefs.edit();

            String encodedCookie;
            String key = uri.toString() + "|" + cookie.getName();

            {
                SerializableHttpCookie serializableCookie = new SerializableHttpCookie();
                serializableCookie.cookie = cookie;

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                try {
                    ObjectOutputStream outputStream = new ObjectOutputStream(os);
                    outputStream.writeObject(serializableCookie);
                } catch (IOException e) {
                    ErrorLogger.report(e);
                    // When serialization fails, the error is reported and null is stored under the
                    // key instead of a hex string.
                    encodedCookie = null;
                    editor.putString(key, encodedCookie);
                    editor.apply();
                    return;
                }

                byte[] bytes = os.toByteArray();

                // Hex-encode the serialized cookie
                StringBuilder builder = new StringBuilder(2 * bytes.length);
                for (byte v : bytes) {
                    // Masking turns a signed byte into 0–255, e.g. -1 gives 255, written "ff".
                    // Values below 16 get a leading '0', so every byte takes exactly two
                    // characters. decodeCookie relies on this.
                    int thisdigit = v & 0xFF;
                    if (thisdigit < 16) {
                        builder.append('0');
                    }
                    builder.append(Integer.toHexString(thisdigit));
                }

                encodedCookie = builder.toString();
            }
            editor.putString(key, encodedCookie);
            editor.apply();
        }

        public static class SerializableHttpCookie implements Serializable {
            public transient HttpCookie cookie;

            /**
             * Gets a decoded HttpCookie from a given string
             *
             * @param Cookie string representation of the cookie
             * @return decoded cookie
             */
            public HttpCookie decodeCookie(String Cookie) {

                // Convert from a string to bytes
                int len = Cookie.length();
                // Expects an even number of hex digits, two per byte, e.g. "0aff" gives 0x0A and
                // 0xFF. An odd length throws StringIndexOutOfBoundsException on the last pair.
                byte[] bytes = new byte[len / 2];
                for (int i = 0; i < len; i += 2) {
                    // With the rep in base 16 do the decode in reverse
                    // and flip the two characters to the correct byte.
                    int first = Character.digit(Cookie.charAt(i), 16) << 4;
                    int second = Character.digit(Cookie.charAt(i + 1), 16);
                    bytes[i / 2] = (byte) (first + second);
                }

                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                HttpCookie cookie;
                try {
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    // On any read failure the error is reported and null is returned.
                    cookie = ((SerializableHttpCookie) ois.readObject()).cookie;
                } catch (IOException | ClassNotFoundException e) {
                    ErrorLogger.report(e);
                    Logger.logException(e);
                    cookie = null;
                }
                return cookie;
            }
        }
    }

}
