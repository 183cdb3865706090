package com.zalvenex.map;

import henson.midp.Float;

/**
 * A segment is a collection of points that can be displayed
 * on the map. It can contain directions, a track, or be used
 * to display special symbols on the map.
 */
public class Segment
{

/**
 * nb_elements counts ints, not points, because each point takes two slots, Y then X.
 */
public Segment(int capacity)
{
 this.capacity=capacity;
 segments=new int[capacity];
}

/**
 * The array is copied and filled to capacity, so the first addPoint reallocates.
 */
public Segment(int[] array)
{
 capacity=array.length;
 nb_elements=array.length;
 segments=new int[array.length];
 System.arraycopy(array,0,segments,0,array.length);
}

 /**
  * Contains the Y,X coordinates of points to display
  */
 public int[] segments;
 /**
  * Line color
  */
 public int colSegment=0xff0000;

 int capacity;
 int nb_elements=0;
 /**
  * Adds a point to the segment, using map coordinates
  */
 public void addPoint(int px,int py)
 {
  // Reserves both slots before writing, Y first then X.
  ensureCapacity(2);
  segments[nb_elements++]=py;
  segments[nb_elements++]=px;
 }

 /**
  * Use coordinates to pinpoint the place to add
  */
 public void addPoint(Float in_lon,Float in_lat)
 {
  addPoint(MapDisplay.xFromLon(in_lon),
    MapDisplay.yFromLat(in_lat));
 }

 private void ensureCapacity(int nb_add)
 {
  if(nb_elements+nb_add>capacity)
  {
   //realloc
   int[] tmp=new int[segments.length+256];
   // Grows by 256 ints, room for 128 more points, whatever the previous size.
   capacity=segments.length+256;
   System.arraycopy(segments,0,tmp,0,segments.length);
   segments=tmp;
  }
 }
}
