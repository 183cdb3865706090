/*
 * Checks the map's geometry without drawing. It projects longitude and latitude to zoom-0 map
 * pixels and back, measures ground distance with realDist, and places map pixels on screen as the
 * keys move the centre and change the zoom. It also checks how Segment stores points and how
 * oneGPSPos turns a heading into screen vectors. Only the screen test starts the emulator, because
 * MapDisplay takes its width and height from a Canvas.
 */
package com.zalvenex.map;

import static com.zalvenex.Emulator.f;
import static org.junit.Assert.*;

import com.zalvenex.Emulator;

import henson.midp.Float;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MapGeometryTest {

    /**
     * Reads a Float back through its decimal string, so that assertEquals can compare it within a
     * tolerance.
     */
    static double d(Float f) {
        return Double.parseDouble(f.toString());
    }

    @Test
    public void projectsLonLatToZoomZeroPixelsAndBack() {
        // At zoom 17 the world is one 256-pixel tile, so 2^25 pixels at zoom 0.
        assertEquals(0, MapDisplay.xFromLon(f(-180)));
        // Longitude 0 is half the world: (0+180)·2^25/360 = 2^24.
        assertEquals(1 << 24, MapDisplay.xFromLon(new Float(0L)));
        // At latitude 0 the sine is 0 and the log term is log(1) = 0, so y = 1/2 · 2^25 = 2^24.
        assertEquals(1 << 24, MapDisplay.yFromLat(new Float(0L)));
        // At this latitude the Mercator term reaches one half, so y is 0, the top edge of the
        // world.
        assertEquals(0, MapDisplay.yFromLat(f(85.0511287798)));
        // The round trip truncates to a whole zoom-0 pixel, about 360/2^25 ≈ 1.1e-5 degrees, so
        // 1e-4 is enough tolerance.
        assertEquals(2.35, d(MapDisplay.convLon(MapDisplay.xFromLon(f(2.35)))), 1e-4);
        assertEquals(48.85, d(MapDisplay.convLat(MapDisplay.yFromLat(f(48.85)))), 1e-4);
    }

    @Test
    public void realDistIsTheDistanceOnTheGroundInMetres() {
        // The Marker constructor takes longitude first, so this marker sits at longitude 0,
        // latitude 1.
        Marker m = new Marker(f(0), f(1));
        // One degree of arc on a 6371000 m sphere is 6371000·π/180 ≈ 111195 m.
        assertEquals(111195, d(MapDisplay.realDist(f(0), f(0), m)), 5);
        assertEquals(0, d(MapDisplay.realDist(f(1), f(0), m)), 1e-6);
    }

    @Test
    public void screenPlaceFollowsTheCentreAndTheZoomBetweenZeroAndSeventeen() throws Exception {
        Emulator.start();
        MapDisplay map = new MapDisplay();
        Canvas c = map.getCanvas();
        // Longitude 0.1 lies 33554432·0.1/360 ≈ 9320 map pixels right of 2^24. That is less than
        // the 32768 map pixels in one screen pixel at zoom 15, so px>>15 is still 512.
        int w = map.width, h = map.height, px = MapDisplay.xFromLon(f(0.1));
        // Zoom 15, centred on longitude 0, latitude 0.
        assertEquals(w / 2, map.getScreenXFromLon(1 << 24));
        assertEquals(h / 2, map.getScreenYFromLat(1 << 24));
        assertEquals(w / 2 + (px >> 15) - (1 << 9), map.getScreenXFromLon(px));

        // LEFT takes (w/4)<<15 off cx, so 2^24 appears at 512 − (512 − w/4) = w/4 right of the
        // centre.
        map.keyPressed(c.getKeyCode(Canvas.LEFT));
        assertEquals(w / 2 + w / 4, map.getScreenXFromLon(1 << 24));
        // DOWN adds (h/4)<<15 to cy, so the point moves h/4 up the screen.
        map.keyPressed(c.getKeyCode(Canvas.DOWN));
        assertEquals(h / 2 - h / 4, map.getScreenYFromLat(1 << 24));

        // 3 zooms in keeping the centre: the offset from it doubles; no further than zoom 0.
        int cx = (1 << 24) - (w / 4 << 15);
        // At zoom 14, (2^24>>14) − (cx>>14) = 1024 − (1024 − 2·(w/4)), which doubles the offset.
        map.keyPressed(Canvas.KEY_NUM3);
        assertEquals(w / 2 + 2 * (w / 4), map.getScreenXFromLon(1 << 24));
        // Twenty presses would go below zero; Math.max keeps the zoom at 0.
        for (int i = 0; i < 20; i++)
            map.keyPressed(Canvas.KEY_NUM3);
        // At zoom 0 the shifts do nothing, so the screen offset is the raw map-pixel difference.
        assertEquals(w / 2 + px - cx, map.getScreenXFromLon(px));
        // 1 zooms out, no further than zoom 17.
        for (int i = 0; i < 20; i++)
            map.keyPressed(Canvas.KEY_NUM1);
        // After Math.min stops the zoom at 17, this press lowers it to 16.
        map.keyPressed(Canvas.KEY_NUM3);
        assertEquals(w / 2 + (px >> 16) - (cx >> 16), map.getScreenXFromLon(px));
    }

    @Test
    public void segmentKeepsPointsYBeforeXAndGrows() {
        // The test expects the array to hold exactly the four ints of two points, with no spare
        // room.
        Segment s = new Segment(4);
        s.addPoint(10, 20);
        s.addPoint(f(0), f(0));
        assertArrayEquals(new int[] { 20, 10, 1 << 24, 1 << 24 }, s.segments);
        // A third point does not fit in four ints, so the array is expected to grow by 256 and the
        // point goes at indexes 4 and 5.
        s.addPoint(30, 40);
        assertEquals(4 + 256, s.segments.length);
        assertEquals(40, s.segments[4]);
        assertEquals(30, s.segments[5]);

        // The ints passed in count as a stored point, so the next one follows them, and the array
        // grows by 256 past its length of 2.
        s = new Segment(new int[] { 1, 2 });
        s.addPoint(3, 4);
        assertEquals(2 + 256, s.segments.length);
        assertArrayEquals(new int[] { 1, 2, 4, 3 }, java.util.Arrays.copyOf(s.segments, 4));
    }

    @Test
    public void gpsFixHasItsMapPlaceAngleAndDirectionVectors() {
        // Heading 0 points straight up: dx = 20·sin 0 = 0, dy = −20·cos 0 = −20.
        oneGPSPos up = new oneGPSPos(f(0), f(0), null, new Float(0L), null, 1L);
        assertEquals(1 << 24, up.px);
        assertEquals(1 << 24, up.py);
        assertEquals(0, up.dx);
        assertEquals(-20, up.dy);
        // The heading is truncated to whole degrees, so 45.9 gives 45.
        assertEquals(45, new oneGPSPos(f(0), f(0), null, f(45.9), null, 1L).angle);
        oneGPSPos right = new oneGPSPos(f(0), f(0), null, f(90), null, 1L);
        assertEquals(20, right.dx);
        assertEquals(0, right.dy);
        // The second vector: 225 degrees, down and to the left.
        assertEquals(-14, right.dx1);
        assertEquals(14, right.dy1);
        // With no heading, all vectors are expected to be zero, not the straight-up vectors of
        // angle 0.
        oneGPSPos none = new oneGPSPos(f(0), f(0), null, null, null, 1L);
        assertEquals(0, none.angle);
        assertEquals(0, none.dx);
        assertEquals(0, none.dy1);
    }
}
