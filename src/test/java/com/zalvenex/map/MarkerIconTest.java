/*
 * Runs Marker.run, which loads a marker's icon through the HTTP proxy that Emulator.start sets,
 * and records in told each marker the listener hears about. JUnit makes a new instance for each
 * test, so told starts empty every time.
 */
package com.zalvenex.map;

import static org.junit.Assert.*;

import com.zalvenex.Emulator;
import com.zalvenex.util.IconPool;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class MarkerIconTest {
    final Vector told = new Vector();

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    Marker marker(String iconName) {
        Marker m = new Marker();
        m.iconName = iconName;
        m.setListener(new MarkerListener() {
            public void iconDownloaded(Marker in) {
                told.addElement(in);
            }
        });
        return m;
    }

    @Test
    public void runLoadsTheIconOverHttpAndTellsTheListener() {
        Marker wide = marker("http://icons.example/wide.png");
        wide.run();
        // wide.png is 80 by 20 on the server; the marker is expected to hold it halved, keeping
        // its shape.
        assertEquals(40, wide.iconImage.getWidth());
        assertEquals(10, wide.iconImage.getHeight());
        assertEquals(1, told.size());
        assertSame(wide, told.elementAt(0));

        Marker small = marker("http://icons.example/icon.png");
        small.run();
        // The 16-pixel icon keeps its width.
        assertEquals(16, small.iconImage.getWidth());
        assertEquals(2, told.size());
    }

    @Test
    public void runGivesUpOnAMissingIconAndLoadsResourcesFromThePool() {
        Marker missing = marker("http://icons.example/missing.png");
        // On a failed load, iconName is expected to be cleared, no image kept, and the listener
        // not told.
        missing.run();
        assertNull(missing.iconName);
        assertNull(missing.iconImage);
        assertEquals(0, told.size());

        // A name that starts with a slash is loaded from the pool as a resource, so the marker
        // holds the pooled instance itself.
        Marker res = marker("/wait.png");
        res.run();
        assertSame(IconPool.getImageFromPool("/wait.png"), res.iconImage);
    }
}
