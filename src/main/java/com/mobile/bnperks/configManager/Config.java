package com.mobile.bnperks.configManager;

/**
 * The one setting for every server address the app names: the system property "bnperks.server"
 * (for instance http://127.0.0.1:8089) takes the place of an address's scheme and host, and its path
 * stays. Unset, each address stays as the code gives it.
 */
public class Config {

    public static String url(String address) {
        String server = System.getProperty("bnperks.server");
        if (server == null || server.isEmpty() || address == null) {
            return address;
        }
        int host = address.indexOf("://");
        int path = host < 0 ? -1 : address.indexOf('/', host + 3);
        return server + (path < 0 ? "" : address.substring(path));
    }
}
