/*
 * Stand-in for the game's pack server (packrequest.php), which cannot be had here: a small HTTP
 * server on 127.0.0.1 that answers PackDownloader's request (productId, packId, purchaseToken)
 * with the full pack file from stubs/packs when a purchase token is given and the product covers
 * the pack; 403 when it is not, 400 for a request without ids or for an unknown pack. It checks
 * no token with a store.
 */
package com.bravilor.tttl.packserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class PackServer {
    public static final String PATH = "/TTTLverification/packrequest.php";

    /** Starts the server on a free port of 127.0.0.1, serving the pack files of the folder. */
    public static HttpServer start(File packs) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> answer(exchange, packs));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File packs) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String productId = params.get("productId");
        String packId = params.get("packId");
        String token = params.get("purchaseToken");
        File pack = new File(packs, packId + ".txt");
        byte[] body = new byte[0];
        int status;
        if (productId == null || productId.isEmpty() || packId == null || !pack.isFile()) {
            status = 400;
        } else if (token == null || token.isEmpty() || !(productId.equals("iap_all_packs")
                || packId.equals(productId) || packId.startsWith(productId + "_"))) {
            status = 403;
        } else {
            status = 200;
            body = Files.readAllBytes(pack.toPath());
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
