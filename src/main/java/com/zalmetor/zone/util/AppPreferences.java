/*
 * Wraps one private SharedPreferences file named "FastRedeemApp", opened through
 * FastRedeemApp.getAppContext() on each call, with typed static getters and setters keyed by the
 * private constants. Every setter writes through commit, which blocks until the write finishes;
 * only setUserDetails passes the commit result back. Missing values fall back to defaults: "" for
 * strings, 0 for the two timers and the current click count, and 7 for the maximum ad click count.
 * The user details string alone is not stored as plain text: it goes through SerializationUtil,
 * which turns its Java serialized form into a letters-only string.
 */
package com.zalmetor.zone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmetor.zone.FastRedeemApp;

import java.io.IOException;

public class AppPreferences
{
    /**
     * String, String
     */
    private static final String USER_DETAILS_KEY = "userDetails";

    /**
     * String, String
     */
    private static final String USER_ID_KEY = "user_id";

    /**
     * String, String
     */
    private static final String DATE_KEY = "date";

    /**
     * String, String
     */
    private static final String GCM_ID_KEY = "gcm_id";

    private static final String MAIN_BALANCE_KEY = "main_balance";

    /**
     * int, setCurrentClick getCurrentClick
     */
    private static final String CURRENT_CLICK_KEY = "CurrentClick";

    /**
     * int, setMaxAdClick getMaxAdClick
     */
    private static final String MAX_AD_CLICK_KEY = "MaxAdClick";

    private static final String MARQUEE_KEY = "Marquee";

    /**
     * long, setTimer getTimer
     */
    private static final String TIMER_KEY = "timer";

    /**
     * long, setGepsTimer getGepsTimer
     */
    private static final String GEPS_TIMER_KEY = "geps_timer";

    /**
     * String, setTaskDate getTaskDate
     */
    private static final String TASK_DATE_KEY = "task_date";

    /**
     * String, setTaskCount getTaskCount
     */
    private static final String TASK_COUNT_KEY = "task_count";
    /**
     * String, setBbPref getBbPref
     */
    private static final String BB_PREF_KEY = "bb";
    /**
     * String, setFfPref getFfPref
     */
    private static final String FF_PREF_KEY = "ff";
    /**
     * String, setBb1Pref getBb1Pref
     */
    private static final String BB1_PREF_KEY = "bb1";
    /**
     * String, setFf1Pref getFf1Pref
     */
    private static final String FF1_PREF_KEY = "ff1";
    /**
     * String, setNnPref getNnPref
     */
    private static final String NN_PREF_KEY = "nn";
    /**
     * String, setFpPref getFpPref
     */
    private static final String FP_PREF_KEY = "fp";
    /**
     * String, setFpffPref getFpffPref
     */
    private static final String FPFF_PREF_KEY = "fpff";

    /**
     * An absent or empty entry deserializes to null and is returned as ""; otherwise the stored
     * letters are decoded back to bytes and read as one serialized object, and a value not written
     * by setUserDetails can make this throw IOException.
     */
    public static String getUserDetails() throws IOException, ClassNotFoundException
    {
        Object userDetails = SerializationUtil.deserialize(preferences().getString(USER_DETAILS_KEY, ""));
        return userDetails == null ? "" : (String) userDetails;
    }

    /**
     * serialize returns "" for null, so storing null later reads back as ""; the boolean is
     * commit's result, false when the write failed.
     */
    public static boolean setUserDetails(String userDetails) throws IOException
    {
        return preferences().edit().putString(USER_DETAILS_KEY, SerializationUtil.serialize(userDetails)).commit();
    }

    public static String getGcmId()
    {
        return preferences().getString(GCM_ID_KEY, "");
    }

    public static void setGcmId(String gcmId)
    {
        preferences().edit().putString(GCM_ID_KEY, gcmId).commit();
    }

    public static int getMaxAdClick()
    {
        // The default of 7 applies until setMaxAdClick stores a value.
        return preferences().getInt(MAX_AD_CLICK_KEY, 7);
    }

    public static void setMaxAdClick(int maxAdClick)
    {
        preferences().edit().putInt(MAX_AD_CLICK_KEY, maxAdClick).commit();
    }

    public static long getTimer()
    {
        // 0 doubles as never set, so a stored 0 and a missing entry read the same.
        return preferences().getLong(TIMER_KEY, 0);
    }

    public static void setTimer(long timer)
    {
        preferences().edit().putLong(TIMER_KEY, timer).commit();
    }

    public static long getGepsTimer()
    {
        return preferences().getLong(GEPS_TIMER_KEY, 0);
    }

    public static void setGepsTimer(long g_timer)
    {
        preferences().edit().putLong(GEPS_TIMER_KEY, g_timer).commit();
    }

    public static int getCurrentClick()
    {
        return preferences().getInt(CURRENT_CLICK_KEY, 0);
    }

    public static void setCurrentClick(int currentClick)
    {
        preferences().edit().putInt(CURRENT_CLICK_KEY, currentClick).commit();
    }

    public static String getUserId()
    {
        // Returns "" before setUserId has run, and WhatsAppFragment posts that value unchanged.
        return preferences().getString(USER_ID_KEY, "");
    }

    public static void setUserId(String userId)
    {
        preferences().edit().putString(USER_ID_KEY, userId).commit();
    }

    public static String getDate()
    {
        return preferences().getString(DATE_KEY, "");
    }

    public static void setDate(String date)
    {
        preferences().edit().putString(DATE_KEY, date).commit();
    }

    public static void setTaskDate(String taskDate)
    {
        preferences().edit().putString(TASK_DATE_KEY, taskDate).commit();
    }

    public static void setTaskCount(String taskCount)
    {
        // The task count is kept as a string, so getTaskCount returns "" rather than 0 when it is
        // unset.
        preferences().edit().putString(TASK_COUNT_KEY, taskCount).commit();
    }

    public static String getTaskCount()
    {
        return preferences().getString(TASK_COUNT_KEY, "");
    }

    public static String getTaskDate()
    {
        return preferences().getString(TASK_DATE_KEY, "");
    }

    // Getters
    public static String getBbPref()
    {
        return preferences().getString(BB_PREF_KEY, "");
    }

    public static String getFfPref()
    {
        return preferences().getString(FF_PREF_KEY, "");
    }

    public static String getBb1Pref()
    {
        return preferences().getString(BB1_PREF_KEY, "");
    }

    public static String getFf1Pref()
    {
        return preferences().getString(FF1_PREF_KEY, "");
    }

    public static String getNnPref()
    {
        // WhatsAppFragment treats a non-empty value as the native ad unit id and skips the ad when
        // it is "".
        return preferences().getString(NN_PREF_KEY, "");
    }

    public static String getFpPref()
    {
        return preferences().getString(FP_PREF_KEY, "");
    }

    public static String getFpffPref()
    {
        return preferences().getString(FPFF_PREF_KEY, "");
    }

    // Setters
    public static void setBbPref(String bb)
    {
        preferences().edit().putString(BB_PREF_KEY, bb).commit();
    }

    public static void setFfPref(String ff)
    {
        preferences().edit().putString(FF_PREF_KEY, ff).commit();
    }

    public static void setBb1Pref(String bb1)
    {
        preferences().edit().putString(BB1_PREF_KEY, bb1).commit();
    }

    public static void setFf1Pref(String ff1)
    {
        preferences().edit().putString(FF1_PREF_KEY, ff1).commit();
    }

    public static void setNnPref(String nn)
    {
        preferences().edit().putString(NN_PREF_KEY, nn).commit();
    }

    public static void setFpPref(String fp)
    {
        preferences().edit().putString(FP_PREF_KEY, fp).commit();
    }

    public static void setFpffPref(String fpff)
    {
        preferences().edit().putString(FPFF_PREF_KEY, fpff).commit();
    }

    private static SharedPreferences preferences()
    {
        // Fetched on every call rather than cached; the file name and MODE_PRIVATE must stay as
        // written, since a different name opens a separate empty file and every getter would fall
        // back to its default.
        return FastRedeemApp.getAppContext().getSharedPreferences("FastRedeemApp", Context.MODE_PRIVATE);
    }
}
