package network;

import androidx.annotation.Nullable;

import Strings.StringDecoder;

/**
 * Manages the parallel data fetching process from multiple endpoints
 * Extends the abstract FetchTask class to implement a concurrent
 * request strategy
 */
public class ParallelFetchTask extends FetchTask {

	private boolean done;
	private int completedCount;

	@Override
	String getName() {
		return StringDecoder.decode(new byte[] {}, "");
	}

	ParallelFetchTask(HostSelector hostSelector) {
		super(hostSelector);
	}

	private int finishCounter = 0;

	RequestListener listener = new RequestListener() {
		@Override
		public void onSuccess(Request request, Response response) {
			// if we have more than one request in Progress,
			// we need to find which one has finished
			for (int i = 0; i < targets.length; i++) {
				final FetchTarget target = targets[i];
				if (target == null) {
					continue;
				}
				if (target.request == null) {
					continue;
				}
				if (target.request != request) {
					continue;
				}
				completedCount++;
				target.finishOrder = ++finishCounter;
				if (finished) {
					continue;
				}
				finished = true;
				winner = target;
				hostSelector.onTargetSuccess(ParallelFetchTask.this, (ServerEndpoint) request, response);
			}
			updateState();
		}

		@Override
		public void onError(Request request, int code, String error) {
			updateState();
			checkCompletion();
		}

		@Override
		public void onFailure(Request request, Throwable error, @Nullable Response response) {
			updateState();
			checkCompletion();
		}
	};

	/**
	 * Checks if the task should be finished.
	 * The task is considered done when:
	 * No requests are currently running, or
	 * A successful result has been obtained and at most one request is still running
	 * When task is done, it also updates host weights, cancels all requests
	 * except the winner's and saves the weights.
	 */
	private void updateState() {
		if (done) {
			return;
		}
		int runningCount = 0;
		for (final FetchTarget target : targets) {
			if (target.request.getState() == ServerEndpoint.NetRequestState.STATE_RUNNING) {
				runningCount++;
			}
		}
		boolean taskFinished = (finished && runningCount <= 1) || runningCount == 0;
		if (!taskFinished) {
			return;
		}
		done = true;
		for (final FetchTarget target : targets) {
			if (target.finishOrder != 0 && target.finishOrder != targets.length) {
				target.weightItem.setWeight(targets.length*2 - target.finishOrder - completedCount - 1);
			}
			if (target != winner) {
				target.request.cancel();
			}
		}
		hostSelector.saveWeights();
	}

	@Override
	public void start() {
		super.start();

		for (final FetchTarget target: targets) {
			target.request = new ServerEndpoint(target.url, listener);
		}
	}
}
