package connection;

public interface StatusListener {

    /**
     * Called with a status code and a string.
     */

    void onStatus(int code, String session);
}
