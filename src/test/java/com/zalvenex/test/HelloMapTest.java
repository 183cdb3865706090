/*
 * Runs the HelloMap MIDlet that Emulator.start launches and waits until its tiles have arrived. It
 * then checks that RIGHT, 3 and 1 move and zoom the picture the way MapDisplay's arithmetic says.
 */
package com.zalvenex.test;

import static org.junit.Assert.*;

import com.zalvenex.Emulator;
import com.zalvenex.util.UtilMidp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HelloMapTest {

    /** Paints until the tiles have come: no white background left, nor the wait image. */
    static Image loaded(Canvas c) throws Exception {
        // Up to 100 tries, 100 ms apart, waiting for the tiles to load.
        for (int tries = 0; tries < 100; tries++) {
            Image ima = Emulator.paint(c);
            int[] rgb = new int[ima.getWidth() * ima.getHeight()];
            ima.getRGB(rgb, 0, ima.getWidth(), 0, 0, ima.getWidth(), ima.getHeight());
            boolean waiting = false;
            // Any white or 0xe0e0e0 pixel means a tile has not come yet.
            for (int p : rgb)
                waiting |= (p & 0xffffff) == 0xffffff || (p & 0xffffff) == 0xe0e0e0;
            if (!waiting)
                return ima;
            Thread.sleep(100);
        }
        throw new AssertionError("the tiles never came");
    }

    @Test
    public void showsTilesFromTheServiceThatMoveAndZoomWithTheKeys() throws Exception {
        Emulator.start();
        Canvas c = (Canvas) UtilMidp.m_display.getCurrent();
        Image first = loaded(c);
        // The centre, longitude 0 latitude 0, is a tile corner at zoom 15: the stand-in's border.
        int w = c.getWidth(), h = c.getHeight();
        // The centre is 2^24>>15 = 512 screen pixels, exactly two tiles, so column w/2 starts a
        // tile; ten pixels left and up lies the inside of its neighbour.
        assertEquals(0xf0e8d0, Emulator.pixel(first, w / 2 - 10, h / 2 - 10));
        assertEquals(0x604020, Emulator.pixel(first, w / 2, h / 2 - 10));

        // RIGHT adds (w/4)<<15 to cx, so every pixel should move w/4 to the left.
        Emulator.press(c, c.getKeyCode(Canvas.RIGHT));
        Image moved = loaded(c);
        for (int x = 0; x < w - w / 4; x++)
            assertEquals(Emulator.pixel(first, x + w / 4, h / 2), Emulator.pixel(moved, x, h / 2));

        Emulator.press(c, Canvas.KEY_NUM3);
        Image zoomed = loaded(c);
        // At zoom 14 the pixels left of the centre show a different part of the tiles.
        assertNotEquals(Emulator.pixel(moved, w / 2 - w / 4 - 1, h / 2 - 10),
                Emulator.pixel(zoomed, w / 2 - w / 4 - 1, h / 2 - 10));
        // Zooming back out to 15 with the centre unchanged must give the same row as before
        // zooming in.
        Emulator.press(c, Canvas.KEY_NUM1);
        Image back = loaded(c);
        for (int x = 0; x < w; x++)
            assertEquals(Emulator.pixel(moved, x, h / 2), Emulator.pixel(back, x, h / 2));
    }
}
