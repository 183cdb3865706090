package com.zalvenex.map;

import javax.microedition.lcdui.Graphics;

/**
 * How a marker is drawn on the map. Markers share defaultDelegateStyle unless given another.
 */
public class MarkerStyle
{
 public static MarkerStyle defaultDelegateStyle=new MarkerStyle();

 /**
  * Draws the marker's icon, offset by ima_offx and ima_offy, or a small mark in m_col when it has
  * none. Nothing is drawn when the marker is off the screen.
  */
 public void paint(Graphics g,Marker mark,MapDisplay m)
 {
  int x=m.getScreenXFromLon(mark.px);
  int y=m.getScreenYFromLat(mark.py);
  if(x<0||y<0||x>=m.width||y>=m.height)
  {
   return;
  }
  if(mark.iconImage!=null)
  {
   g.drawImage(mark.iconImage,x+mark.ima_offx,y+mark.ima_offy,Graphics.LEFT|Graphics.TOP);
  }else{
   g.setColor(mark.m_col);
   g.fillRect(x-2,y-2,5,5);
  }
 }

 /**
  * Draws the marker's box, m_widthB by m_heightB in m_col, placed m_offX left of and m_offY above
  * the marker, with its name and description in m_colForeground.
  */
 public void paintFull(Graphics g,Marker mark,MapDisplay m)
 {
  int x=m.getScreenXFromLon(mark.px)-mark.m_offX;
  int y=m.getScreenYFromLat(mark.py)-mark.m_offY;
  if(x<=-mark.m_widthB||y<=-mark.m_heightB||x>=m.width||y>=m.height)
  {
   return;
  }
  g.setColor(mark.m_col);
  g.fillRect(x,y,mark.m_widthB,mark.m_heightB);
  g.setColor(mark.m_colForeground);
  g.drawString(mark.name,x+2,y+2,Graphics.LEFT|Graphics.TOP);
  g.drawString(mark.description,x+2,y+2+g.getFont().getHeight(),Graphics.LEFT|Graphics.TOP);
 }
}
