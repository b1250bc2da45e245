package app.dialogs;

// Listener lets us detect when scroll view scrolls
public interface ScrollViewListener {
    /**
     * Receives the new scroll offsets and the previous ones.
     */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
