package connection;

public interface EmptyCallback {

    /**
     * Called when done.
     */

    void onDone();

}
