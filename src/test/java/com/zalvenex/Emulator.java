package com.zalvenex;

import static org.junit.Assert.assertTrue;

import com.zalvenex.util.UtilMidp;

import henson.midp.Float;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Starts, once for all tests, the map service stand-in (stubs/MapService.java) on a free port,
 * serving icon.png (16x16) and wide.png (80x20) from a new folder, points the HTTP proxy at it,
 * then starts HelloMap in MicroEmulator as a phone would.
 */
public class Emulator {
    static boolean started;

    public static synchronized void start() throws Exception {
        if (started)
            return;
        File folder = Files.createTempDirectory("icons").toFile();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "icon.png"));
        ImageIO.write(new BufferedImage(80, 20, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "wide.png"));
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Process service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/MapService.java",
                "" + port, folder.getPath()).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(service::destroy));
        for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
            try (Socket s = new Socket("localhost", port)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end)
                    throw e;
            }
        }
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + port);
        org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
                "com.zalvenex.test.HelloMap" });
        for (int tries = 0; UtilMidp.m_display == null || UtilMidp.m_display.getCurrent() == null; tries++) {
            assertTrue("HelloMap shows nothing", tries < 100);
            Thread.sleep(100);
        }
        started = true;
    }

    /** Paints the canvas into a new Image of its size, as the display would. */
    public static Image paint(Canvas c) throws Exception {
        Image ima = Image.createImage(c.getWidth(), c.getHeight());
        Method m = Canvas.class.getDeclaredMethod("paint", Graphics.class);
        m.setAccessible(true);
        m.invoke(c, ima.getGraphics());
        return ima;
    }

    /** Presses a key on the canvas, as the device would. */
    public static void press(Canvas c, int keyCode) throws Exception {
        Method m = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        m.setAccessible(true);
        m.invoke(c, keyCode);
    }

    /**
     * Hands fetch the url of a local server that answers 202 with a body that has no end, and tells
     * whether the client then closes the connection.
     */
    public static boolean closesConnection(Consumer<String> fetch) throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> fetch.accept("http://localhost:" + server.getLocalPort() + "/icon.png")).start();
            try (Socket s = server.accept()) {
                s.setSoTimeout(3000);
                s.getOutputStream().write("HTTP/1.0 202 Accepted\r\n\r\n".getBytes());
                try {
                    while (s.getInputStream().read() != -1)
                        ;
                    return true;
                } catch (SocketTimeoutException e) {
                    return false;
                }
            }
        }
    }

    public static Float f(double d) {
        return UtilMidp.parseFloat(Double.toString(d));
    }

    public static int pixel(Image ima, int x, int y) {
        int[] rgb = new int[1];
        ima.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
