// Stands in for the app's backend (server.example, update-server.example, sk.update.example, service.example): a local HTTP server answering from what it was given and what clients sent.
package backend;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.virtualapp.utils.DeviceUtils;
import io.virtualapp.utils.Encrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {
    private static final int PAGE_SIZE = 10;
    // The state is kept in JDK types in the system properties, so every Robolectric sandbox's copy of this class shares one server.
    @SuppressWarnings("unchecked")
    private static final Map<String, Object> S = (Map<String, Object>) System.getProperties()
            .computeIfAbsent("backend.state", k -> new ConcurrentHashMap<String, Object>());

    public static BackendServer start() throws IOException {
        synchronized (S) {
            if (!S.containsKey("server")) {
                reset();
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 80)), 0);
                server.createContext("/", BackendServer::handle);
                server.start();
                S.put("server", server);
            }
        }
        return new BackendServer();
    }

    /** Forgets all data and received requests (the server keeps running). */
    public static void reset() {
        S.put("releases", new ConcurrentHashMap<String, Map<String, Object>>());
        S.put("feedback", new CopyOnWriteArrayList<Map<String, Object>>());
        S.put("shared", new CopyOnWriteArrayList<String>());
        S.put("requests", new CopyOnWriteArrayList<String[]>());
        S.remove("kp");
        S.remove("share");
        S.remove("instruction");
    }

    /** Stops answering, as an unreachable server; the next start() serves again. */
    public void stop() {
        ((HttpServer) S.remove("server")).stop(0);
    }

    public void putRelease(String pkg, int versionCode, String version, String info, int force, File apk) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()))) md5.append(String.format("%02x", b));
        map("releases").put(pkg, obj("version_code", versionCode, "version", version, "update_info", info, "force", force,
                "md5", md5.toString(), "file", apk.getAbsolutePath()));
    }

    public void setSplashIds(String appId, String adsId) {
        S.put("kp", obj("app_id", appId, "ads_id", adsId));
    }

    public void setShareInfo(String icon, String url, String title, String content) {
        S.put("share", obj("icon", icon, "url", url, "title", title, "content", content));
    }

    public void setInstruction(String html) {
        S.put("instruction", html);
    }

    /** A reply from the service staff to that user's feedback (reply_user_id "0"). */
    public void reply(String userId, String content) {
        list("feedback").add(obj("user", userId, "content", content, "reply_user_id", "0", "is_read", 0));
    }

    /** Users who reported a share. */
    public List<String> sharedUsers() {
        return new ArrayList<>(list("shared"));
    }

    /** Decoded bodies (JSON of a,b,c,v; the query for a GET) of the requests received on that path, oldest first. */
    public List<String> received(String path) {
        List<String> out = new ArrayList<>();
        for (String[] r : BackendServer.<String[]>list("requests")) if (r[0].equals(path)) out.add(r[1]);
        return out;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = ex.getRequestURI().getRawQuery();
        Map<String, Object> in = new LinkedHashMap<>();
        for (String kv : read(ex.getRequestBody()).split("&")) {
            if (kv.startsWith(DeviceUtils.FIELD + "=")) {
                body = Encrypt.decode(URLDecoder.decode(kv.substring(DeviceUtils.FIELD.length() + 1), "UTF-8"));
                in = JSON.parseObject(body);
            }
        }
        list("requests").add(new String[]{path, body});
        String user = (String) in.get("a");
        Map<String, Object> out;
        switch (path) {
            case "/Index/kp":
                out = answer(S.get("kp"), "暂无开屏广告");
                break;
            case "/Index/share_msg":
                out = answer(S.get("share"), "暂无分享信息");
                break;
            case "/Index/share_success":
                list("shared").add(user);
                out = answer(obj(), null);
                break;
            case "/Message/feedback":
                list("feedback").add(obj("user", user, "content", in.get("b"), "reply_user_id", user, "is_read", 1));
                out = answer(obj(), null);
                break;
            case "/Message/news": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> m : BackendServer.<Map<String, Object>>list("feedback")) {
                    if (Objects.equals(m.get("user"), user)) mine.add(m);
                }
                // page 1 is the newest PAGE_SIZE messages, each page oldest first
                int end = mine.size() - (Integer.parseInt((String) in.get("b")) - 1) * PAGE_SIZE;
                List<Map<String, Object>> page = new ArrayList<>();
                for (int i = Math.max(0, end - PAGE_SIZE); i < end; i++) {
                    Map<String, Object> m = new LinkedHashMap<>(mine.get(i));
                    m.remove("user");
                    page.add(m);
                }
                out = answer(page.isEmpty() ? null : page, "65100");
                break;
            }
            case "/User/message":
                for (Map<String, Object> m : BackendServer.<Map<String, Object>>list("feedback")) {
                    if (Objects.equals(m.get("user"), user)) m.put("is_read", 1);
                }
                out = answer(obj(), null);
                break;
            case "/Index/update": {
                Map<String, Object> r = map("releases").get(user);
                if (r != null && (Integer) r.get("version_code") > Integer.parseInt((String) in.get("v"))) {
                    Map<String, Object> data = new LinkedHashMap<>(r);
                    data.remove("file");
                    data.put("down_url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/download/" + user);
                    out = answer(data, null);
                } else {
                    out = answer(null, "10113");
                }
                break;
            }
            case "/Index/instruction":
                send(ex, S.get("instruction"), "text/html; charset=utf-8", ((String) S.getOrDefault("instruction", "")).getBytes(StandardCharsets.UTF_8));
                return;
            default:
                Map<String, Object> r = path.startsWith("/download/") ? map("releases").get(path.substring("/download/".length())) : null;
                send(ex, r, "application/vnd.android.package-archive", r == null ? new byte[0] : Files.readAllBytes(new File((String) r.get("file")).toPath()));
                return;
        }
        send(ex, out, "text/plain; charset=utf-8", Encrypt.encode(JSON.toJSONString(out)).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> answer(Object data, String failMsg) {
        return data == null ? obj("error", "1", "msg", failMsg) : obj("error", "0", "msg", "", "data", data);
    }

    private static void send(HttpExchange ex, Object found, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(found == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String read(InputStream is) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = is.read(buf)) != -1; ) bytes.write(buf, 0, n);
        return bytes.toString("UTF-8");
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(String key) {
        return (List<T>) S.get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> map(String key) {
        return (Map<String, Map<String, Object>>) S.get(key);
    }
}
