/*
 * Declares two parameterless callbacks, onShow and onHide, neither returning a value.
 */
package callback;

public interface ProgressCallback {
    void onShow();

    void onHide();
}
