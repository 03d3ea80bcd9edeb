/*
 * Reports revenue for a displayed AppLovin MAX ad. The network name is first mapped through a
 * fixed lookup, then a revenue event goes to AnalyticsFacade with the ad unit, revenue and
 * placement. Next, a token built from ad type and feature is sent to AdjustTracker and to a
 * tracker class located by reflection. The only shared state is TAG, which is set once when the
 * class loads.
 */
package maxads.units;

import android.content.Context;
import android.util.Log;

import Strings.StringDecoder;
import analytics.AnalyticsFacade;

import com.applovin.mediation.MaxAd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import prefs.AppContextHolder;

/**
 * Reports the revenue of AppLovin MAX ads.
 */
public class MaxRevenueTracker {
    
    /**
     * Assigned in the static block below, which runs at class initialisation, so TAG is set before
     * any logging call in this class can use it.
     */
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[] { },"");
    }
    
    // Maps a mediation network name to its reporting name; unknown names are logged and returned as they are.
    public static String normalizeNetworkName(String networkName) {
        
        // The checks run in order and the first equal name wins, so a duplicated key would make
        // the later mapping unreachable. The networkName argument must be non-null, because equals
        // is called on it.
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");
        if (networkName.equals(StringDecoder.decode(new byte[] { },""))) return StringDecoder.decode(new byte[] { },"");

        // Reached only when no mapping matched; the raw name is logged and returned unchanged, so
        // reporting still proceeds.
        Log.e(TAG, StringDecoder.decode(new byte[] { },"") + networkName);
        return networkName;
    }
    
    /**
     * Overload for callers holding the ad as an Object; a non-MaxAd argument throws
     * ClassCastException here, and a null one fails later when getNetworkName is called.
     */
    public static void reportAdRevenue( String feature, String adType,   Object result)
    {
        reportAdRevenue( feature, adType, (MaxAd)result);
    }

    public static void reportAdRevenue(String feature, String adType, MaxAd ad) {
        // Normalised once and reused, so the analytics event and both trackers receive the same
        // network name.
        String adNetwork = normalizeNetworkName(ad.getNetworkName());

        // ad.getAdUnitId() is passed twice, in two different argument positions, and the revenue
        // goes in as the double from ad.getRevenue().
        AnalyticsFacade.logEventDoubleWithParams(StringDecoder.decode(new byte[] { },""), adType,  ad.getAdUnitId(),
                StringDecoder.decode(new byte[] { },""), feature, ad.getRevenue(), StringDecoder.decode(new byte[] { },""), ad.getAdUnitId(),
                adNetwork, ad.getNetworkPlacement());
        
        // Runs only after the analytics call returns, so an exception thrown there skips tracker
        // reporting.
        trackEvent(adType, feature, adNetwork);
    }
    
    private static void trackEvent(String adType, String feature, String adNetwork) {
        logAdEvent(feature, adType);

        // The token joins adType, a fixed separator and feature; for example, adType "inter" and
        // feature "menu" give "inter", then the separator, then "menu".
        String adjustEventToken = adType + StringDecoder.decode(new byte[] { },"") + feature;
        // Any exception is printed and swallowed, so a failure here does not prevent the
        // reflective call below.
        try {
            com.appsflyer.AdjustTracker.trackMappedEvent(adjustEventToken);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // The tracker is looked up by reflection, so it need not be present at runtime.
        try {
                String trackerClassName = StringDecoder.decode(new byte[] { },"");
                String trackerMethodName = StringDecoder.decode(new byte[] { },"");
                Class<?> trackerClass = Class.forName(trackerClassName);
                // The target method has to be public and take exactly (Context, String, String)
                // for getMethod to find it.
                Method method = trackerClass.getMethod( trackerMethodName,
                            Context.class, String.class, String.class  );
                // A null receiver works only for a static method; the tracker receives the
                // application context, the same token and the normalised network name.
                method.invoke( null, AppContextHolder.getContext(), adjustEventToken, adNetwork);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        catch (Exception ex)
        {
            // Catches anything not listed above, so trackEvent, and therefore reportAdRevenue,
            // never propagates an exception from the reflective call.
            ex.printStackTrace();
        }
    }
    private static void logAdEvent(String feature, String adType) {
    }
}
