/*
 * Hands a URL, optionally merged with parameters built by UrlParamBuilder, to an OpenUrlTask and
 * runs that task on the shared TaskExecutor pool instead of the calling thread.
 */
package app.url;

import android.app.Activity;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

import app.kit.third.task.TaskExecutor;

import java.util.Map;

public class UrlOpener {
    public static final String appKey = "";

    /**
     * @param url    需要打开的链接地址
     * @param params 要携带的参数
     * @param source 使用它的页面
     */
    public static void openUrlWithParams(@NotNull String url, @NotNull String params, @NotNull Activity source) {
        // Returns without doing anything when appKey or url is empty.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            return;
        }
        // Past the check above url is never empty, so isUrlType is true here.
        boolean isUrlType = url.length() > 0;
        Map<String, String> paramMap = UrlParamBuilder.buildParams("", params, isUrlType);
        String query = UrlParamBuilder.toQueryString(paramMap);

        String urlParam = UrlParamBuilder.buildUrlParam(paramMap, url, isUrlType);

        // The final string is the query first, then the URL part from buildUrlParam, joined by a
        // single '&'.
        String fullUrl = query + "&" + urlParam;
        OpenUrlTask task = new OpenUrlTask(source, fullUrl);
        TaskExecutor.getInstance().getExecutor().execute(task);
    }

    /**
     * Same hand-off as openUrlWithParams, but the URL goes to OpenUrlTask unchanged, with no
     * parameters added.
     */
    public static void openUrl(@NotNull String url, @NotNull Activity source) {
        if (TextUtils.isEmpty("") || TextUtils.isEmpty(url)) {
            return;
        }
        OpenUrlTask task = new OpenUrlTask(source, url);
        TaskExecutor.getInstance().getExecutor().execute(task);
    }
}
