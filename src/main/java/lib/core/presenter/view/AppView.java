package lib.core.presenter.view;

public interface AppView {
    /** true: a newer version is on the server; false: this one is the latest. */
    void showUpdateDialog(boolean update);
}
