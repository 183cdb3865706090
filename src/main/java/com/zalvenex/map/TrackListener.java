package com.zalvenex.map;

/**
 * Told when a waypoint of a track is opened.
 */
public interface TrackListener
{
 public void onLocOpened(Track t,Marker m);
}
