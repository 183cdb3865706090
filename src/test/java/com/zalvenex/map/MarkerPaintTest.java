/*
 * Paints markers and a square onto blank images the size of the map and reads pixels back. The
 * shared MapDisplay stays at its first view, zoom 15 centred on longitude 0 and latitude 0, so a
 * marker at (0,0) lands at the screen centre.
 */
package com.zalvenex.map;

import static com.zalvenex.Emulator.f;
import static org.junit.Assert.*;

import com.zalvenex.Emulator;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MarkerPaintTest {
    static MapDisplay map;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        map = new MapDisplay();
    }

    /**
     * A mutable MIDP image starts with every pixel white, which the tests below count on.
     */
    static Image blank() {
        return Image.createImage(map.width, map.height);
    }

    /**
     * Counts the pixels whose RGB equals col, with the alpha byte masked off.
     */
    static int count(Image ima, int col) {
        int[] rgb = new int[map.width * map.height];
        ima.getRGB(rgb, 0, map.width, 0, 0, map.width, map.height);
        int n = 0;
        for (int p : rgb)
            if ((p & 0xffffff) == col)
                n++;
        return n;
    }

    @Test
    public void paintDrawsTheIconOrAMarkAtTheScreenPlace() {
        int x = map.width / 2, y = map.height / 2;
        Marker m = new Marker(f(0), f(0));
        Image ima = blank();
        m.paint(ima.getGraphics(), map);
        // With no icon, the 5-by-5 mark around the point is expected in the default colour
        // 0xff8080.
        assertEquals(0xff8080, Emulator.pixel(ima, x, y));

        m.iconImage = Image.createImage(4, 4);
        Graphics g = m.iconImage.getGraphics();
        g.setColor(0x00ff00);
        g.fillRect(0, 0, 4, 4);
        // Shifts the 4-by-4 green icon three pixels right of the marker's point.
        m.ima_offx = 3;
        ima = blank();
        m.paint(ima.getGraphics(), map);
        assertEquals(16, count(ima, 0x00ff00));
        assertEquals(0x00ff00, Emulator.pixel(ima, x + 3, y));
        // The column just left of the shifted icon stays white, so the old mark is not drawn once
        // there is an icon.
        assertEquals(0xffffff, Emulator.pixel(ima, x + 2, y));

        ima = blank();
        // Longitude 170 maps to about 483 screen pixels right of the centre at zoom 15, past the
        // edge, so nothing is drawn.
        new Marker(f(170), f(0)).paint(ima.getGraphics(), map);
        // With its style set to null, the marker is expected to draw nothing, not even its icon.
        m.setStyle(null);
        m.paint(ima.getGraphics(), map);
        assertEquals(map.width * map.height, count(ima, 0xffffff));
    }

    @Test
    public void paintFullDrawsTheBoxWithNameAndDescription() {
        // The box corner is expected 30 pixels left of and 15 above the marker's screen place.
        int x = map.width / 2 - 30, y = map.height / 2 - 15;
        Marker m = new Marker("Name", f(0), f(0), 1, false);
        m.m_colForeground = 0x000080;
        Image ima = blank();
        m.paintFull(ima.getGraphics(), map);
        assertEquals(0xff8080, Emulator.pixel(ima, x, y));
        assertEquals(0xff8080, Emulator.pixel(ima, x + 89, y + 79));
        // Column x+89 is inside the box and x+90 is not, so the box is 90 pixels wide.
        assertEquals(0xffffff, Emulator.pixel(ima, x + 90, y + 79));
        int named = count(ima, 0x000080);
        assertTrue(named > 0);
        m.description = "Description";
        m.paintFull(ima.getGraphics(), map);
        // The description is drawn one font line below the name, adding more foreground pixels.
        assertTrue(count(ima, 0x000080) > named);

        ima = blank();
        // At longitude −170 the box ends left of the screen, so paintFull returns before drawing.
        new Marker(f(-170), f(0)).paintFull(ima.getGraphics(), map);
        assertEquals(map.width * map.height, count(ima, 0xffffff));
    }

    @Test
    public void squareDrawsItsBoxBetweenTheCorners() {
        // Paints on grey, so that both white and black lines stand out.
        MarquerSquare s = new MarquerSquare(f(-20), f(-20), f(20), f(20));
        int x1 = map.getScreenXFromLon(MapDisplay.xFromLon(f(-20)));
        int x2 = map.getScreenXFromLon(MapDisplay.xFromLon(f(20)));
        int top = map.getScreenYFromLat(MapDisplay.yFromLat(f(20)));
        Image ima = Image.createImage(map.width, map.height);
        Graphics g = ima.getGraphics();
        g.setColor(0x808080);
        g.fillRect(0, 0, map.width, map.height);
        s.paint(g, map);
        assertEquals(0xffffff, Emulator.pixel(ima, x1, map.height / 2));
        // The outline is expected white, with a black line just inside it.
        assertEquals(0x000000, Emulator.pixel(ima, x1 + 1, map.height / 2));
        assertEquals(0xffffff, Emulator.pixel(ima, x2, map.height / 2));
        assertEquals(0xffffff, Emulator.pixel(ima, map.width / 2, top));
        // The inside of the square is not filled: the grey shows through.
        assertEquals(0x808080, Emulator.pixel(ima, map.width / 2, map.height / 2));
    }
}
