/*
 * A minimal MIDlet that probes the device through UtilMidp.checkMIDP when it starts and then shows
 * the canvas of a new MapDisplay. Pause and destroy do nothing.
 */
package com.zalvenex.test;

import com.zalvenex.map.MapDisplay;
import com.zalvenex.util.UtilMidp;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Simple example on how to use MapDisplay
 */
public class HelloMap extends MIDlet
{
	Display m_display;
	
    public void startApp()
    {
    	// Records this MIDlet and its Display in UtilMidp, whose alerts and platform requests
    	// depend on them.
    	UtilMidp.checkMIDP(this);

        // The MIDlet lifecycle calls startApp again after each resume, so every resume builds a
        // fresh MapDisplay.
        Display.getDisplay(this).setCurrent((new MapDisplay()).getCanvas() );
    }
    
    public void pauseApp()
    {
    }

    public void destroyApp( boolean unconditional )
    {
    }
}
