package com.zalvenex.map;

/**
 * Told when a marker's icon has been downloaded by Marker.run.
 */
public interface MarkerListener
{
 public void iconDownloaded(Marker m);
}
