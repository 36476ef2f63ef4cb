/*
 * Stand-in for the platform's server that Util talks to (login check, order creation, role data
 * reports, the web pay page). The real server can't be had; this plain replacement runs on this
 * machine (the JDK's HttpServer on the loopback address) and answers from what it receives.
 */
package com.onenine.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlatformServer implements HttpHandler {

    private final boolean webPay;
    private final HttpServer server;
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<String, String> channelUids = new HashMap<String, String>();
    private int orders;

    /** Listens on the loopback address at the given port; with webPay its orders go to the pay page. */
    public PlatformServer(int port, boolean webPay) throws IOException {
        this.webPay = webPay;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** What it has received, a map of the values a request, its path under "path". */
    public List<Map<String, String>> received() {
        synchronized (received) {
            return new ArrayList<Map<String, String>>(received);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> in = new LinkedHashMap<String, String>();
        in.put("path", exchange.getRequestURI().getPath());
        parse(exchange.getRequestURI().getRawQuery(), in);
        parse(read(exchange.getRequestBody()), in);
        received.add(in);
        String self = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String reply;
        try {
            reply = answer(in, self);
        } catch (JSONException e) {
            reply = "{\"result\":0}";
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type",
                reply.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized String answer(Map<String, String> in, String self) throws JSONException {
        String path = in.get("path");
        JSONObject reply = new JSONObject().put("result", 0);
        if (path.equals("/login")) {
            if (!empty(in.get("uid")) && !empty(in.get("token"))) {
                String uid = "p" + in.get("uid");
                channelUids.put(uid, in.get("uid"));
                reply.put("result", 1).put("uid", uid);
            }
        } else if (path.equals("/order")) {
            if (!empty(in.get("uid")) && number(in.get("ammount")) > 0) {
                String ch_uid = channelUids.get(in.get("uid"));
                reply.put("result", 1).put("order_id", "19" + System.currentTimeMillis() + (++orders))
                        .put("callBack", self + "/notify")
                        .put("ch_uid", ch_uid != null ? ch_uid : in.get("uid"))
                        .put("swop", webPay ? 1 : 0);
                if (webPay) {
                    reply.put("url", self + "/pay");
                }
            }
        } else if (path.equals("/report")) {
            int type = number(in.get("type"));
            reply.put("result", type >= 1 && type <= 5 ? 1 : 0);
        } else if (path.equals("/pay")) {
            return "<html><body><p>" + in.get("product_name") + " : " + in.get("ammount") + "</p>"
                    + "<a href=\"/pay/result?result=1\">支付</a> <a href=\"/pay/result?result=0\">失败</a></body></html>";
        } else if (path.equals("/notify") || path.equals("/pay/result")) {
            reply.put("result", 1);
        }
        return reply.toString();
    }

    private static boolean empty(String value) {
        return value == null || value.length() == 0;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (empty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
