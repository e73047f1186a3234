package appplugin;

/**
 * The app's own plugin entry, registered with plugin.PluginRegistry at start.
 */
public class AppPlugin {
}
