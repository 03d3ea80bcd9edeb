package model;

/** The server's config answer that RemoteConfig keeps: the settings, a token and the credentials. */
public class Response extends response.Result<Response.Data> {

    public static class Data {
        public response.SyncData.Settings settings;
        public String token;
        public Credentials credentials;
    }

    public static class Credentials {
        public String appId;
        public String zip;
    }
}
