/*
 * Stands in for the file hosting of the app's backend server, which is not part of this code and
 * cannot be had. Files uploaded through StandInServer (30000001, 30000010) are kept in memory and
 * served over HTTP on this machine, at the URL the upload reply gives; the app later downloads
 * them (avatar, post images). It also serves the open platforms' avatar pictures that the sign-in
 * stand-ins name.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class UploadServer {

    static final int PORT = 8091;
    private static final String PATH = "/files/";

    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    UploadServer() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext(PATH, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(PATH.length());
            String type = URLConnection.guessContentTypeFromName(name);
            send(exchange, type != null ? type : "application/octet-stream", files.get(name));
        });
        // The sign-in stand-ins name the platform avatars under /avatar/: each is a plain square
        // of one colour, made from its path.
        http.createContext("/avatar/", exchange -> {
            BufferedImage picture = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) picture.getRaster().getDataBuffer()).getData(),
                    exchange.getRequestURI().getPath().hashCode());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            send(exchange, "image/png", png.toByteArray());
        });
        http.start();
    }

    private static void send(HttpExchange exchange, String type, byte[] data) throws IOException {
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
        }
        exchange.close();
    }

    /**
     * Keeps the file under a new name (a number plus the sent name's extension: the avatar, for
     * one, always arrives as avatar.png) and returns its absolute URL.
     */
    synchronized String store(String fileName, byte[] data) {
        String extension = fileName.substring(Math.max(fileName.lastIndexOf('.'), 0));
        String name = (files.size() + 1) + (extension.matches("\\.[A-Za-z0-9]+") ? extension : "");
        files.put(name, data);
        return "http://127.0.0.1:" + PORT + PATH + name;
    }
}
