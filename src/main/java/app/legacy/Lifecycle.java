/*
 * Deprecated contract for start, stop, pause, resume, destroy and reset callbacks, plus a callback
 * and level setter.
 */
package app.legacy;

@Deprecated
public interface Lifecycle {
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    void onDestroy();
    void onReset();
    void setCallback(Labeled callback);
    void setLevel(int level);
}
