package connection;

/**
 * Interface for a string callback.
 */
public interface StringCallback {

    /**
     * Called on result from callback.
     *
     * @param result The result from callback.
     */

    void onResult(final String result);

}
