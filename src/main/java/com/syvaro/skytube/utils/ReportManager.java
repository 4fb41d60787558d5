/*
 * Sends logs, recorded exceptions and analytics events to Firebase Crashlytics and Analytics
 * through one lazily created shared instance. getInstance builds that instance once, under a lock.
 * init stores the context, turns on crash collection and writes the network details as Crashlytics
 * custom keys. Those keys are written again on every reportError, so each recorded exception
 * carries the network state at the moment it is reported. User identity is set by initUserInfo,
 * either from the saved profile or from an account string.
 */
package com.syvaro.skytube.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.data.model.MyData;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class ReportManager {

    /**
     * Static, so the clients set up by the first instance's init serve every later call.
     */
    private static FirebaseAnalytics analytics;
    private static FirebaseCrashlytics crashlytics;
    private Context mContext;

    /**
     * Volatile, so a thread that reads a non-null value outside the lock also sees a fully
     * initialised instance.
     */
    private static volatile ReportManager sReportManager;

    private static final String KEY_IP = "IP";
    private static final String KEY_DNS = "DNS";
    private static final String KEY_NETWORK_STATUS = "NetworkStatus";


    private static final String USE_WIFI = "使用WiFi";
    private static final String USE_MOBILE = "使用WWAN";
    private static final String NO_NETWORK = "無網路";



    private String getNetworkStatus() {
        ConnectivityManager con = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = con.getActiveNetworkInfo();
        // -1 marks that there is no active network; any type other than mobile or Wi-Fi maps to an
        // empty string.
        int netWrokState = networkInfo != null ? networkInfo.getType() : -1;

        switch (netWrokState) {
            case ConnectivityManager.TYPE_MOBILE:
                return USE_MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return USE_WIFI;
            case -1:
                return NO_NETWORK;
            default:
                return "";
        }
    }

    private void setKey(String key, String value){
        crashlytics.setCustomKey(key, value);

    }

    private void init(Context context){

        mContext = context;
        crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);
        analytics = FirebaseAnalytics.getInstance(context);

        setNetworkInfoKey();
    }


    public void initUserInfo(){
        MyData myData = TubeApp.Companion.getPreferencesHelper().getMyData();
        String username = myData.getName();
        String empNo = myData.getUserInfoProfile().getBasicInfo().getEmployeeNumber();
        // Empty values are skipped, so any name or user ID set earlier is left in place instead of
        // being blanked.
        if( !TextUtils.isEmpty(username) ){
            crashlytics.setCustomKey("name", username);
        }

        if( !TextUtils.isEmpty(empNo) ){
            crashlytics.setUserId(empNo);
        }

    }

    public void initUserInfo(String account){
        if( !TextUtils.isEmpty(account) ){
            crashlytics.setCustomKey("userAccount", account);
        }
    }

    // 回報事件
    public void reportEvent(String action){
        // Analytics gets every action under the one event name "reportEvent", with the action text
        // in the eventName parameter.
        Bundle bundle = new Bundle();
        bundle.putString("eventName", action);
        analytics.logEvent("reportEvent", bundle);
    }


    public void reportError(String tag, Throwable throwable){

        setNetworkInfoKey();


        // Without a stack trace the array holds only the tag frame. Otherwise each original frame
        // moves up one slot, so three frames become four with the tag at index 0.
        StackTraceElement[] stackTraceElements = new StackTraceElement[1];

        if( throwable.getStackTrace() != null ){
            stackTraceElements = new StackTraceElement[throwable.getStackTrace().length + 1];

            StackTraceElement[] elements = throwable.getStackTrace();
            for (int i = 0, len = elements.length ; i < len; i++) {
                stackTraceElements[i + 1] = elements[i];
            }
        }

        // The tag becomes the first stack frame so it shows up in the report
        StackTraceElement tagElement = new StackTraceElement("class", "method", tag.replace("/", "_"), 999);
        stackTraceElements[0] = tagElement;
        throwable.setStackTrace(stackTraceElements);
        crashlytics.recordException(throwable);




    }

    public void reportLog(String msg){
        crashlytics.log(msg);
    }
    private ReportManager(){

    }

    public static ReportManager getInstance(){
        return getInstance(null);
    }

    public static ReportManager getInstance(Context context){
        // Runs on every call, before the instance check. The instance and its stored context come
        // from whichever call creates it first, and getInstance() forwards null.
        FirebaseApp.initializeApp(context);
        if(sReportManager != null){
            return sReportManager;
        }

        synchronized (ReportManager.class) {
            // Checked again inside the lock, so two threads that both saw null still create only
            // one instance.
            if (sReportManager != null){
                return sReportManager;
            }
            ReportManager manager = new ReportManager();
            manager.init(context);
            sReportManager = manager;
        }
        return sReportManager;
    }

    public void setNetworkInfoKey(){
        setKey(KEY_NETWORK_STATUS, getNetworkStatus());

        String ip = "";
        try {
            // Takes the first non-loopback IPv4 address in interface order, and the labelled break
            // leaves both loops at once. Any exception is logged and leaves the IP empty.
            List<NetworkInterface> ifaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            search:
            for (NetworkInterface iface : ifaces) {
                List<InetAddress> addrs = Collections.list(iface.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (addr != null && addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        if( addr.getHostAddress() == null ){
                            continue;
                        }
                        ip = addr.getHostAddress();
                        break search;
                    }
                }
            }
        } catch (Exception e){
            Logger.logException(e);
        }
        setKey(KEY_IP, ip);

        String dnsServers = "";
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if( connMgr != null ){
            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            if (activeNetwork != null) { // connected to the internet

                for (Network network : connMgr.getAllNetworks()) {
                    NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
                    if ( networkInfo != null && networkInfo.getType() == activeNetwork.getType()) {
                        LinkProperties linkProperties = connMgr.getLinkProperties(network);
                        if( linkProperties != null) {
                            for (InetAddress dns : linkProperties.getDnsServers()) {
                                dnsServers = new StringBuilder(dnsServers)
                                        .append(
                                                dns.toString().replace("/", "")
                                        )
                                        .append(" , ")
                                        .toString();
                            }
                        }
                    }
                }
            }
        }
        setKey(KEY_DNS, dnsServers);
    }
}
