/*
 * Keeps every registered plugin in one static list, in order; the same plugin registered twice is
 * listed twice.
 */
package plugin;

import java.util.ArrayList;
import java.util.List;

import appplugin.AppPlugin;

/**
 * The plugins registered at start.
 */
public class PluginRegistry {
    private static final List<AppPlugin> plugins = new ArrayList<>();

    public static void register(AppPlugin plugin) {
        plugins.add(plugin);
    }
}
