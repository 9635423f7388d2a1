package com.iflytek.medicalassistant.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;

/**
 * Stand-in for the hospital's servers (user ascription, SSO/knowledge, business, history, AI, CA,
 * WanFang, word split, rounds), which can't be had here. One HTTP server on 127.0.0.1 answers
 * every base address the app uses under its own path root (the constants below); the app finds
 * the roots through its own settings (BuildConfig addresses and the hospital config that login
 * returns, see AppBackend).
 *
 * Endpoints live in one class per area in this package, named *Area and implementing Area; the
 * server finds them by itself, so a part adds its endpoints by adding one file (and its seed file
 * under stubs/server/data, read with store().seed("name.json")).
 *
 * Start it on port 8080:
 * mvn -B -q test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.iflytek.medicalassistant.stubserver.StubServer -Dexec.args=8080
 */
public final class StubServer {

    /** SYSTEM_SSO_IP: user ascription (selectByPhone2); its prefix before "User" + ModuleMng: articles. */
    public static final String USER_IP = "/User-Ascription/service/";
    public static final String ARTICLE = "/ModuleMng/service/";
    /** SystemInfo repositoryIp/repProName + "/service": SSO; ConfigInfo repository_IP: knowledge (guides). */
    public static final String SSO = "/repository/service/";
    /** ConfigInfo business_IP/bs_pro_name + "/service": business server (also VolleyTool). */
    public static final String BUSINESS = "/business/service/";
    /** business_IP/bs_pro_name: file server (uploads, head icons). */
    public static final String FILE = "/business/";
    /** business_IP + "/cloudnew/icad/": AI server. */
    public static final String AI = "/cloudnew/icad/";
    /** ConfigInfo historyUrl + "/service": history cases. */
    public static final String HISTORY = "/history/service/";
    /** BuildConfig SPLIT_URL, CA_SERVER_URL, WANFANG_URL, ROUND_URL; ConfigInfo webshopUrl. */
    public static final String SPLIT = "/words/service/";
    public static final String CA = "/ca-server/";
    public static final String WANFANG = "/Api/";
    public static final String WEBSHOP = "/webshop/";
    public static final String ROUND = "/gateway/icad/";

    /** What an endpoint does with one call. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private final HttpServer server;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        for (Area area : findAreas()) {
            area.register(this);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + server.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers an endpoint; path segments in braces ({userId}) match any one segment. */
    public void route(String httpMethod, String path, Handler handler) {
        routes.put(httpMethod + " " + path, handler);
    }

    public void post(String path, Handler handler) {
        route("POST", path, handler);
    }

    public void get(String path, Handler handler) {
        route("GET", path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            // Repeated slashes count as one, as web servers take them (nginx's merge_slashes).
            String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            reply = null;
            for (Map.Entry<String, Handler> route : routes.entrySet()) {
                Map<String, String> vars = match(route.getKey(), exchange.getRequestMethod() + " " + path);
                if (vars != null) {
                    Call call = new Call(exchange, vars, body, store);
                    // One call at a time, so handlers may read and write the store freely.
                    synchronized (store) {
                        reply = route.getValue().handle(call);
                    }
                    break;
                }
            }
            if (reply == null) {
                System.err.println("stub server: no endpoint for " + exchange.getRequestMethod() + " " + path);
                reply = Reply.status(404, "no endpoint");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        byte[] bytes = reply.data != null ? reply.data : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> match(String pattern, String actual) {
        String[] patternSegments = pattern.split("/", -1);
        String[] actualSegments = actual.split("/", -1);
        if (patternSegments.length != actualSegments.length) {
            return null;
        }
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < patternSegments.length; i++) {
            if (patternSegments[i].startsWith("{") && patternSegments[i].endsWith("}")) {
                vars.put(patternSegments[i].substring(1, patternSegments[i].length() - 1), Call.decode(actualSegments[i]));
            } else if (!patternSegments[i].equals(actualSegments[i])) {
                return null;
            }
        }
        return vars;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Every class named *Area in this package (a directory or a jar on the class path). */
    private static List<Area> findAreas() throws IOException {
        String dir = StubServer.class.getPackage().getName().replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> roots = StubServer.class.getClassLoader().getResources(dir);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("jar".equals(root.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) root.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(dir + "/") && name.indexOf('/', dir.length() + 1) < 0) {
                        names.add(name.substring(dir.length() + 1));
                    }
                }
            } else {
                String[] files = new File(root.getPath().replace("%20", " ")).list();
                for (String name : files == null ? new String[0] : files) {
                    names.add(name);
                }
            }
        }
        List<Area> areas = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith("Area.class") && !name.contains("$")) {
                try {
                    Class<?> type = Class.forName(StubServer.class.getPackage().getName() + "." + name.substring(0, name.length() - 6));
                    if (Area.class.isAssignableFrom(type) && !type.isInterface()) {
                        areas.add((Area) type.getDeclaredConstructor().newInstance());
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return areas;
    }
}
