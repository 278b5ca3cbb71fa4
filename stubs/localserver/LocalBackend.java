/*
 * Local replacement for the app's two outside HTTP services, which can't be had here: the mail
 * endpoint (".../sendMail", form parameters email_val, sub_val, body_val, email_cc in the query
 * or a form body; answers the text "Success") and the FCM legacy push endpoint (".../fcm/send",
 * JSON body; answers a JSON result with "success":1). It serves 127.0.0.1:PORT only, sends no mail
 * and no push, and records every request for the tests. Not the real services.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalBackend {

    private static final int PORT = 8765;

    /** One recorded request: form holds the decoded query and form-body fields, json a JSON body. */
    public static final class Request {
        final String path;
        public final Map<String, String> form;
        public final JSONObject json;

        Request(String path, Map<String, String> form, JSONObject json) {
            this.path = path;
            this.form = form;
            this.json = json;
        }
    }

    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private static HttpServer server;

    private LocalBackend() {
    }

    /** Starts the server once; later calls do nothing. Its threads do not keep the JVM alive. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        final HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("port " + PORT + " not free", e);
        }
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex);
            }
        });
        // A thread takes the daemon state of the thread that makes it, so start from a daemon.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                s.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
    }

    public static List<Request> mails() {
        return withPathEnding("/sendMail");
    }

    public static List<Request> pushes() {
        return withPathEnding("/fcm/send");
    }

    public static void clear() {
        requests.clear();
    }

    private static List<Request> withPathEnding(String end) {
        List<Request> out = new ArrayList<>();
        List<Request> all;
        synchronized (requests) {
            all = new ArrayList<>(requests);
        }
        for (Request r : all) {
            if (r.path.endsWith(end)) {
                out.add(r);
            }
        }
        return out;
    }

    private static void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        Map<String, String> form = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), form);
        JSONObject json = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                json = null;
            }
        } else {
            decodeForm(body, form);
        }
        requests.add(new Request(path, form, json));

        int code = 200;
        String reply, replyType = "text/plain; charset=utf-8";
        if (path.endsWith("/sendMail")) {
            reply = "Success";
        } else if (path.endsWith("/fcm/send")) {
            replyType = "application/json; charset=utf-8";
            reply = "{\"multicast_id\":" + requests.size() + ",\"success\":1,\"failure\":0,"
                    + "\"canonical_ids\":0,\"results\":[{\"message_id\":\"local:" + requests.size() + "\"}]}";
        } else {
            code = 404;
            reply = "Not found";
        }
        byte[] out = reply.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", replyType);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void decodeForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
