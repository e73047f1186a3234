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
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            return;
        }
        boolean isUrlType = url.length() > 0;
        Map<String, String> param1 = UrlParamBuilder.buildParams("", params, isUrlType);
        String p1 = UrlParamBuilder.toQueryString(param1);

        String p2 = UrlParamBuilder.buildUrlParam(param1, url, isUrlType);

        String temp = p1 + "&" + p2;
        OpenUrlTask task = new OpenUrlTask(source, temp);
        TaskExecutor.getInstance().getExecutor().execute(task);
    }

    public static void openUrl(@NotNull String url, @NotNull Activity source) {
        if (TextUtils.isEmpty("") || TextUtils.isEmpty(url)) {
            return;
        }
        OpenUrlTask task = new OpenUrlTask(source, url);
        TaskExecutor.getInstance().getExecutor().execute(task);
    }
}
