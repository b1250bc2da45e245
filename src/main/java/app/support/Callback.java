package app.support;

/**
 * A completion callback handed around the PDF printing code; see CallbackWrapper.
 */
public interface Callback {
}
