/*
 * Signs a form with MKHttpUtil, sends it to the local test server as a POST body or a GET query,
 * and checks the server's "error" code: 0 when the signature holds, 1001 when a value changed
 * after signing or the endpoint expects a different secret.
 */
package com.mk.overseas.sdk.util;

import static org.junit.Assert.assertEquals;

import com.mk.overseas.sdk.MKOverseasSDK;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import testsupport.AppTest;

/** The request signature that MKHttpUtil makes, against the check of the game-server stand-in. */
public class MKHttpUtilTest extends AppTest {

    /**
     * Returns the response's "error" field, or 0 when it is absent, since optInt defaults to 0; a
     * null form sends a plain GET.
     */
    private int errorOf(String pathAndQuery, Map<String, String> form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + pathAndQuery).openConnection();
        if (form != null) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            // Asking for output makes HttpURLConnection send a POST with the encoded form as its
            // body.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Error statuses are read from the error stream because getInputStream throws for codes of
        // 400 and up.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return new JSONObject(bytes.toString("UTF-8")).optInt("error");
    }

    @Test
    public void signedRequestsPassAndAlteredOrWronglyKeyedOnesFail() throws Exception {
        MKOverseasSDK.getParamsMap().put("game_id", "1001");
        HashMap<String, String> args = new HashMap<>();
        // An ampersand, spaces and non-ASCII letters make the signature depend on the value being
        // encoded the same way as it is sent.
        args.put("device_id", "device & één");

        HashMap<String, String> signed = MKHttpUtil.makePostData(args, "demo-game-key");
        assertEquals(0, errorOf("/v1.4.1/login/hwStandAlone", signed));
        assertEquals(0, errorOf("/v1.4.1/login/hwStandAlone?" + MKHttpUtil.makeRquest(args, "demo-game-key"), null));

        signed.put("device_id", "another device");
        assertEquals(1001, errorOf("/v1.4.1/login/hwStandAlone", signed));
        assertEquals("the order endpoints check the secret", 1001,
                errorOf("/virtualcoin/check", MKHttpUtil.makePostData(args, "demo-game-key")));
        assertEquals("a null key signs as an empty one (the time request before init)", 0,
                errorOf("/api/getCurrentTime", MKHttpUtil.makePostData(new HashMap<>(), null)));
    }
}
