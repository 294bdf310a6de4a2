// Stand-in for the push server at GCM_Config.BASE_URL, on the JDK's HTTP server, all held in memory:
// registerGCM.php, getCategories.php and setCategories.php. By hand, on 127.0.0.1:
//   java stubs/pushserver/PushServer.java PORT CATEGORY...   (the categories get ids 1, 2, ...)
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer implements HttpHandler {
    public final Map<String, String> devices = new ConcurrentHashMap<String, String>();
    public final Map<String, String> choices = new ConcurrentHashMap<String, String>();
    public final HttpServer server;
    final List<String> categories;

    public PushServer(int port, List<String> categories) throws IOException {
        this.categories = categories;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new PushServer(Integer.parseInt(args[0]), Arrays.asList(args).subList(1, args.length));
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new ConcurrentHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath(), email = query.get("email"), body;
        if (path.endsWith("/registerGCM.php")) {
            boolean ok = email != null && !email.isEmpty() && query.get("regId") != null && !query.get("regId").isEmpty();
            if (ok) devices.put(email, query.get("regId"));
            body = status(ok);
        } else if (path.endsWith("/getCategories.php")) {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < categories.size(); i++)
                list.append(i == 0 ? "" : ",").append("{\"id\":\"" + (i + 1) + "\",\"cat_name\":\"" + categories.get(i) + "\"}");
            body = "[" + list + "]";
        } else if (path.endsWith("/setCategories.php")) {
            boolean ok = email != null && devices.containsKey(email);
            if (ok) choices.put(email, query.get("cat") == null ? "" : query.get("cat"));
            body = status(ok);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String status(boolean ok) {
        return ok ? "{\"status\":\"SUCCESS\"}" : "{\"status\":\"FAIL\"}";
    }
}
