/*
 * Serves an HTML admin page through the JDK's built-in HTTP server, listing every claim from
 * ClaimManager with a Remove button on each row. start binds the configured port on all interfaces
 * and sends every path to handle. If binding fails, the error is printed and server stays null, so
 * stop then does nothing. handle checks the Basic password before anything else, treats POST
 * /remove as a removal, answers any other request with the list page, and closes the exchange in
 * every branch.
 */
package com.example.claimmod;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ClaimAdminWebServer {
    private final int port;
    private final String password;
    private HttpServer server;

    public ClaimAdminWebServer(int port, String password) {
        this.port = port;
        this.password = password;
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(port), 0);
            server.createContext("/", this::handle);
            server.start();
            System.out.println("[ClaimMod] Web admin panel started on port " + port + ".");
        } catch (IOException e) {
            System.out.println("[ClaimMod] Failed to start the web admin panel on port " + port + ": " + e);
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!isAuthorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"ClaimMod\"");
            // Length -1 sends the 401 with no body, and the WWW-Authenticate header makes the
            // browser ask for credentials.
            exchange.sendResponseHeaders(401, -1);
        } else if (exchange.getRequestURI().getPath().equals("/remove") && exchange.getRequestMethod().equals("POST")) {
            // The form posts "id=N"; the claim is removed as its owner would remove it.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            // The whole trimmed body must equal id= plus a claim's id: id=12 removes claim 12,
            // while id=012 or a body with more fields removes nothing.
            for (Claim c : ClaimManager.getAllClaims()) {
                if (body.equals("id=" + c.getId())) {
                    ClaimManager.removeClaim(c.getId(), c.getOwner());
                }
            }
            exchange.getResponseHeaders().set("Location", "/");
            // 303 makes the browser fetch / with GET, so reloading the page does not post the
            // removal again; it is sent whether or not a claim matched.
            exchange.sendResponseHeaders(303, -1);
        } else {
            byte[] page = listPage().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The length is the UTF-8 byte count, which is more than the string length when names
            // hold non-ASCII letters.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
        }
        exchange.close();
    }

    // HTTP Basic: any user name, the configured password.
    private boolean isAuthorized(String header) {
        if (header == null || !header.startsWith("Basic ")) return false;
        String credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        // For admin:secret this compares secret; with no colon, indexOf gives -1 and the whole
        // decoded text is compared.
        return credentials.substring(credentials.indexOf(':') + 1).equals(password);
    }

    private String listPage() {
        StringBuilder html = new StringBuilder("<html><body><h1>ClaimMod Claims</h1><table border=\"1\">"
                + "<tr><th>ID<th>Owner<th>Dimension<th>Corners<th>Level<th>Trusted<th></tr>");
        for (Claim c : ClaimManager.getAllClaims()) {
            html.append("<tr><td>").append(c.getId()).append("</td><td>").append(c.getOwnerName())
                    .append("</td><td>").append(c.getDimension())
                    .append("</td><td>(").append(c.getMinX()).append(", ").append(c.getMinZ()).append(") to (")
                    .append(c.getMaxX()).append(", ").append(c.getMaxZ()).append(")</td><td>").append(c.getLevel())
                    .append("</td><td>").append(c.getTrustedList())
                    .append("</td><td><form method=\"post\" action=\"/remove\"><input type=\"hidden\" name=\"id\" value=\"")
                    .append(c.getId()).append("\"><button>Remove</button></form></td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }
}
