/*
 * Holds the request paths and JSON field names shared by the app's server calls, plus the base
 * address. Paths are relative strings under an "Android/" or "Weekly/" segment, and the *_KEY
 * strings are the exact names used in request parameters and response objects; WhatsAppFragment,
 * for example, posts USER_UNIQUE_ID_KEY to GET_WHATSAPP_PATH and reads FLAG_KEY and DATA_KEY from
 * the reply. Only the first four fields are final; every other field is a mutable static, so a
 * reassignment anywhere changes what every later caller sends.
 */
package com.zalmetor.zone.util;

public class ApiConstants
{
    public static final String RECHARGE_HISTORY_PATH = "Android/RechargeHistoryData";
    public static final String USER_BALANCE_PATH = "Android/getUserBalance";
    public static final String ADD_BONUS_PATH = "Android/AddBonus";
    public static final String GET_PAYTM_CODE_PATH = "Android/GetPaytmCode";
    public static String BASE_URL = "https://app-server.example/";
    /**
     * WhatsAppFragment compares this field's string value with "true" before it reads DATA_KEY.
     */
    public static String FLAG_KEY = "flag";
    public static String VERSION_KEY = "version";
    public static String MESSAGE_KEY = "message";
    /**
     * In the GET_WHATSAPP_PATH reply this field holds the number shown and copied by
     * WhatsAppFragment.
     */
    public static String DATA_KEY = "data";
    public static String REGISTER_PATH = "Android/register";
    public static String IMEI_KEY = "mob_imei";
    public static String RECHARGE_STATUS_KEY = "recharge_status";
    public static String RECHARGE_PATH = "Android/Recharge";
    public static String OPERATOR_NAME_KEY = "operator_name";
    public static String IMEI2_KEY = "mob_imei2";
    public static String AUTHENTICATION_PATH = "Android/authentication";
    public static String GCM_ID_KEY = "gcm_id";
    public static String PENDING_VALUE_KEY = "pending_value";
    public static String BLOCK_STATUS_KEY = "block_status";
    public static String INSTRUCTION_KEY = "instruction";
    public static String WALLET_WITHDRAWAL_PATH = "Android/WalletWithdrawal";
    public static String USER_NAME_KEY = "user_name";
    public static String USER_COUNT_KEY = "user_count";
    public static String USER_EMAIL_KEY = "user_email";
    public static String USER_PASSWORD_KEY = "user_password";
    public static String NAME_KEY = "name";
    public static String CODE_KEY = "code";
    public static String UNIQUE_ID_KEY = "unique_id";
    public static String TASK_NAME_KEY = "task_name";
    public static String ANDROID_DATA_PATH = "Android/AndroidData";
    public static String CLICK_KEY = "click";
    public static String TOTAL_CLICK_KEY = "total_click";
    public static String DOWNLOAD_KEY = "download";
    public static String TOTAL_DOWNLOAD_KEY = "total_download";
    public static String SAVE_PAYTM_CODE_PATH = "Android/SavePaytmCode";
    public static String MAIN_BALANCE_KEY = "main_balance";
    public static String EARNING_KEY = "earning";
    public static String REFERRAL_EARNING_KEY = "referral_earning";
    public static String DATE_KEY = "date";
    public static String STATUS_KEY = "status";
    public static String IMPRESSION_KEY = "impression";
    public static String TOTAL_IMPRESSION_KEY = "total_impression";
    public static String GET_VIDEO_PATH = "Android/GetVideo";
    public static String PENDING_WORK_TASK_PATH = "Weekly/PendingWorkTask";
    public static String WALLET_KEY = "wallet";
    public static String BANNER_UNIT_ID_KEY = "badadsadad";
    public static String INTERSTITIAL_UNIT_ID_KEY = "fakjdhjad";
    public static String IS_DOWNLOAD_KEY = "is_download";
    /**
     * VERSION_CODE_NEW_KEY and VERSION_CODE_KEY are different field names, so swapping one for the
     * other sends or reads a different field.
     */
    public static String VERSION_CODE_NEW_KEY = "version_code_new";
    public static String VERSION_CODE_KEY = "version_code";
    public static String PACKAGE_NAME_KEY = "package_name";
    public static String TASK_KEY = "task";
    public static String WITHDRAWAL_BALANCE_PATH = "Android/withdrawalBalance";
    public static String AMOUNT_KEY = "amount";
    /**
     * MOBILE_NUMBER_KEY and MOBILE_NO_KEY name two distinct fields and are not interchangeable.
     */
    public static String MOBILE_NUMBER_KEY = "mobile_number";
    public static String MOBILE_NO_KEY = "mobile_no";
    public static String WALLET_NAME_KEY = "wallet_name";
    public static String APR_AMOUNT_KEY = "apr_amount";
    public static String WITHDRAWAL_DATA_PATH = "Android/withdrawalData";
    public static String MAX_CLICK_KEY = "max_click";
    /**
     * Request parameter under which WhatsAppFragment sends AppPreferences.getUserId(), which is ""
     * when no id has been stored.
     */
    public static String USER_UNIQUE_ID_KEY = "user_unique_id";
    public static String ID_KEY = "id";
    /**
     * Ends in a slash, so text appended to it forms one more path segment.
     */
    public static String PAYTM_CODE_PREFIX = "paytm_code/";
    public static String GET_WHATSAPP_PATH = "Android/GetWhatsApp";
    public static String FORGOT_PASSWORD_PATH = "Android/Forgot_Password";
    public static String REFERRAL_KEY = "referral";
    /**
     * The string, not the constant name, is what goes into requests and replies, so it must stay
     * exactly as written.
     */
    public static String REFERRAL_CODE_KEY = "refrell_code";
    public static String USER_NOTIFICATION_PATH = "Android/userNotification";
    public static String NOTIFICATION_KEY = "notification";
    public static String NICE_WORK_PATH = "Weekly/NiceWork";
    public static String UNDER_JOINING_PATH = "Android/UnderJoining";

    public static String APPLICATION_GMAIL_KEY = "applicationgmail";

}
