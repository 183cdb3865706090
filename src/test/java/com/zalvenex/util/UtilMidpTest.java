/*
 * Exercises UtilMidp's static helpers inside an emulator that is started once before any test
 * runs. The tests cover field splitting and joining, URL and HTML entity handling, dialogs and the
 * gauge on the shared display, the debug log, and image loading and scaling. They share
 * UtilMidp.m_display, debugInfo and the debug flag. The tests that change the shown screen or the
 * debug flag restore them in finally blocks, so that later tests start from the same state.
 */
package com.zalvenex.util;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.zalvenex.Emulator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class UtilMidpTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void explodeAndImplodeKeepEveryField() {
        // With no separator given, '!' is used. Empty fields are kept: the doubled separator gives
        // an empty middle field, an empty input gives one empty field, and a trailing separator
        // gives a trailing empty field.
        assertArrayEquals(new String[] { "a", "", "b" }, UtilMidp.explode("a!!b"));
        assertArrayEquals(new String[] { "" }, UtilMidp.explode(""));
        assertArrayEquals(new String[] { "a", "" }, UtilMidp.explode("a;", ';'));
        ChoiceGroup cg = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE);
        for (String s : new String[] { "A", "B", "C", "D", "E", "F", "G" })
            cg.append(s, null);
        // Implode takes the group's first five entries, drops the one equal to the value, and puts
        // the value in front. For "B" that gives B then A,C,D,E. For "Z", which isn't in the
        // group, it gives Z then A..E, six fields.
        assertEquals("B!A!C!D!E", UtilMidp.implode(cg, "B"));
        assertEquals("Z!A!B!C!D!E", UtilMidp.implode(cg, "Z"));
    }

    @Test
    public void urlsAndEntitiesAreEncodedAndDecoded() {
        // Hex escapes come out lower-case, a space becomes %20, and the lone trailing '%' is left
        // as it is.
        assertEquals("http%3a%2f%2fh%2fa%3fb%3d1%26c%20d%", UtilMidp.urlEncode("http://h/a?b=1&c d%"));
        assertEquals("http://h/a?b=1&c d", UtilMidp.url_decode("http%3a%2f%2fh%2fa%3fb%3d1%26c%20d"));
        assertEquals("plain", UtilMidp.url_decode("plain"));
        // Named and numeric entities are decoded, &hellip; becomes three dots and the unknown &x;
        // is dropped.
        assertEquals("a & <b> 'c' \"d\"...", UtilMidp.decode_entities("a &amp; &lt;b&gt; &#39;c&#39; &quot;d&quot;&hellip;&x;"));
        // An entity with no closing semicolon is kept verbatim.
        assertEquals("a &amp b", UtilMidp.decode_entities("a &amp b"));
        assertNull(UtilMidp.decode_entities(null));
        assertEquals("bold & text", UtilMidp.checkString("<b>bold</b> &amp; <i>text</i>"));
        // Only the first img tag's src is returned, even when an empty attribute comes before it.
        assertEquals("pic.png", UtilMidp.getImgUrl("x <img alt=\"\" src=\"pic.png\"> <img src=\"2.png\">"));
        assertNull(UtilMidp.getImgUrl("<a src=\"pic.png\">"));
        // For a repeated key the later value wins (a is 2), and a value ends at its next '=' (b is
        // x).
        Hashtable p = UtilMidp.getUrlParams("http://h/p?a=1&b=x=y&a=2");
        assertEquals("2", p.get("a"));
        assertEquals("x", p.get("b"));
        // A pair with no '=' throws instead of being skipped.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> UtilMidp.getUrlParams("http://h/p?a"));
        assertTrue(UtilMidp.getUrlParams("http://h/p").isEmpty());
        // Only the named placeholder is replaced; "$y" is a different key and stays.
        assertEquals("x=5;y=$y", UtilMidp.strReplace("x=$x;y=$y", "$x", 5));
        assertEquals("a-b", UtilMidp.strReplace("a$b", "$", "-"));
        assertEquals("v 1.5", UtilMidp.strReplace("v $f", "$f", UtilMidp.parseFloat("1.5")));
        assertEquals("none", UtilMidp.strReplace("none", "$", "-"));
    }

    @Test
    public void deviceChecksDialogsAndRequests() throws Exception {
        assertTrue(UtilMidp.checkMIDP(UtilMidp.m_midlet));
        assertSame(Display.getDisplay(UtilMidp.m_midlet), UtilMidp.m_display);
        // In this emulator, platformRequest answers false for an http URL.
        assertFalse(UtilMidp.platformRequest("http://mob.mapservice.example/"));

        Displayable map = UtilMidp.m_display.getCurrent();
        try {
            UtilMidp.showException(new Exception("boom"));
            Alert a = (Alert) UtilMidp.m_display.getCurrent();
            assertEquals("java.lang.Exception: boom", a.getString());
            // An alert built from an exception stays up until it is dismissed.
            assertEquals(Alert.FOREVER, a.getTimeout());
            UtilMidp.MsgBox("Info", "second", AlertType.INFO, 1000);
            // A message box asked for while an alert is showing doesn't replace that alert.
            assertSame(a, UtilMidp.m_display.getCurrent());
        } finally {
            UtilMidp.m_display.setCurrent(map);
        }

        Alert a = new Alert("wait");
        Gauge g = new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_IDLE);
        // MicroEmulator's Gauge leaves its own preferred size at 0, which its Alert refuses.
        for (String size : new String[] { "prefWidth", "prefHeight" }) {
            java.lang.reflect.Field f = Gauge.class.getDeclaredField(size);
            f.setAccessible(true);
            f.setInt(g, -1);
        }
        UtilMidp.setIndicator(a, g);
        assertSame(g, a.getIndicator());
        UtilMidp.updateGauge(g);
        // updateGauge leaves the value at INCREMENTAL_UPDATING.
        assertEquals(Gauge.INCREMENTAL_UPDATING, g.getValue());

        int before = UtilMidp.debugInfo.length();
        UtilMidp.addDebug("hidden");
        // While debug is off, addDebug adds nothing.
        assertEquals(before, UtilMidp.debugInfo.length());
        UtilMidp.setDebug(true);
        try {
            UtilMidp.addDebug("shown");
            UtilMidp.addInfo("info");
        } finally {
            UtilMidp.setDebug(false);
        }
        // addInfo appends as well, and entries are joined with no separator.
        assertTrue(UtilMidp.debugInfo.toString().endsWith("showninfo"));
    }

    @Test
    public void imagesAreReadLoadedThroughRedirectsAndScaled() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(200, 100, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        Image ima = UtilMidp.ImagecreateImage(new ByteArrayInputStream(png.toByteArray()));
        assertEquals(200, ima.getWidth());

        // localhost is reached directly, not through the stand-in; it redirects there.
        HttpServer redirect = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        redirect.createContext("/", ex -> {
            ex.getResponseHeaders().add("Location", "http://icons.example/icon.png");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        redirect.start();
        try {
            // loadImage follows the 302 to its Location and returns the 16-wide icon found there.
            Image icon = UtilMidp.loadImage("http://localhost:" + redirect.getAddress().getPort() + "/icon", null);
            assertEquals(16, icon.getWidth());
        } finally {
            redirect.stop(0);
        }
        // A missing image gives null rather than an exception.
        assertNull(UtilMidp.loadImage("http://icons.example/missing.png", null));
        assertTrue("connection left open", Emulator.closesConnection(url -> UtilMidp.loadImage(url, null)));

        Image thumb = UtilMidp.getThumbnail(null, 0, 0, ima, 50);
        // With no Graphics the scaled image is returned. 200x100 at width 50 keeps the ratio, so
        // it is 25 high.
        assertEquals(50, thumb.getWidth());
        assertEquals(25, thumb.getHeight());
        Image target = Image.createImage(60, 40);
        // Given a Graphics, the thumb is drawn and null is returned. 50x25 at width 20 is 10 high,
        // so black covers x 10..29 and y 5..14, and the pixels just past it stay white.
        assertNull(UtilMidp.getThumbnail(target.getGraphics(), 10, 5, thumb, 20));
        assertEquals(0, Emulator.pixel(target, 10, 5));
        assertEquals(0, Emulator.pixel(target, 29, 14));
        assertEquals(0xffffff, Emulator.pixel(target, 30, 14));
        assertEquals(0xffffff, Emulator.pixel(target, 29, 15));
    }
}
