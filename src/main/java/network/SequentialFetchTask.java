package network;

import android.os.Handler;
import android.os.Looper;

import Strings.StringDecoder;

/**
 * Manages the sequential data fetching process from multiple endpoints
 */
public class SequentialFetchTask extends FetchTask {

	private Handler handler = new Handler(Looper.getMainLooper());
    @Override
	String getName() {
		return StringDecoder.decode(new byte[] {}, "");
	}

	SequentialFetchTask(HostSelector hostSelector) {
		super(hostSelector);
	}

	private int nextIndex = 0;
	RequestListener listener = new RequestListener() {
		@Override
		public void onSuccess(Request request, Response response) {
			if (finished) {
				return;
			}
			finished = true;
			handler.removeCallbacks(launcher);
			// find winner
			for (int i = 0; i < targets.length; i++) {
				FetchTarget target = targets[i];
				if (target == null) {
					continue;
				}
				if (target.request == null) {
					continue;
				}
				if (target.request != request) {
					target.request.cancel();
					targets[i] = null;
					continue;
				}
				winner = target;
				if (target.slot != 0) {
					target.weightItem.setWeight(target.slot * 3 - 1);
				}
			}
			hostSelector.saveWeights();
			hostSelector.onTargetSuccess(SequentialFetchTask.this, (ServerEndpoint) request, response);
		}

		@Override
		public void onError(Request request, int code, String error) {
			checkCompletion();
		}

		@Override
		public void onFailure(Request request, Throwable throwable, Response response) {
			checkCompletion();
		}
	};

    Runnable launcher = new Runnable() {
		@Override
		public void run() {
			if (nextIndex > targets.length - 1) {
				return;
			}
			FetchTarget target = targets[nextIndex];
			target.slot = nextIndex;
			target.request = new ServerEndpoint(target.url, listener);
			if (nextIndex >= targets.length - 1) {
				return;
			}
			nextIndex++;
			handler.postDelayed(launcher, (nextIndex + 1) * 1000);
		}
	};

	@Override
	public void start() {
		super.start();
		launcher.run();
	}
}
