package BrameNo;

import okhttp3.internal.cache.InternalCache;

import okhttp3.internal.connection.StreamAllocation;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteDatabase;

public abstract class Internal {
    public static Internal instance;

    public static void initializeInstanceForTests() {
        new OkHttpClient();
    }

    public abstract int code(Response.Builder responseBuilder);

    public abstract RouteDatabase routeDatabase(ConnectionPool connectionPool);

    public abstract Call newWebSocketCall(OkHttpClient client, Request request);

    public abstract RealConnection get(ConnectionPool pool, Address address, StreamAllocation streamAllocation, Route route);

    public abstract Socket deduplicate(ConnectionPool pool, Address address, StreamAllocation streamAllocation);

    public abstract HttpUrl getHttpUrlChecked(String url) throws MalformedURLException, UnknownHostException;
    public abstract boolean connectionBecameIdle(ConnectionPool pool, RealConnection connection);

    public abstract StreamAllocation streamAllocation(Call call);

    public abstract boolean equalsNonHost(Address a, Address b);

    public abstract void put(ConnectionPool pool, RealConnection connection);


    public abstract void addLenient(Headers.Builder builder, String name, String value);
    public abstract void addLenient(Headers.Builder builder, String line);
    public abstract void setCache(OkHttpClient.Builder builder, InternalCache internalCache);

    public abstract void apply(ConnectionSpec tlsConfiguration, SSLSocket sslSocket, boolean isFallback);

}
