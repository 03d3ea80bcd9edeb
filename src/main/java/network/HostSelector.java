package network;

import androidx.collection.ArrayMap;

import Strings.StringDecoder;
import com.appsflyer.AppState;
import utils.DebugLog;

import util.CommonUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for managing and selecting hosts for making network requests.
 * It keeps stored weights per host, taken from how early each host answered earlier requests, and
 * uses them to order the hosts for future network operations. The first fetch and any fetch more than
 * five minutes after the last parallel one query all hosts at once; others query them one after another.
 */
public class HostSelector {

	public static class WeightItem {
		public int weight;
		public void setWeight(int weight) {
			this.weight = weight;
		}
	}

	private final Map<String, List<WeightItem>> weightsByUrl = new ArrayMap<>();

	public int getWeight(String url) {
		if (!weightsByUrl.containsKey(url)) {
			return 0;
		}
		List<WeightItem> list = weightsByUrl.get(url);
		if (list == null) {
			return 0;
		}
		int sum = 0;
		for (WeightItem weightItem: list) {
			if (weightItem == null) {
				continue;
			}
			sum += weightItem.weight;
		}
		return sum;
	}

	private static HostSelector instance;
	private static String TAG  = "";

	static {
		TAG = StringDecoder.decode(new byte[] {}, "");
	}

	private static final int MAX_WEIGHTS = 10;
	public static HostSelector getInstance() {
		if (instance == null) {
			instance = new HostSelector();
		}
		return instance;
	}

	protected HostSelector() {
		lastFullFetch = System.currentTimeMillis();

		loadWeights();
	}

	private static final long RESET_INTERVAL_MS = 5 * 60 * 1000;
	private long lastFullFetch = 0;
	private boolean firstFetch = true;

	private void loadWeights() {
		String weights = CommonUtil.getByKey(AppState.getContext(), StringDecoder.decode(new byte[] {}, ""), "");
		try {
			JSONObject object = new JSONObject(weights);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String url = keys.next();
				List<WeightItem> itemList = new LinkedList<>();
				weightsByUrl.put(url, itemList);
				JSONArray array = object.optJSONArray(url);
				if (array == null) {
					continue;
				}
				for (int i = 0; i < array.length(); i++) {
					WeightItem weightItem = new WeightItem();
					weightItem.weight = array.optInt(i, 0);
					itemList.add(weightItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void saveWeights() {
		try {
			JSONObject object = new JSONObject();

			for (Map.Entry<String, List<WeightItem>> entry : weightsByUrl.entrySet()) {
				String url = entry.getKey();
				JSONArray array = new JSONArray();
				for (WeightItem weightItem: entry.getValue()) {
					array.put(weightItem.weight);
				}
				object.put(url, array);
			}
			CommonUtil.putAndCommitKey(AppState.getContext(), StringDecoder.decode(new byte[] {}, ""), object.toString());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	WeightItem addWeightItem(String url) {
		WeightItem weightItem = new WeightItem();
		List<WeightItem> list;
		if (!weightsByUrl.containsKey(url)) {
			list = new LinkedList<>();
			weightsByUrl.put(url, list);
		}
		else {
			 list = weightsByUrl.get(url);
		}
		list.add(weightItem);

		if (list.size() > MAX_WEIGHTS) {
			list.remove(0);
		}
		return weightItem;
	}

	private FetchTask currentTask;
	String[] urls;

	private Callback callback;
	/**
	 * Each {@link HostSelector#fetch(String[], Callback)} method calling spawns new task
	 * of a particular sub-class of the abstract class {@link FetchTask}
	 *
	 * @param urls a list of urls
	 * @param callback {@link Callback} interface instance
	 */
	public void fetch(String[] urls, Callback callback) {
		this.callback = callback;
		this.urls = urls;

		if (firstFetch) {
			firstFetch = false;
			currentTask = new ParallelFetchTask(this);
		}
		else if (System.currentTimeMillis() - lastFullFetch > RESET_INTERVAL_MS) {
			currentTask = new ParallelFetchTask(this);
			lastFullFetch = System.currentTimeMillis();
		}
		else {
			currentTask = new SequentialFetchTask(this);
		}
		currentTask.start();
	}

	public void onTargetSuccess(FetchTask task, ServerEndpoint request, Response response) {
		if (currentTask != task) {
			return;
		}
		DebugLog.d(TAG, task.getName() + StringDecoder.decode(new byte[] {}, "") + task.winner.url);
		if (callback != null) {
			callback.onSuccess(request, response);
		}
	}

	public void onTargetFailure(FetchTask task) {
		if (currentTask != task) {
			return;
		}
		if (callback != null) {
			callback.onComplete();
		}
	}

	public void init() {
	}

	public interface Callback {
		void onSuccess(ServerEndpoint request, Response response);
		void onComplete();
	}
}
