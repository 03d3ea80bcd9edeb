package network;

/**
 * Hears how a Request ends: answered, answered with an error status, or failed.
 */
public interface RequestListener {

    void onSuccess(Request request, Response response);

    void onError(Request request, int code, String error);

    void onFailure(Request request, Throwable error, Response response);
}
