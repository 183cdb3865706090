package com.zalvenex.map;

/**
 * Told when a location is selected.
 */
public interface MapDisplayListener
{
 public void oneLocationSelected(MapDisplay m,Marker loc);
}
