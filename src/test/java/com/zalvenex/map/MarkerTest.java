/*
 * Checks a Marker's place, equality, copying and pixel distances. It checks saveToString and
 * createFromString, including strings that hold only some keys or bad numbers. It also checks how
 * setValue and getValue split attributes between named fields and a key table.
 */
package com.zalvenex.map;

import static com.zalvenex.Emulator.f;
import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

public class MarkerTest {

    @Test
    public void placeIsProjectedComparedAndCopied() {
        Marker m = new Marker("home", f(2.35), f(48.85), 3, true);
        assertEquals(MapDisplay.xFromLon(f(2.35)), m.px);
        assertEquals(MapDisplay.yFromLat(f(48.85)), m.py);

        Marker other = new Marker("home", f(0), f(0), 1, false);
        // equals is expected to compare the name and the place only; zoom 3 against 1 and
        // satellite against not do not count.
        assertFalse(m.equals(other));
        other.setLonLat(f(2.35), f(48.85));
        assertTrue(m.equals(other));
        other.name = "work";
        assertFalse(m.equals(other));
        assertFalse(m.equals(null));

        // setPxPy keeps the box size that validate() would reset, and derives lon/lat back.
        m.m_widthB = 5;
        m.setPxPy(1 << 24, 1 << 24);
        assertEquals(0, Double.parseDouble(m.m_lon.toString()), 1e-9);
        assertEquals(0, Double.parseDouble(m.m_lat.toString()), 1e-9);
        assertEquals(5, m.m_widthB);
        // m_defaultWidth is static and shared by every Marker, so finally puts back 90 for the
        // other tests.
        Marker.m_defaultWidth = 7;
        try {
            m.validate();
            assertEquals(7, m.m_widthB);
        } finally {
            Marker.m_defaultWidth = 90;
        }

        // Each coordinate is shifted down by the zoom first: 300>>2 = 75 and 400>>2 = 100, whose
        // distance is 125.
        assertEquals(125, Marker.distFrom(0, 0, 300, 400, 2));
        // 3>>2 is 0, so the distance is 0. Taking the distance before the shift would give 1.
        assertEquals(0, Marker.distFrom(0, 0, 3, 3, 2));
        // The offsets 12 and 16 shift to 3 and 4, which gives 5.
        assertEquals(5, m.distFrom(m.px + 3 * 4, m.py + 4 * 4, 2));

        m.iconName = "/wait.png";
        m.ima_offx = -8;
        m.m_heightB = 12;
        // clone places a copy at longitude 1, latitude 2. It is expected to carry the icon, its
        // offsets and the box size, but not the name.
        Marker copy = m.clone(f(1), f(2));
        assertEquals(MapDisplay.xFromLon(f(1)), copy.px);
        assertEquals("/wait.png", copy.iconName);
        assertEquals(-8, copy.ima_offx);
        assertEquals(12, copy.m_heightB);
        assertEquals("", copy.name);
    }

    @Test
    public void savedStringReadsBackTheSamePlace() {
        // A colon in the name must survive the round trip, although colons appear in the saved
        // form.
        Marker m = new Marker("a:b", f(-0.1276), f(51.5072), 12, true);
        m.description = "desc";
        m.address = "1 street";
        Marker back = Marker.createFromString(m.saveToString());
        assertEquals(m, back);
        assertEquals(m.m_lon.toString(), back.m_lon.toString());
        assertEquals(m.m_lat.toString(), back.m_lat.toString());
        assertEquals("desc", back.description);
        assertEquals("1 street", back.address);
        assertEquals(12, back.zoom);
        assertTrue(back.isModeSat);
        // A marker that never had a phone number reads back the string "null".
        assertEquals("null", back.phoneNum);

        // Keys are joined by '!' with key:value pairs; unknown keys such as color are skipped.
        back = Marker.createFromString("name:x!color:red!lon:1.5!lat:0.0!phone:123");
        assertEquals("x", back.name);
        assertEquals(MapDisplay.xFromLon(f(1.5)), back.px);
        assertEquals("123", back.phoneNum);
        // A longitude or zoom that does not parse makes createFromString return null.
        assertNull(Marker.createFromString("name:x!lon:abc!lat:0"));
        assertNull(Marker.createFromString("name:x!zoom:z"));
    }

    @Test
    public void attributesGoToFieldsOrToTheTable() {
        Marker m = new Marker(f(0), f(0));
        m.setValue("tel", "0123");
        m.setValue("ima", "pic.png");
        m.setValue("description", "d");
        m.setValue("stars", Integer.valueOf(4));
        m.setValue("lon", "ignored");
        // tel is expected to go to phoneNum, not to the key table.
        assertEquals("0123", m.phoneNum);
        assertEquals("pic.png", m.getValue("ima"));
        assertEquals("d", m.getValue("description"));
        assertEquals(4, m.getValue("stars"));
        assertNull(m.getValue("missing"));
        // lon reads the marker's own longitude; the earlier setValue of "ignored" did not change
        // it.
        assertEquals(0, Double.parseDouble(m.getValue("lon").toString()), 1e-9);
        m.setPxPy(0, 1 << 24);
        assertEquals(-180, Double.parseDouble(m.getValue("lon").toString()), 1e-9);
        assertEquals(0, Double.parseDouble(m.getValue("lat").toString()), 1e-9);
        // Only two keys end up in the table, stars among them.
        assertEquals(2, Collections.list(m.getKeys()).size());
        assertTrue(Collections.list(m.getKeys()).contains("stars"));
        assertFalse(new Marker().getKeys().hasMoreElements());
    }
}
