// Stand-in for the app's push server: keeps and prints each token posted to /register on
// localhost:8080. Start it with: java stubs/server/PushServer.java
package server;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Vector;

public class PushServer {
    public static final List<String> tokens = new Vector<>();

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/register", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes());
            String token = URLDecoder.decode(body.replaceFirst("^token=", ""), "UTF-8");
            tokens.add(token);
            System.out.println("token: " + token);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }
}
