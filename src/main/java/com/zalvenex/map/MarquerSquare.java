/*
 * Draws a rectangle over the map for an area given by minimum and maximum longitude/latitude. The
 * marker itself sits at the area's centre, and validate projects the four bounds to map pixels.
 */
package com.zalvenex.map;

import henson.midp.Float;

import javax.microedition.lcdui.Graphics;

/**
 * A small square that goes over the map.
 */
class MarquerSquare extends Marker
{
 int px1;
 int py1;
 int px2;
 int py2;
 Float m_minx;
 Float m_miny;
 Float m_maxx;
 Float m_maxy;
 public MarquerSquare(Float minx,Float miny,Float maxx,Float maxy)
 {
  super(maxx.Add(minx).Div(2L),maxy.Add(miny).Div(2L));
  m_minx=minx;
  m_miny=miny;
  m_maxx=maxx;
  m_maxy=maxy;
  validate();
 }
 public boolean validate()
 {
  super.validate();
  // The Marker constructor calls validate before these bounds are assigned. This check skips that
  // first call, so the corners are only projected on the later call from this constructor.
  if(m_minx!=null)
  {
   px1=MapDisplay.xFromLon(m_minx);
   py1=MapDisplay.yFromLat(m_miny);
   px2=MapDisplay.xFromLon(m_maxx);
   py2=MapDisplay.yFromLat(m_maxy);
  }
  return true;
 }
 public void paint(Graphics g,MapDisplay m)
 {
  if(m_type==2)
  {
   return;
  }
  int x=m.getScreenXFromLon(px);
  int y=m.getScreenYFromLat(py);
  if(x>-m_widthB&&y>-m_heightB&&x<m.width&&y<m.height)
  {
   int x1,y1,x2,y2;
   x1=m.getScreenXFromLon(px1);
   y1=m.getScreenYFromLat(py1);
   x2=m.getScreenXFromLon(px2);
   y2=m.getScreenYFromLat(py2);
   g.setColor(0xffffff);
   g.drawRect(x1,y1,x2-x1,y2-y1);
   g.setColor(0);
   g.drawRect(x1+1,y1+1,x2-x1,y2-y1);
  }
 }
}
