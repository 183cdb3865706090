/*
 * Checks IconPool's cache of images keyed by URL: sync and async loads, scaling through the image
 * service, and removal. The sharing is checked with assertSame.
 */
package com.zalvenex.util;

import static org.junit.Assert.*;

import com.zalvenex.Emulator;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class IconPoolTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void imagesAreLoadedOnceByUrl() throws Exception {
        Image res = IconPool.getImageFromPool("/wait.png");
        // A null base uses the name as the whole URL, so the same pooled image comes back.
        assertSame(res, IconPool.getImageFromPool("/wait.png", null));
        Image icon = IconPool.getImageFromPool("http://icons.example/icon.png");
        assertEquals(16, icon.getWidth());
        assertNotSame(res, icon);
        // Name and base are joined into the full URL, so the earlier load is reused.
        assertSame(icon, IconPool.getImageFromPool("icon.png", "http://icons.example/"));
        // A failed load gives the wait image.
        assertSame(IconPool.waitIma, IconPool.getImageFromPool("http://icons.example/missing.png"));
        assertNull(IconPool.getImageFromPool(null));
        // The local server answers 202 with a body that never ends; getImageFromUrl is expected to
        // close the connection.
        assertTrue("connection left open", Emulator.closesConnection(IconPool::getImageFromUrl));
    }

    @Test
    public void asyncLoadGivesTheWaitImageUntilTheImageHasCome() throws Exception {
        // The query string makes the URL differ from the one other tests load, so it is not
        // already pooled.
        String url = "http://icons.example/wide.png?async";
        // The async load returns the wait image at once, while the image loads in the background.
        Image ima = IconPool.getImageFromPool(url, null, true);
        assertSame(IconPool.waitIma, ima);
        for (int tries = 0; tries < 100 && ima == IconPool.waitIma; tries++) {
            Thread.sleep(100);
            ima = IconPool.getImageFromPool(url, null, true);
        }
        assertEquals(80, ima.getWidth());
    }

    @Test
    public void imageServiceScalesTheImage() {
        // A single size scales the image to width 40, keeping 80:20, so the height is 10.
        Image w = IconPool.getImageFromPool("http://icons.example/wide.png", 40);
        assertEquals(40, w.getWidth());
        assertEquals(10, w.getHeight());
        // With false, the size is the height: 5 high gives 20 wide.
        Image h = IconPool.getImageFromPool("http://icons.example/wide.png", 5, false);
        assertEquals(20, h.getWidth());
        assertEquals(5, h.getHeight());
        // The scaled image is pooled under the image-service request that carries maxHeight=5 and
        // the encoded source URL.
        assertSame(h, IconPool.getImageFromPool(
                "http://mob.mapservice.example/mob/img.php?out=png&maxHeight=5&url=http%3a%2f%2ficons.example%2fwide.png"));
    }

    @Test
    public void removeFromPoolDropsEveryUrlOfTheImage() {
        Image icon = IconPool.getImageFromPool("icon.png", "http://icons.example/");
        // The icon was pooled under both the joined URL and the name-with-base form. Removing it
        // by image must drop every entry, so the next load fetches a new instance.
        IconPool.removeFromPool(icon);
        Image again = IconPool.getImageFromPool("http://icons.example/icon.png");
        assertNotSame(icon, again);
        assertEquals(16, again.getWidth());
    }
}
