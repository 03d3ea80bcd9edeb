package connection;

public interface ErrorListener {

    /**
     * Called when an error happens.
     */

    void onError(String error);
}
