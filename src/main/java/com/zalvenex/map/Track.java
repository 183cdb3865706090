package com.zalvenex.map;

import java.util.Vector;

/**
 * A track: its waypoints, kept as Markers.
 */
public class Track
{
 Vector waypoints=new Vector();

 public Vector getWaypoints()
 {
  return waypoints;
 }

 public int getNbWayPoints()
 {
  return waypoints.size();
 }
}
