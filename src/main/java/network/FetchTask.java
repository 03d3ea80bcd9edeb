package network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Abstract base task to handle requests to multiple hosts
 */
public abstract class FetchTask {

	class FetchTarget {
		String url;
		public int weight;
		public int finishOrder;
		public int slot;
		public HostSelector.WeightItem weightItem;
		ServerEndpoint request;
	}

	protected FetchTarget[] targets;

	protected final HostSelector hostSelector;

	FetchTarget winner;
	protected boolean finished = false;

	FetchTask(HostSelector hostSelector) {
		this.hostSelector = hostSelector;
	}

	public void start() {
		String[] urls = hostSelector.urls;

		List<FetchTarget> list = new ArrayList<>();
		for (String url: urls) {
			FetchTarget target = new FetchTarget();
			target.url = url;
			target.weight = hostSelector.getWeight(url);
			target.weightItem = hostSelector.addWeightItem(url);
			list.add(target);
		}
		// highest stored weight first
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object object1, Object object2) {
				return compareTargets((FetchTarget) object1, (FetchTarget) object2);
			}

			public int compareTargets(FetchTarget target1, FetchTarget target2) {
				int weightDifference = target1.weight - target2.weight;
				if (weightDifference > 0) {
					return -1;
				}
				if (weightDifference < 0) {
					return 1;
				}
				return 0;
			}
		});
		targets = new FetchTarget[urls.length];
		list.toArray(targets);
	}

	protected void checkCompletion() {
		int completedCount = 0;
		for (int i = 0; i < targets.length; i++) {
			FetchTarget target = targets[i];
			if (target == null) {
				continue;
			}
			if (target.request == null) {
				continue;
			}
			if (target.request.getState() != ServerEndpoint.NetRequestState.STATE_SUCCESS && target.request.getState() != ServerEndpoint.NetRequestState.STATE_FAILED) {
				continue;
			}
			completedCount++;
		}
		if (completedCount == targets.length) {
			hostSelector.onTargetFailure(this);
		}
	}

	abstract String getName();
}
