package model;

/**
 * The account's types that account.UserSession keeps.
 */
public class AccountTypes {

    // The logged-in user, as the game server's login answers it.
    public static class Identity {
        public String uid;
        public String token;
    }

    // Kept by UserSession for its caller; nothing calls it.
    public interface Callback {
    }
}
