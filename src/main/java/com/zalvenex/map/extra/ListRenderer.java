/*
 * Draws a track's waypoints as a scrolling list ordered by distance from a reference marker,
 * nearest first, with two text rows per item and a grey highlight on the selected one. paint
 * builds the ordered list lazily on its first run and caches it, together with the distances in
 * sorted. setPos drops that cache so the next paint re-sorts around the new position. Up and down
 * game keys move the selection, and fire passes the selected marker from the cached order to
 * whichever listeners are set.
 */
package com.zalvenex.map.extra;

import com.zalvenex.map.BaseCanvas;
import com.zalvenex.map.MapDisplay;
import com.zalvenex.map.MapDisplayListener;
import com.zalvenex.map.Marker;
import com.zalvenex.map.Track;
import com.zalvenex.map.TrackListener;

import henson.midp.Float;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ListRenderer implements BaseCanvas {
	// Canvas
	Canvas toRender;

	Track track;

	Marker currentPos = null;

	// Current Screen Selection
	int curSel = 0;

	// Current offset
	int offset = 0;

	// Current Track Listener
	TrackListener theListener;

	MapDisplayListener theMapListener;

	Vector orderedList = null;

	/**
	 * Distances kept in the same order as orderedList, so each new waypoint can find its slot by
	 * comparison.
	 */
	Float[] sorted = null;

	public ListRenderer(Canvas inCanvas, Track inTrack, Marker currentSel) {
		toRender = inCanvas;
		track = inTrack;
		currentPos = currentSel;
	}

	public void setPos(Marker newPos) {
		currentPos = newPos;
		orderedList = null;
		sorted = null;
	}

	public void paint(Graphics g) {

		// Background
		g.setColor(0xffffff);
		g.fillRect(0, 0, toRender.getWidth(), toRender.getHeight());

		// Render displays
		if (track == null)
			return;

		final Vector list = track.getWaypoints();
		if (list.size() == 0) {
			return;
		}

		// With no reference marker, the first waypoint becomes it and stays set for later paints.
		if (currentPos == null)
			currentPos = (Marker) list.elementAt(0);

		// One item spans two rows of font height plus 3 pixels; a 12-pixel font gives 30 pixels
		// per item.
		int heightLine = (g.getFont().getHeight() + 3) * 2;

		// Scrolls up so the selected item's top is visible; with heightLine 30 and curSel 2,
		// offset is capped at 60.
		if (offset > curSel * heightLine) {
			offset = curSel * heightLine;
		}

		// Scrolls down so the selected item's bottom fits; with a 100-pixel canvas and curSel 4,
		// offset becomes 150 - 100 = 50.
		if (offset + toRender.getHeight() < (curSel + 1) * heightLine) {
			offset = (curSel + 1) * heightLine - toRender.getHeight();
		}

		// Loops into items
		int pos = -offset;

		if (orderedList == null) {
			orderedList = new Vector();
			sorted = new Float[list.size()];
			Float[] d = new Float[list.size()];
			for (int i = 0; i < list.size(); i++) {
				Marker l = (Marker) list.elementAt(i);

				d[i] = MapDisplay.realDist(currentPos.m_lat,
						currentPos.m_lon, l);
				// Insert nearest first, keeping sorted[] in the same order.
				int j = i;
				// Shifts distances right while the new one is smaller, and the marker is inserted
				// at the same index j so both lists stay aligned.
				for (; j > 0 && d[i].Less(sorted[j - 1]); j--)
					sorted[j] = sorted[j - 1];
				sorted[j] = d[i];
				orderedList.insertElementAt(l, j);
			}
		}

		for (int i = 0; i < orderedList.size(); i++) {
			Marker l = (Marker) orderedList.elementAt(i);

			if (i == curSel) {
				g.setColor(0xc0c0c0);
				g.fillRect(0, pos, toRender.getWidth(), heightLine);
			}

			// Draw Icon
			g.setColor(0x000000);
			g.drawLine(0, pos, toRender.getWidth(), pos);
			int x = 4;
			if (l.iconImage != null) {
				g.drawImage(l.iconImage, x, pos + 2, Graphics.LEFT
						| Graphics.TOP);
				x += l.iconImage.getWidth() + 3;
			}

			// Draw Line

			g.drawString(l.name, x, pos + 3, Graphics.LEFT | Graphics.TOP);
			pos += heightLine / 2;

			// The description's second row starts at a fixed x of 100, whatever the icon width.
			g.drawString(l.description, 100, pos + 3, Graphics.LEFT
					| Graphics.TOP);
			pos += heightLine / 2;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// Key Events
	public void keyPressed(int keyCode) {
		switch (toRender.getGameAction(keyCode)) {
		case Canvas.UP:
			if (curSel > 0)
				curSel--;
			toRender.repaint();
			break;
		case Canvas.DOWN:
			if (track != null) {
				// The lower bound for the selection comes from the track's waypoint count.
				if (curSel < track.getNbWayPoints() - 1)
					curSel++;
			}
			toRender.repaint();
			break;
		case Canvas.FIRE:
			// Nothing is listed until a paint has ordered a track with waypoints.
			if (orderedList == null)
				break;
			if (theListener != null)
				theListener.onLocOpened(track, (Marker) orderedList
						.elementAt(curSel));
			if (theMapListener != null)
				theMapListener.oneLocationSelected(null, (Marker) orderedList
						.elementAt(curSel));
			break;
		}
		System.out.println("curSel:" + curSel);
	}

	public void keyRepeated(int i) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// Set various listeners
	public void setTrackListener(TrackListener inListner) {
		theListener = inListner;
	}

	public void setMapListener(MapDisplayListener inListner) {
		theMapListener = inListner;
	}
}
