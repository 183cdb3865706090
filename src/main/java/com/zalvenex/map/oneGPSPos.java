/*
 * Holds one GPS fix. The constructor projects it to map pixels and, when a heading is given,
 * precomputes two offsets of DEFAULT_SIZE pixels for drawing a direction vector.
 */
package com.zalvenex.map;

import henson.midp.Float;

/**
 * Contains information about a location on the map
 * with some parameters like speed / time etc.
 */
public class oneGPSPos
{
 int px;
 int py;
 public Float speed;
 public Float m_lon;
 public Float m_lat;
 public Float m_dir;
 public Float m_alt;
 public int angle;
 public long stamp;
 int dx;
 int dy;
 int dx1;
 int dy1;
 public boolean isValid=true;
 /**
  * Drawing size of the vector (in pixels)
  */
 public static final int DEFAULT_SIZE=20;

 public oneGPSPos(Float in_lon,Float in_lat,Float alt,Float dir,Float
   speed,long stamp)
 {
  m_lon=in_lon;
  m_lat=in_lat;
  this.px=MapDisplay.xFromLon(m_lon);
  this.py=MapDisplay.yFromLat(m_lat);
  this.speed=speed;
  this.stamp=stamp;
  m_alt=alt;
  m_dir=dir;
  if(dir!=null)
  {
   angle=(int)dir.toLong();
   Float dirr=Float.toRadians(dir);
   Float sinx=Float.sin(dirr);
   Float cosy=Float.cos(dirr);
   dx=(int)sinx.Mul(DEFAULT_SIZE).toLong();
   // Screen y grows downward, hence the negation. A heading of 90 gives dx=20 and dy=0.
   dy=-(int)cosy.Mul(DEFAULT_SIZE).toLong();
   // The second offset is turned 135 degrees clockwise from the heading.
   Float d2=Float.toRadians(dir.Add(new Float(135L)));
   sinx=Float.sin(d2);
   cosy=Float.cos(d2);
   dx1=(int)sinx.Mul(DEFAULT_SIZE).toLong();
   dy1=-(int)cosy.Mul(DEFAULT_SIZE).toLong();
  }
 }
 public int range=2;
}
