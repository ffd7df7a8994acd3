/*
 * Application subclass that publishes itself through a static field, set in both the constructor
 * and onCreate, and holds a token string that other code sets and reads; the token lives only in
 * memory, for as long as the process runs. It also installs multidex support when the base context
 * attaches.
 */
package com.zalmetor.zone;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class FastRedeemApp extends Application {

    public static FastRedeemApp instance;
    private String token;

    public FastRedeemApp() {
        instance = this;
    }

    public static synchronized FastRedeemApp getInstance()
    {
        return instance;
    }

    public static Context getAppContext()
    {
        if (instance == null)
            instance = new FastRedeemApp();
        return FastRedeemApp.instance;
    }

    public static FastRedeemApp getOrCreateInstance()
    {
        if (instance == null)
            instance = new FastRedeemApp();
        return instance;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run after super.attachBaseContext, so that a context exists, and before other
        // code loads classes from secondary dex files.
        MultiDex.install(this);
    }

    public String getToken()
    {
        return token;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance=this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
