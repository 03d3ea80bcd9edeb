package response;

/**
 * The user data types the sync models carry; nothing reads their content.
 */
public class UserData {
    public static class Info {
    }

    public static class Record {
    }
}
