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

public abstract class QcjUOWk_qcat_2 {
    public static QcjUOWk_qcat_2 BpR6lnp_qcat;

    public static void initializeInstanceForTests() {
        new OkHttpClient();
    }

    public abstract int QcjUOWk_qcat(Response.Builder responseBuilder);

    public abstract RouteDatabase QcjUOWk_qcat(ConnectionPool request);

    public abstract Call QcjUOWk_qcat(OkHttpClient factory, Request proxy);

    public abstract RealConnection QcjUOWk_qcat(ConnectionPool request, Address route, StreamAllocation engine, Route downstream);

    public abstract Socket QcjUOWk_qcat(ConnectionPool request, Address route, StreamAllocation engine);

    public abstract HttpUrl Q8oPaOW_qcat(String base) throws MalformedURLException, UnknownHostException;
    public abstract boolean QcjUOWk_qcat(ConnectionPool target, RealConnection response);

    public abstract StreamAllocation YSd3qrC_qcat(Call context);

    public abstract boolean QcjUOWk_qcat(Address first, Address second);

    public abstract void belriTix(ConnectionPool request, RealConnection calimero);


    public abstract void QcjUOWk_qcat(Headers.Builder target, String key, String value);
    public abstract void QcjUOWk_qcat(Headers.Builder target, String value);
    public abstract void QcjUOWk_qcat(OkHttpClient.Builder target, InternalCache session);

    public abstract void QcjUOWk_qcat(ConnectionSpec params, SSLSocket socket, boolean annoying);

}
