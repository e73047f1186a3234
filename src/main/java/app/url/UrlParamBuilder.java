/*
 * Builds the query parts of a link: a parameter map in fixed order, its encoded query string and
 * an optional url parameter.
 */
package app.url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the query parameters UrlOpener sends with a link. */
public class UrlParamBuilder {
    public static Map<String, String> buildParams(String appKey, String params, boolean isUrlType) {
        // LinkedHashMap keeps insertion order, so the query always reads appkey, params, type.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appkey", appKey);
        map.put("params", params);
        map.put("type", isUrlType ? "url" : "text");
        return map;
    }

    public static String toQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Keys are written as they are and values are URL-encoded. appkey k, params "a b" and
            // type url give appkey=k&params=a+b&type=url.
            query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return query.toString();
    }

    /** The link itself as a parameter; a text (not a link) adds nothing. */
    public static String buildUrlParam(Map<String, String> params, String url, boolean isUrlType) {
        return isUrlType ? "url=" + encode(url) : "";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
