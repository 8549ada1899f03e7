package com.elsavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;

import com.elsavan.utils.SessionManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Shared by the tests: the stand-in server on a free loopback port, and polling the main looper for its replies. */
public final class TestSupport {

    private static Backend server;

    private TestSupport() {
    }

    /** The in-process stand-in server; the app's requests go to it through the api.host setting. */
    public static synchronized Backend server() {
        if (server == null) {
            server = Backend.start(0);
        }
        System.setProperty("api.host", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (a reply has been handled), for at most 15 s. */
    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** Calls the server's endpoint as a client would (form fields as name, value pairs) and answers its JSON. */
    public static JSONObject call(String endpoint, String token, String... fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/api/mobapp/v1/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(answer);
        }
        return new JSONObject(answer.toString("UTF-8"));
    }

    /** Signs up a member through the server and answers the reply's userDetails. */
    public static JSONObject signUp(String name, String email) throws Exception {
        return call("updateUserProfile", "", "userName", name, "email", email, "password", "secret1", "gender", "f",
                "dateOfBirth", "1990-3-7", "location", "Lisbon, Portugal", "profession", "Pilot", "latitude", "38.72",
                "longitude", "-9.14").getJSONObject("userDetails");
    }

    /** Signs this member in on the phone, as the app's sign-in leaves the session. */
    public static void signInOnPhone(JSONObject user) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SessionManager sm = new SessionManager(app);
        sm.setStringData("userId", user.getString("userId"));
        sm.setStringData("token", user.getString("token"));
        sm.setStringData("userName", user.getString("userName"));
        sm.setStringData("userAge", user.getString("userAge"));
        sm.setStringData("latitude", user.getString("latitude"));
        sm.setStringData("longitude", user.getString("longitude"));
        sm.setBooleanData("isUserLogin", true);
    }

    /** The message of the app's OK alert on top, or "" when none shows. */
    public static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.dialog_alert_ok_msg_tv);
        return msg == null ? "" : msg.getText().toString();
    }

    /**
     * Posts a media as the add-media screen does (multipart; a small picture, a video also its
     * thumbnail), with these fields over a photo at Belem Tower, Lisbon for airline 1; answers its id.
     */
    public static String addMedia(String token, String... fields) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        String[] defaults = {"mediaType", "1", "location", "Belem Tower, Lisbon", "latitude", "38.6916", "longitude",
                "-9.2160", "city", "Lisbon", "state", "Lisbon", "country", "Portugal", "airlineIds", "1", "publicStatus", "1"};
        for (String[] kv : new String[][]{defaults, fields}) {
            for (int i = 0; i < kv.length; i += 2) {
                form.put(kv[i], kv[i + 1]);
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/api/mobapp/v1/addMedia").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xTESTx");
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        try (OutputStream out = c.getOutputStream()) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                out.write(("--xTESTx\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (String part : form.get("mediaType").equals("2") ? new String[]{"media", "mediaThumb"} : new String[]{"media"}) {
                out.write(("--xTESTx\r\nContent-Disposition: form-data; name=\"" + part + "\"; filename=\"" + part
                        + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
                out.write(png.toByteArray());
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write("--xTESTx--\r\n".getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            if (!answer.getString("status").equals("1")) {
                throw new AssertionError(answer.toString());
            }
        }
        String id = "";
        for (String key : server().store().media.keySet()) {
            id = key;
        }
        return id;
    }
}
