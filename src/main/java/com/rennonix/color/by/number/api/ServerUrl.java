/*
 * Reads the property on every call, so a change takes effect on the next address built.
 */
package com.rennonix.color.by.number.api;

/**
 * The one setting that points the game's server addresses at a server on this machine: with the
 * system property "server.url" set (for instance http://127.0.0.1:8321), "https://host/path"
 * becomes "http://127.0.0.1:8321/host/path". Unset, every address stays as given.
 */
public class ServerUrl {

    public static String of(String url) {
        String server = System.getProperty("server.url");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server.replaceAll("/+$", "") + "/" + url.substring(url.indexOf("://") + 3);
    }
}
