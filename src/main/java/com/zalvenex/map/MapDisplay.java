package com.zalvenex.map;

import com.zalvenex.util.IconPool;

import henson.midp.Float;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The map view: 256-pixel tiles from the map service, in spherical Mercator. Map pixels are counted
 * at zoom 0, the finest level; each zoom level up halves the scale, so at zoom 17 the whole world
 * is one tile. The arrow keys move the map, 1 zooms out and 3 zooms in.
 */
public class MapDisplay implements BaseCanvas,Runnable
{
 public static final int MAX_ZOOM=17;
 /**
  * Size of the world in map pixels
  */
 static final long WORLD=256L<<MAX_ZOOM;
 static final String TILE_URL="http://mob.mapservice.example/mob/tile.php?";
 static final long EARTH_RADIUS=6371000L;

 /**
  * Size of the canvas (in pixels)
  */
 public int width;
 public int height;
 /**
  * Centre of the screen, in map pixels
  */
 int cx=xFromLon(new Float(0L));
 int cy=yFromLat(new Float(0L));
 int zoom=15;
 boolean repaintPending=false;

 Canvas canvas=new Canvas()
 {
  protected void paint(Graphics g)
  {
   MapDisplay.this.paint(g);
  }
  protected void keyPressed(int keyCode)
  {
   MapDisplay.this.keyPressed(keyCode);
  }
  protected void keyRepeated(int keyCode)
  {
   MapDisplay.this.keyRepeated(keyCode);
  }
 };

 public MapDisplay()
 {
  width=canvas.getWidth();
  height=canvas.getHeight();
 }

 public Canvas getCanvas()
 {
  return canvas;
 }

 public static int xFromLon(Float lon)
 {
  return (int)lon.Add(new Float(180L)).Mul(WORLD).Div(360L).toLong();
 }

 public static int yFromLat(Float lat)
 {
  Float one=new Float(1L);
  Float s=Float.sin(Float.toRadians(lat));
  Float merc=Float.log(one.Add(s).Div(one.Sub(s))).Div(Float.PI.Mul(4L));
  return (int)one.Div(2L).Sub(merc).Mul(WORLD).toLong();
 }

 public static Float convLon(int px)
 {
  return new Float(px).Mul(360L).Div(WORLD).Sub(new Float(180L));
 }

 public static Float convLat(int py)
 {
  Float n=Float.PI.Mul(new Float(1L).Sub(new Float(py).Mul(2L).Div(WORLD)));
  return Float.toDegrees(Float.atan(Float.exp(n)).Mul(2L).Sub(Float.PI.Div(2L)));
 }

 /**
  * Distance on the ground, in metres, from lat/lon to the marker (haversine formula)
  */
 public static Float realDist(Float lat,Float lon,Marker m)
 {
  Float sLat=Float.sin(Float.toRadians(m.m_lat.Sub(lat)).Div(2L));
  Float sLon=Float.sin(Float.toRadians(m.m_lon.Sub(lon)).Div(2L));
  Float a=sLat.Mul(sLat).Add(Float.cos(Float.toRadians(lat))
    .Mul(Float.cos(Float.toRadians(m.m_lat))).Mul(sLon).Mul(sLon));
  return Float.atan(Float.sqrt(a).Div(Float.sqrt(new Float(1L).Sub(a)))).Mul(2L*EARTH_RADIUS);
 }

 public int getScreenXFromLon(int px)
 {
  return (px>>zoom)-(cx>>zoom)+width/2;
 }

 public int getScreenYFromLat(int py)
 {
  return (py>>zoom)-(cy>>zoom)+height/2;
 }

 /**
  * Draws the tiles that cover the screen. While one of them is still the wait image, the canvas
  * is painted again a little later.
  */
 public void paint(Graphics g)
 {
  width=canvas.getWidth();
  height=canvas.getHeight();
  g.setColor(0xffffff);
  g.fillRect(0,0,width,height);
  int left=(cx>>zoom)-width/2;
  int top=(cy>>zoom)-height/2;
  int last=(1<<(MAX_ZOOM-zoom))-1;
  boolean waiting=false;
  for(int ty=Math.max(0,top>>8);ty<=Math.min(last,(top+height-1)>>8);ty++)
  {
   for(int tx=Math.max(0,left>>8);tx<=Math.min(last,(left+width-1)>>8);tx++)
   {
    Image ima=IconPool.getImageFromPool(TILE_URL+"x="+tx+"&y="+ty+"&zoom="+zoom,null,true);
    waiting|=ima==IconPool.waitIma;
    g.drawImage(ima,(tx<<8)-left,(ty<<8)-top,Graphics.LEFT|Graphics.TOP);
   }
  }
  if(waiting&&!repaintPending)
  {
   repaintPending=true;
   new Thread(this).start();
  }
 }

 public void run()
 {
  try
  {
   Thread.sleep(250);
  }catch(InterruptedException e)
  {
  }
  repaintPending=false;
  canvas.repaint();
 }

 /**
  * 1 zooms out, 3 zooms in, keeping the centre; the arrow keys move the map by a quarter of the
  * screen.
  */
 public void keyPressed(int keyCode)
 {
  if(keyCode==Canvas.KEY_NUM1)
  {
   zoom=Math.min(MAX_ZOOM,zoom+1);
  }else if(keyCode==Canvas.KEY_NUM3)
  {
   zoom=Math.max(0,zoom-1);
  }else{
   switch(canvas.getGameAction(keyCode))
   {
    case Canvas.LEFT:
     cx-=(width/4)<<zoom;
     break;
    case Canvas.RIGHT:
     cx+=(width/4)<<zoom;
     break;
    case Canvas.UP:
     cy-=(height/4)<<zoom;
     break;
    case Canvas.DOWN:
     cy+=(height/4)<<zoom;
     break;
   }
  }
  canvas.repaint();
 }

 public void keyRepeated(int keyCode)
 {
  keyPressed(keyCode);
 }

 public void pointerPressed(int x,int y)
 {
 }

 public void pointerDragged(int x,int y)
 {
 }
}
