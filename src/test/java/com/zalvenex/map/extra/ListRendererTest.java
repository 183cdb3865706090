/*
 * Drives ListRenderer with key codes, painting into a fresh image after each round of presses. A
 * track's waypoints are listed one per row, and FIRE hands the highlighted row to both listeners.
 * After setPos the rows are reordered by distance from the new position.
 */
package com.zalvenex.map.extra;

import static org.junit.Assert.*;

import com.zalvenex.Emulator;
import com.zalvenex.map.MapDisplay;
import com.zalvenex.map.MapDisplayListener;
import com.zalvenex.map.Marker;
import com.zalvenex.map.Track;
import com.zalvenex.map.TrackListener;

import henson.midp.Float;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ListRendererTest {
    final Vector opened = new Vector();
    final Vector selected = new Vector();
    Canvas canvas;
    ListRenderer r;
    Image ima;

    /**
     * A marker at longitude 0 and the given latitude; only the latitude differs between rows.
     */
    static Marker at(String name, int lat) {
        return new Marker(name, new Float(0L), new Float(lat), 1, false);
    }

    /**
     * FIRE must reach both listeners with the same marker, so both vectors grow together.
     */
    Marker fire() {
        r.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        assertEquals(opened.size(), selected.size());
        assertSame(opened.lastElement(), selected.lastElement());
        return (Marker) opened.lastElement();
    }

    void press(int action, int times) {
        for (int i = 0; i < times; i++)
            r.keyPressed(canvas.getKeyCode(action));
        ima = Image.createImage(canvas.getWidth(), canvas.getHeight());
        r.paint(ima.getGraphics());
    }

    @Test
    public void rowsComeNearestFirstAndFireHandsOnTheHighlightedOne() throws Exception {
        Emulator.start();
        canvas = new Canvas() {
            protected void paint(Graphics g) {
                r.paint(g);
            }
        };
        final Track track = new Track();
        Marker a = at("a", 0), b = at("b", 3), c = at("c", 1);
        track.getWaypoints().addElement(a);
        track.getWaypoints().addElement(b);
        track.getWaypoints().addElement(c);
        // With no position set, the rows are expected in the order a, c, b, by latitude 0, 1, 3.
        r = new ListRenderer(canvas, track, null);
        r.setTrackListener(new TrackListener() {
            public void onLocOpened(Track t, Marker m) {
                assertSame(track, t);
                opened.addElement(m);
            }
        });
        r.setMapListener(new MapDisplayListener() {
            public void oneLocationSelected(MapDisplay m, Marker loc) {
                selected.addElement(loc);
            }
        });

        // Each row is two font lines plus 3 pixels tall; the right-most column shows the row
        // separators and highlights.
        int line = (Font.getDefaultFont().getHeight() + 3) * 2, right = canvas.getWidth() - 1;
        // UP on the first row keeps the highlight there.
        press(Canvas.UP, 1);
        assertSame(a, fire());
        for (int row = 0; row < 3; row++)
            assertEquals(0, Emulator.pixel(ima, right, row * line));
        // The first row's highlight is grey; rows 2 and 4 stay white.
        assertEquals(0xc0c0c0, Emulator.pixel(ima, right, 1));
        assertEquals(0xffffff, Emulator.pixel(ima, right, line + 1));
        assertEquals(0xffffff, Emulator.pixel(ima, right, 3 * line + 1));

        press(Canvas.DOWN, 1);
        assertSame(c, fire());
        assertEquals(0xc0c0c0, Emulator.pixel(ima, right, line + 1));
        // Three more DOWN presses go past the end and stop on the last row.
        press(Canvas.DOWN, 3);
        assertSame(b, fire());

        // From latitude 4 the nearest marker is b at 3, then c, then a.
        r.setPos(at("here", 4));
        // Four UP presses bring the highlight back to the top row, wherever it was.
        press(Canvas.UP, 4);
        assertSame(b, fire());
        press(Canvas.DOWN, 1);
        assertSame(c, fire());
        press(Canvas.DOWN, 1);
        assertSame(a, fire());
    }
}
