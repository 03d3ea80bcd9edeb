package belteNia;

public interface EmptyCallback {

    /**
     * Called when done.
     */

    void onDone();

}
