package com.ixvonix.lib;

/**
 * The one setting that says where the app's remote services are. When the system property
 * {@code launcher.server} holds a base URL (such as the loopback stand-in server's), every service URL
 * that the code names is sent there instead of to its own host; unset, the URLs stay as written.
 */
public final class ServerSettings {
    public static final String PROPERTY = "launcher.server";

    private ServerSettings() {
    }

    /** The given service URL, with its scheme and host replaced by the setting's when it is set. */
    public static String url(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }
}
