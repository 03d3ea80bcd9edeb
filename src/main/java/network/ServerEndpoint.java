package network;

import com.appsflyer.AppState;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import network.HttpUtil;

/**
 * A GET of one host's URL, started when it is made. The listener hears the end on the main thread,
 * unless the request was cancelled before.
 */
public class ServerEndpoint extends Request {

	public enum NetRequestState {
		STATE_RUNNING,
		STATE_SUCCESS,
		STATE_FAILED,
		STATE_CANCELED
	}

	private volatile NetRequestState state = NetRequestState.STATE_RUNNING;
	private final RequestListener listener;

	public ServerEndpoint(String url, RequestListener listener) {
		this.listener = listener;
		HttpUtil.httpGetAsync(url, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				finish(NetRequestState.STATE_FAILED, null, e);
			}

			@Override
			public void onResponse(Call call, okhttp3.Response response) throws IOException {
				finish(response.isSuccessful() ? NetRequestState.STATE_SUCCESS : NetRequestState.STATE_FAILED,
						new Response(response.code(), response.body().string()), null);
			}
		});
	}

	private void finish(final NetRequestState result, final Response response, final Throwable error) {
		AppState.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (state != NetRequestState.STATE_RUNNING) {
					return;
				}
				state = result;
				if (error != null) {
					listener.onFailure(ServerEndpoint.this, error, null);
				} else if (result == NetRequestState.STATE_SUCCESS) {
					listener.onSuccess(ServerEndpoint.this, response);
				} else {
					listener.onError(ServerEndpoint.this, response.code, response.body);
				}
			}
		});
	}

	public NetRequestState getState() {
		return state;
	}

	public void cancel() {
		if (state == NetRequestState.STATE_RUNNING) {
			state = NetRequestState.STATE_CANCELED;
		}
	}
}
