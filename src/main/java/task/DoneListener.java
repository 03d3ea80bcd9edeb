package task;

import model.Summary;

public interface DoneListener {
  void onDone(Summary summary);
}
