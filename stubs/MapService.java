/*
 * Stand-in for the map and image service (http://mob.mapservice.example/mob/) and for the web
 * servers that icons come from, which can't be had here. JDK only; start it with
 *   java stubs/MapService.java PORT FOLDER
 * and give the MIDlet's JVM -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT, so that every
 * http:// URL it opens reaches this program.
 *   /mob/tile.php?x=X&y=Y&zoom=Z  a 256x256 PNG tile: its border, with Z, X and Y written on it
 *   /mob/img.php?out=png&destWidth=W&url=U  the image that U's path names in FOLDER, W wide
 *   /mob/img.php?out=png&maxHeight=H&url=U  the same, at most H tall
 *   any other path                the file of that name in FOLDER, or 404
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class MapService {
    static File folder;

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        folder = new File(args.length > 1 ? args[1] : ".");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", MapService::handle);
        server.start();
        System.out.println("MapService listening on " + args[0] + ", files from " + folder);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> params = new HashMap<>();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            if (uri.getPath().endsWith("/mob/tile.php")) {
                send(ex, 200, png(tile(params.get("zoom"), params.get("x"), params.get("y"))));
            } else if (uri.getPath().endsWith("/mob/img.php")) {
                BufferedImage ima = ImageIO.read(new File(folder, URI.create(params.get("url")).getPath()));
                int w = ima.getWidth(), h = ima.getHeight();
                if (params.containsKey("destWidth")) {
                    int destWidth = Integer.parseInt(params.get("destWidth"));
                    h = Math.max(1, h * destWidth / w);
                    w = destWidth;
                } else if (params.containsKey("maxHeight") && h > Integer.parseInt(params.get("maxHeight"))) {
                    int maxHeight = Integer.parseInt(params.get("maxHeight"));
                    w = Math.max(1, w * maxHeight / h);
                    h = maxHeight;
                }
                BufferedImage res = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                res.createGraphics().drawImage(ima.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
                send(ex, 200, png(res));
            } else {
                File f = new File(folder, uri.getPath());
                if (f.isFile()) {
                    send(ex, 200, Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "not found".getBytes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 404, e.toString().getBytes());
        }
    }

    static BufferedImage tile(String zoom, String x, String y) {
        BufferedImage ima = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = ima.createGraphics();
        g.setColor(new Color(0xf0e8d0));
        g.fillRect(0, 0, 256, 256);
        g.setColor(new Color(0x604020));
        g.drawRect(0, 0, 255, 255);
        g.drawString("zoom " + zoom, 10, 20);
        g.drawString("x " + x, 10, 40);
        g.drawString("y " + y, 10, 60);
        return ima;
    }

    static byte[] png(BufferedImage ima) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(ima, "png", bo);
        return bo.toByteArray();
    }

    static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
