package task;

import org.json.JSONObject;

public interface ResultListener {
  void onResult(Task task, JSONObject data);
}
