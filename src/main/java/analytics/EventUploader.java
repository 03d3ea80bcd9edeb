/*
 * Buffers tracked events in memory and uploads them as JSON batches from its own worker thread.
 * Callers enqueue events, and a flush is requested on every tenth enqueue, on an immediate
 * enqueue, on pause, on enable, or by a one-minute timer on the shared app handler. Each request
 * posts a single upload message to the worker, which drains the queue and posts the batch. Before
 * the first batch the worker fetches a starting sequence value from the server. Each new event is
 * then numbered just above the last acknowledged value, and a failed batch returns to the front of
 * the queue with its numbers cleared.
 */
package analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import utils.AppInfo;
import utils.DebugLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppContextHolder;
import util.CommonUtil;

public class EventUploader implements EventReporter {
    private static String TAG = Strings.StringDecoder.decode(new byte[]{}, "");
    /**
     * 60 * 1000 ms, so the timer-driven flush fires once a minute.
     */
    private final static int UPLOAD_INTERVAL = 60 * 1000;
    private final Context mContext;
    /**
     * Guarded by its own monitor. Enqueues append at the tail, while failed or rejected events are
     * reinserted at the head so they go out ahead of newer ones.
     */
    private final List<TrackedEvent> pendingEvents = new LinkedList<>();

    private final static int MSG_UPLOAD_EVENTS = 1;

    private boolean uploadEnabled = true;

    private final Map<String, List<TrackedEvent>> pendingByKey = new HashMap<>();
    /**
     * Counts enqueues since the last count-triggered or immediate flush and is reset to zero when
     * a flush is requested from enqueue.
     */
    private int enqueueCount = 0;
    /**
     * Held across the whole drain, upload and requeue sequence, so batches are built and sent one
     * at a time.
     */
    private final Object sendLock = new Object();
    private boolean initialized = false;
    /**
     * Runs on the app handler, requests an upload, then re-posts itself so the one-minute cycle
     * repeats.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // 定时触发批量上传
            requestFlush();
            rescheduleFlush();
        }
    };
    private boolean debug = false;
    long lastTimestamp = 0;
    int failureCount = 0;
    /**
     * Batch identifier seeded with construction time. uploadBatch increments it and raises it to
     * the current time if it fell behind, so it only ever grows; for example 1000 at now=5000
     * becomes 5000, and a second batch in the same millisecond gets 5001.
     */
    private long id = System.currentTimeMillis();
    /**
     * Highest sequence value known so far; only updateLastAcked changes it, and only upward.
     */
    private long lastAckedTime = 0;

    public EventUploader() {
        mContext = AppContextHolder.getContext();
        debug = AppInfo.isDebug(mContext);
        // Must run before anything calls requestFlush, because sendWhat dereferences workerHandler
        // and initialize may request a flush.
        initWorker();
        // 立即安排下一次定时上传
        rescheduleFlush();
        // 若已具备基本条件，主动触发一次初始化
        long ver = StoredValues.getVersion();
        String userId = StoredValues.getUserId();
        // Here initialize runs directly on the constructing thread, not on the worker.
        if (ver >= 0 && !TextUtils.isEmpty(userId)) {
            initialize();
        }
    }

    @Override
    public void enqueue(String type, Payloads.JsonPayload payload, boolean immediate) {
        enqueueCount++;
        // create event
        synchronized (pendingEvents) {
            pendingEvents.add(new TrackedEvent(type, payload));
        }
        DebugLog.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + type);
        // request flush
        if (enqueueCount >= 10 || immediate) {
            enqueueCount = 0;
            requestFlush();
        }
    }

    public void requestFlush() {
        sendWhat(MSG_UPLOAD_EVENTS);
    }

    /**
     * Removing before posting means repeated calls restart the countdown instead of stacking
     * timers; an exception from either step is swallowed, which can leave no timer posted.
     */
    private void rescheduleFlush() {
        try {
            AppContextHolder.getHandler().removeCallbacks(flushTask);
        } catch (Exception ignored) {
        }
        try {
            AppContextHolder.getHandler().postDelayed(flushTask, UPLOAD_INTERVAL);
        } catch (Exception ignored) {
        }
    }

    private void cancelFlush() {
        try {
            AppContextHolder.getHandler().removeCallbacks(flushTask);
        } catch (Exception ignored) {
        }
    }
    private HandlerThread workerThread;
    private Handler workerHandler;

    /**
     * A HandlerThread has one looper, so flushPending calls run one after another on this thread,
     * never concurrently with each other.
     */
    private void initWorker() {
        workerThread = new HandlerThread(Strings.StringDecoder.decode(new byte[]{}, ""));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_UPLOAD_EVENTS) {
                    flushPending();
                }
            }
        };
    }

    /**
     * Dropping queued messages of the same kind first collapses several requests into one flush; a
     * flush already running is unaffected, so a request made during it queues exactly one more.
     */
    public void sendWhat(int what) {
        workerHandler.removeMessages(what);
        workerHandler.sendEmptyMessage(what);
    }

    private void flushPending() {
        // Without network, a user id or a positive version, the events simply stay queued for a
        // later attempt.
        if (!DeviceInfo.isNetworkAvailable(mContext) || TextUtils.isEmpty(StoredValues.getUserId()) || StoredValues.getVersion() <= 0) {
            DebugLog.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // This attempt only initializes; on success initialize requests another flush, and the
        // upload happens when that message is handled.
        if (!initialized) {
            initialize();
            return;
        }
        synchronized (sendLock) {
            if (!uploadEnabled) {
                Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            long batchId = id;
            List<TrackedEvent> events;
            // Moving everything into a local list under the lock lets enqueue keep adding while
            // the network call runs.
            synchronized (pendingEvents) {
                if (pendingEvents.size() == 0) {
                    return;
                }
                events = new LinkedList<>();
                batchId = id;
                final Iterator<TrackedEvent> iterator = pendingEvents.iterator();
                while (iterator.hasNext()) {
                    events.add(iterator.next());
                    iterator.remove();
                }
            }
            if (!events.isEmpty()) {
                List<TrackedEvent> whoPending = new LinkedList<TrackedEvent>(events);
                final boolean ok = uploadBatch(events);
                // On failure every event gets number 0 and retry count 0 and goes back ahead of
                // anything enqueued meanwhile, so the next attempt numbers them afresh.
                if (!ok) {
                    for (TrackedEvent event : whoPending) {
                        event.setLastSentTime(0);
                        event.setRetryCount(0);
                    }
                    synchronized (pendingEvents) {
                        pendingEvents.addAll(0, whoPending);
                    }
                    events.clear();
                }
            }
        }
    }

    /**
     * Numbers the batch, wraps it with version, user and app details, posts it, and returns true
     * only for a parsable response whose status is 0.
     */
    private boolean uploadBatch(List<TrackedEvent> batch) {
        long ver = StoredValues.getVersion();
        String verName = AppInfo.getVerName(AppContextHolder.getContext());
        int verCode = AppInfo.getVerCode(AppContextHolder.getContext());
        int systemTime = CommonUtil.getCurrentTime();
        JSONArray eventArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            long lastAcked = getLastAcked();
            long targetId = lastAcked;
            for (TrackedEvent event : batch) {
                event.setRetryCount(event.getRetryCount() + 1);
                // Only unnumbered events take a new number; one that already has a number keeps
                // it. With lastAckedTime 41 and three new events they get 42, 43 and 44, and
                // lastAckedTime becomes 44 even if the post later fails.
                if (event.getLastSentTime() == 0) {
                    lastAcked += 1;
                    updateLastAcked(lastAcked);
                    event.setLastSentTime(lastAcked);
                }
                // After the loop this holds the number of the last event in batch order, and with
                // an empty batch it holds the last acknowledged value.
                targetId = event.getLastSentTime();
                JSONObject eventJson = new JSONObject();
                eventJson.put(Strings.StringDecoder.decode(new byte[]{}, ""), event.getLastSentTime());
                eventJson.put(Strings.StringDecoder.decode(new byte[]{}, ""), event.getCreateTime());
                eventJson.put(Strings.StringDecoder.decode(new byte[]{}, ""), event.getPayload());
                eventJson.put(Strings.StringDecoder.decode(new byte[]{}, ""), event.getProperties().toJSONObject());
                eventArray.put(eventJson);
            }
            jsonObject.put(Strings.StringDecoder.decode(new byte[]{}, ""), ver);
            jsonObject.put(Strings.StringDecoder.decode(new byte[]{}, ""), StoredValues.getUserId());
            jsonObject.put(Strings.StringDecoder.decode(new byte[]{}, ""), targetId);
            jsonObject.put(Strings.StringDecoder.decode(new byte[]{}, ""), systemTime);
            jsonObject.put(Strings.StringDecoder.decode(new byte[]{}, ""), verName);
            jsonObject.put(Strings.StringDecoder.decode(new byte[]{}, ""), verCode);

            // The event array is embedded as a JSON string, not as a nested array.
            jsonObject.put(Strings.StringDecoder.decode(new byte[]{}, ""), eventArray.toString());

            id += 1;
            final long now = System.currentTimeMillis();
            if (id < now) {
                id = now;
            }

            jsonObject.put(Strings.StringDecoder.decode(new byte[]{}, ""), id);
            Log.d(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + targetId + Strings.StringDecoder.decode(new byte[]{}, "") + id);
            String data = jsonObject.toString();

            if (DebugLog.isEnabled()) {
                DebugLog.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + data);
            }
            // The response body replaces the request text; a null result falls through to return
            // false.
            data = network.HttpUtil.post(getSavedKeyAlt(), data);
            if (DebugLog.isEnabled()) {
                DebugLog.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + data);
            }
            if (data != null) {
                try {
                    JSONObject resObj = new JSONObject(data);
                    long statusCode = resObj.getLong(Strings.StringDecoder.decode(new byte[]{}, ""));
                    // A nonzero status, or any exception while reading status or data, makes the
                    // caller requeue the whole batch.
                    if (statusCode != 0) {
                        return false;
                    }
                    handleUploadResponse(resObj.getJSONObject(Strings.StringDecoder.decode(new byte[]{}, "")), batch);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the server's acknowledged value and per-event results, matching each result to batch
     * events by sequence number. Events marked -1 on their first attempt are reset and requeued at
     * the head. Any exception aborts the method, so then nothing is requeued and lastAckedTime is
     * not raised.
     */
    private void handleUploadResponse(JSONObject resData, List<TrackedEvent> sa) {
        try {
            long ts = resData.getLong(Strings.StringDecoder.decode(new byte[]{}, ""));
            String acked = resData.getString(Strings.StringDecoder.decode(new byte[]{}, ""));
            JSONArray log = resData.getJSONArray(Strings.StringDecoder.decode(new byte[]{}, ""));
            List<TrackedEvent> re = new LinkedList<>();
            if (log != null && log.length() > 0 && sa != null && sa.size() > 0) {

                for (int i = 0; i < log.length(); i++) {
                    JSONObject result = log.getJSONObject(i);
                    long id = result.getLong(Strings.StringDecoder.decode(new byte[]{}, ""));
                    int errorCode = result.getInt(Strings.StringDecoder.decode(new byte[]{}, ""));
                    // -1 marks an event the server rejected; other codes leave the event out of
                    // the queue.
                    if (errorCode == -1) {
                        Log.d(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + id);
                        Iterator<TrackedEvent> iterator = sa.iterator();
                        while (iterator.hasNext()) {
                            TrackedEvent val = iterator.next();
                            if (val.getLastSentTime() == id) {
                                Log.d(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + id + Strings.StringDecoder.decode(new byte[]{}, "") + val.getRetryCount());
                                // only events on their first attempt are queued again
                                if (val.getRetryCount() == 1) {
                                    val.setLastSentTime(0);
                                    val.setRetryCount(0);
                                    re.add(val);
                                }
                            }

                        }
                    }
                }

            }

            // Raises lastAckedTime only if the server value is larger than the numbers assigned
            // locally.
            updateLastAcked(ts);

            if (!re.isEmpty()) {
                synchronized (pendingEvents) {
                    pendingEvents.addAll(0, re);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes events whose nonzero number is at or below ts and skips unnumbered ones. With ts=44,
     * events numbered 43 and 44 go, while 45 and 0 stay.
     */
    private void removeExpired(List<TrackedEvent> list, int ts) {
        Iterator<TrackedEvent> iterator = list.iterator();
        while (iterator.hasNext()) {
            TrackedEvent item = iterator.next();
            if (item.getLastSentTime() == 0) {
                continue;
            }
            if (ts >= item.getLastSentTime()) {
                Log.d(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + item.getLastSentTime());
                iterator.remove();
            }
        }
    }

    /**
     * Prunes each list with removeExpired and drops map entries whose list ends up empty; a null
     * map is a no-op.
     */
    private void removeExpiredFromMap(Map<Long, List<TrackedEvent>> map, int ts) {
        if (map == null) return;
        Iterator<Map.Entry<Long, List<TrackedEvent>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, List<TrackedEvent>> entry = iterator.next();
            List<TrackedEvent> list = entry.getValue();
            removeExpired(list, ts);
            if (list.isEmpty()) {
                iterator.remove();
            }
        }
    }

    @Override
    public void resetFailures() {
        failureCount = 0;
        requestFlush();
    }

    @Override
    public void onFlushRequested() {
        requestFlush();
    }

    /**
     * The stored value plus a suffix; initialize uses it as the start of its GET request string.
     */
    private String getSavedKey() {
        return CommonUtil.getByKey(AppContextHolder.getContext(), Strings.StringDecoder.decode(new byte[]{}, ""), "") + Strings.StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * The stored value plus a suffix, used as the POST target for batch uploads.
     */
    private String getSavedKeyAlt() {
        return CommonUtil.getByKey(AppContextHolder.getContext(), Strings.StringDecoder.decode(new byte[]{}, ""), "") + Strings.StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Sends the version, user id and current time to the server. On status 0 it raises
     * lastAckedTime to the returned value, marks the uploader initialized and requests a flush.
     * Any failure leaves initialized false, so the next flushPending tries again.
     */
    private void initialize() {
        if (initialized) return;
        try {
            final String data = getSavedKey() + Strings.StringDecoder.decode(new byte[]{}, "") + StoredValues.getVersion() + Strings.StringDecoder.decode(new byte[]{}, "") + StoredValues.getUserId() + Strings.StringDecoder.decode(new byte[]{}, "") + System.currentTimeMillis();
            String ret = network.HttpUtil.get(data);
            if (ret != null) {
                JSONObject resObj = new JSONObject(ret);
                long statusCode = resObj.getLong(Strings.StringDecoder.decode(new byte[]{}, ""));
                if (statusCode == 0) {
                    long mInt = resObj.getJSONObject(Strings.StringDecoder.decode(new byte[]{}, "")).getLong(Strings.StringDecoder.decode(new byte[]{}, ""));
                    updateLastAcked(mInt);
                    initialized = true;
                    requestFlush();
                    Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + mInt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
        if (uploadEnabled) {
            requestFlush();
        }
    }

    @Override
    public void restartFlushTimer() {
        rescheduleFlush();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // Flushes on pause so buffered events are sent without waiting for the timer.
        requestFlush();
    }

    /**
     * Keeps the value monotonic: with 44 stored, a call with 40 or 44 leaves 44 and only logs.
     */
    private void updateLastAcked(long ts) {
        if (lastAckedTime < ts) {
            lastAckedTime = ts;
        } else {
        	Log.d(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        }
    }


    private long getLastAcked() {
        return lastAckedTime;
    }

}
