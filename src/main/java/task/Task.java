package task;

/**
 * The task a ResultListener is told about; nothing reads its content.
 */
public class Task {
}
