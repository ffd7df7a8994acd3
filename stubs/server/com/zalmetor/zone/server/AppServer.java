// Stand-in for the app's JSON server, which can't be had: a small working replacement that
// serves the calls the app makes (ApiConstants.BASE_URL + "Android/..."), keeping users,
// credits, withdrawals and recharges in memory. It listens on 127.0.0.1 at a free port; tests
// and the start point ApiConstants.BASE_URL at start()'s address. The admin's settings are
// passed to the constructor.
package com.zalmetor.zone.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    private final int maxClick;
    private final String videoId;
    private final String whatsAppNumber;
    private final BigDecimal bonusPerUpload;
    private final String[] notices;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private HttpServer server;

    private static class User {
        String id, name, mobileNo, password, referralCode, joinedWithCode;
        BigDecimal earning = BigDecimal.ZERO;
        List<JSONObject> withdrawals = new ArrayList<JSONObject>();
        List<JSONObject> recharges = new ArrayList<JSONObject>();
    }

    public AppServer(int maxClick, String videoId, String whatsAppNumber, String bonusPerUpload, String... notices) {
        this.maxClick = maxClick;
        this.videoId = videoId;
        this.whatsAppNumber = whatsAppNumber;
        this.bonusPerUpload = new BigDecimal(bonusPerUpload);
        this.notices = notices;
    }

    /** Starts listening and returns the base URL to put in ApiConstants.BASE_URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Android/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring("/Android/".length());
                String reply;
                try {
                    JSONObject answer = answer(path, new JSONObject(read(exchange.getRequestBody())));
                    reply = answer == null ? null : answer.toString();
                } catch (JSONException e) {
                    reply = "{\"flag\":false,\"message\":\"Bad request\"}";
                }
                byte[] body = (reply == null ? "Not found" : reply).getBytes("UTF-8");
                exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        if (path.equals("register")) {
            return register(request);
        } else if (path.equals("authentication")) {
            return login(request);
        } else if (path.equals("userNotification")) {
            JSONArray data = new JSONArray();
            for (String notice : notices) {
                data.put(new JSONObject().put("notification", notice));
            }
            return success(data);
        }
        String userId = request.optString("user_unique_id");
        User user = users.get(userId);
        if (path.equals("AndroidData") && (userId.isEmpty() || user != null)) {
            return message(true, "").put("max_click", maxClick).put("block_status", false);
        } else if (user == null) {
            return refusal("User not found");
        } else if (path.equals("getUserBalance")) {
            return balance(user);
        } else if (path.equals("UnderJoining")) {
            JSONArray data = new JSONArray();
            for (User joined : joinedWith(user.referralCode)) {
                data.put(new JSONObject().put("user_name", joined.name)
                        .put("user_count", String.valueOf(joinedWith(joined.referralCode).size())));
            }
            return success(data);
        } else if (path.equals("GetVideo")) {
            return success(videoId);
        } else if (path.equals("GetWhatsApp")) {
            return success(whatsAppNumber);
        } else if (path.equals("AddBonus")) {
            user.earning = user.earning.add(bonusPerUpload);
            return message(true, "Bonus of " + bonusPerUpload.toPlainString() + " added");
        } else if (path.equals("WalletWithdrawal")) {
            return spend(user, user.withdrawals, request.optString("amount"), new JSONObject()
                    .put("mobile_no", request.optString("mobile_no"))
                    .put("wallet_name", request.optString("wallet_name"))
                    .put("status", "Pending"), "Withdrawal request sent");
        } else if (path.equals("withdrawalData")) {
            return success(new JSONArray(user.withdrawals));
        } else if (path.equals("Recharge")) {
            return spend(user, user.recharges, request.optString("amount"), new JSONObject()
                    .put("mobile_no", request.optString("mobile_number"))
                    .put("operator_name", request.optString("operator_name"))
                    .put("recharge_status", "Pending"), "Recharge request sent");
        } else if (path.equals("RechargeHistoryData")) {
            return success(new JSONArray(user.recharges));
        }
        return null;
    }

    private JSONObject register(JSONObject request) throws JSONException {
        String mobileNo = request.optString("mobile_no");
        for (User user : users.values()) {
            if (user.mobileNo.equals(mobileNo)) {
                return refusal("Mobile number already registered");
            }
        }
        User user = new User();
        user.id = String.valueOf(1000 + users.size() + 1);
        user.name = request.optString("name");
        user.mobileNo = mobileNo;
        user.password = request.optString("user_password");
        user.joinedWithCode = request.optString("refrell_code");
        user.referralCode = "ZN" + user.id;
        users.put(user.id, user);
        return message(true, "Registered successfully, please login");
    }

    private JSONObject login(JSONObject request) throws JSONException {
        for (User user : users.values()) {
            if (user.mobileNo.equals(request.optString("mobile_no"))
                    && user.password.equals(request.optString("user_password"))) {
                return message(true, "Login successful").put("data", new JSONObject()
                        .put("user_unique_id", user.id).put("user_name", user.name)
                        .put("mobile_no", user.mobileNo).put("refrell_code", user.referralCode)
                        .put("user_email", ""));
            }
        }
        return refusal("Invalid mobile number or password");
    }

    private List<User> joinedWith(String referralCode) {
        List<User> joined = new ArrayList<User>();
        for (User user : users.values()) {
            if (user.joinedWithCode.equals(referralCode)) {
                joined.add(user);
            }
        }
        return joined;
    }

    /** A tenth of what the users who joined with this user's code have earned. */
    private BigDecimal referralEarning(User user) {
        BigDecimal total = BigDecimal.ZERO;
        for (User joined : joinedWith(user.referralCode)) {
            total = total.add(joined.earning);
        }
        return total.divide(BigDecimal.TEN);
    }

    private static BigDecimal total(List<JSONObject> entries) throws JSONException {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject entry : entries) {
            total = total.add(new BigDecimal(entry.getString("amount")));
        }
        return total;
    }

    private BigDecimal mainBalance(User user) throws JSONException {
        return user.earning.add(referralEarning(user)).subtract(total(user.withdrawals)).subtract(total(user.recharges));
    }

    private JSONObject balance(User user) throws JSONException {
        return message(true, "").put("main_balance", mainBalance(user).toPlainString())
                .put("earning", user.earning.toPlainString())
                .put("referral_earning", referralEarning(user).toPlainString())
                .put("wallet", total(user.withdrawals).toPlainString())
                .put("block_status", false).put("max_click", maxClick);
    }

    /** Keeps entry with its amount and date when the amount is a number above 0 and within the balance. */
    private JSONObject spend(User user, List<JSONObject> list, String amount, JSONObject entry, String done)
            throws JSONException {
        BigDecimal value;
        try {
            value = new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            return refusal("Enter a valid amount");
        }
        if (value.signum() <= 0) {
            return refusal("Enter a valid amount");
        } else if (value.compareTo(mainBalance(user)) > 0) {
            return refusal("Insufficient balance");
        }
        list.add(entry.put("amount", value.toPlainString()).put("date", "/Date(" + System.currentTimeMillis() + ")/"));
        return message(true, done);
    }

    private static JSONObject message(boolean flag, String message) throws JSONException {
        return new JSONObject().put("flag", flag).put("message", message);
    }

    private static JSONObject refusal(String message) throws JSONException {
        return message(false, message);
    }

    private static JSONObject success(Object data) throws JSONException {
        return message(true, "").put("data", data);
    }
}
