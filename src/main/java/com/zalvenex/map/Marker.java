package com.zalvenex.map;

import com.zalvenex.util.IconPool;
import com.zalvenex.util.URLFetcher;
import com.zalvenex.util.UtilMidp;

import henson.midp.Float;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Contains informations about a place to display on a map.
 */
public class Marker implements Runnable
{
 /**
  * X coordinate in the map (depending the zoom level)
  */
 public int px;
 /**
  * Y coordinate in the map (depending the zoom level)
  */
 public int py;
 /**
  * Longitude of the landmark
  */
 public henson.midp.Float m_lon;
 /**
  * Latitude of the landmark
  */
 public henson.midp.Float m_lat;

/**
 * Width of the marker (in pixels)
 */
int m_widthB=90;
/**
 * Height of the marker (in pixels)
 */
int m_heightB=80;

/**
 * Every validate() copies these into m_widthB and m_heightB, so a change here reaches a marker
 * only at its next validate(). copyFrom can override them afterwards.
 */
public static int m_defaultWidth=90;
public static int m_defaultHeight=80;
 /**
  * name of this landmark
  */
 public String name="";
 /**
  * Description of this landmark
  */
  public String description="";
 /**
  * PhoneNumber/ICCID to identify the place
  */
  public String phoneNum=null;
 /**
  * Address of the place
  */
  public String address="";
 /**
  * Name of the icon(s) to use to display the marker
  */
 public String iconName=null;
 /**
  * Downloaded icon to display
  */
 public Image iconImage=null;

 public String imageName=null;
 /**
  * If not null, contains a listener
  */
 public MarkerListener m_theListener=null;

 /**
  * Zoom level that was used when the user created this marker
  */
 public int zoom=1;
 /**
  * Optional URL to download
  */
 public String URL=null;
 /**
  * True if the marquer has been defined in Sat mode.
  */
 public boolean isModeSat=false;
 /**
  * Additional information, to know if the user defined offset values
  */
 public int ima_offx=0;
/**
  * Additional information, to know if the user defined offset values
  */
 public int ima_offy=0;
 /**
  * if this mark is a category, this field contains one of the category constants
  */
 public int m_category=0;
 /**
  * Marker color
  */
 public int m_col=0xff8080;
/**
  * Foreground color
  */
 public int m_colForeground=0xffffff;

 /**
  * Type of place (0=menu, 1=normal place, 2=other marquer (Directions, Friends etc)
  */
 public int m_type=0;
 int m_offY=15;
 int m_offX=30;
 /**
  * validate() needs m_lon and m_lat set first, since it projects them into px and py. zoom and
  * isModeSat play no part in it.
  */
 public void init(String in_name,henson.midp.Float in_lon,henson.midp.Float in_lat,int in_zoom,boolean in_isModeSat)
 {
  name=in_name;
  style=defaultStyle;
  m_lon=in_lon;
  m_lat=in_lat;
  validate();
  zoom=in_zoom;
  isModeSat=in_isModeSat;
 }

 /**
  * Create a marquer with a name, a longitude latitude and a default drawing policy
  */

 public Marker(String in_name,henson.midp.Float in_lon,henson.midp.Float in_lat,int in_zoom,boolean in_isModeSat)
 {
  init(in_name,in_lon,in_lat,in_zoom,in_isModeSat);
 }
 /**
  * Creates a marker at the given longitude/latitude
  */
 public Marker(henson.midp.Float lon,henson.midp.Float lat)
 {
  // This constructor never assigns style, so the marker keeps MarkerStyle.defaultDelegateStyle
  // even when defaultStyle has been changed.
  m_lon=lon;
  m_lat=lat;
  validate();
 }

  /**
   * Leaves m_lon and m_lat null and px, py at 0, because validate() is not called.
   */
  public Marker()
  {
    style=defaultStyle;
  }

 public void setStyle(MarkerStyle in)
 {
  style=in;
 }
 public int getZoom()
 {
  return zoom;
 }

 public int distFrom(int inpx,int inpy,int in_zoom)
  {
    return distFrom(px,py,inpx,inpy,in_zoom);
  }
  /*
  * Return the distance between two points of the map
  * zoomed (the zoom level is not the level used by
  * the markers)
  */
 public static int distFrom(int px,int py,int inpx,int inpy,int in_zoom)
 {
  // Each axis is divided by 2^in_zoom before squaring, truncating toward zero. For differences of
  // 300 and 400 at zoom 2 this gives 75 and 100, so the result is 125. A difference under
  // 2^in_zoom counts as 0.
  long dx=(px-inpx)/(1<<in_zoom);
  long dy=(py-inpy)/(1<<in_zoom);
  Float f=new Float(dx*dx+dy*dy);
  f=Float.sqrt(f);
  int res=(int)f.toLong();
  return res;
 }

  public MarkerStyle style=MarkerStyle.defaultDelegateStyle;
  public static MarkerStyle defaultStyle=MarkerStyle.defaultDelegateStyle;

  /**
   * Paints the marker with its default style
   */
 public void paint(Graphics g,MapDisplay m)
 {
  // With a null style nothing is drawn.
  if(style!=null)
  {
    style.paint(g,this,m);
    return;
  }
 }

 public void setListener(MarkerListener in)
 {
  m_theListener=in;
 }

 public void fireLoaded()
 {
  if(m_theListener!=null)
  {
   m_theListener.iconDownloaded(this);
  }
 }

 public void paintFull(Graphics g,MapDisplay m)
 {
   if(style!=null)
   {
      style.paintFull(g,this,m);
      return;
   }
 }
 /**
  * Validate the marker information, in order to be able to draw it
  * to the screen
  */
 public boolean validate()
 {
  // Always reports success. Besides projecting the position, it resets the box size to the static
  // defaults.
  px=MapDisplay.xFromLon(m_lon);
  py=MapDisplay.yFromLat(m_lat);
  m_widthB=m_defaultWidth;
  m_heightB=m_defaultHeight;
  return true;
 }

 public void setLonLat(henson.midp.Float in_lon,henson.midp.Float in_lat)
 {
  m_lon=in_lon;
  m_lat=in_lat;
  validate();
 }

 /**
  * Does not call validate(), so the box size is left as it was. Longitude and latitude are derived
  * back from px and py.
  */
 public void setPxPy(int in_px,int in_py)
 {
  px=in_px;
  py=in_py;
  m_lon=MapDisplay.convLon(px);
  m_lat=MapDisplay.convLat(py);
 }

 public MarkerStyle getStyle()
 {
  return style;
 }
 /**
  * The format is key:value pairs joined by '!', as written by saveToString. Unknown keys are
  * skipped, and values may contain ':' but not '!'. Any parse or substring exception returns null.
  * Otherwise parsing stops when no ':' remains, and px, py are then computed from the parsed lon
  * and lat.
  */
 public static Marker createFromString(String in)
 {
  int start=0;
  int next=0;
  int keyPos=0;
  Marker res=new Marker(new Float(0L),new Float(0L));
  try
  {
   while(true)
   {
    next=in.indexOf('!',start+1);
    if(next==-1)
    {
     next=in.length();
    }
    keyPos=in.indexOf(':',start+1);
    if(keyPos==-1)
    {
     if(res.validate()==false)
     {
      return null;
     }else{
      return res;
     }
    }
    String key=in.substring(start,keyPos);
    String val=in.substring(keyPos+1,next);
    if(key.equals("name"))
    {
     res.name=val;
    }else if(key.equals("lon"))
    {
     res.m_lon=Float.parse(val,10);
    }else if(key.equals("lat"))
    {
     res.m_lat=Float.parse(val,10);
    }else if(key.equals("phone"))
    {
     // A phone number saved as null comes back as the string "null".
     res.phoneNum=val;
    }else if(key.equals("desc"))
    {
     res.description=val;
    }else if(key.equals("adr"))
    {
     res.address=val;
    }else if(key.equals("zoom"))
    {
     res.zoom=Integer.parseInt(val);
    }else if(key.equals("sat"))
    {
     res.isModeSat=val.equals("true");
    }
    start=next+1;
   }
  }catch(Exception e)
  {
  }
  return null;
 }
 Hashtable hash=null;
 /**
  * The five names below map to fields, and their values must be Strings. Every other name,
  * including "lon" and "lat", goes into the lazily created table.
  */
 public void setValue(String name,Object val)
 {
  if(name.equals("description"))
  {
   description=(String)val;
  }else{
   if(name.equals("address"))
   {
    address=(String)val;
   }else if(name.equals("name"))
   {
    this.name=(String)val;
   }else if(name.equals("ima"))
   {
    imageName=(String)val;
   }else if(name.equals("tel"))
   {
    phoneNum=(String)val;
   }else{
    if(hash==null)
    {
     hash=new Hashtable();
    }
    hash.put(name,val);
   }
  }
 }

 public Object getValue(String name)
 {
  if(name.equals("description"))
  {
   return description;
  }else if(name.equals("address"))
  {
   return address;
  }else if(name.equals("name"))
  {
   return this.name;
  }else if(name.equals("ima"))
  {
   return imageName;
  }else if(name.equals("tel"))
  {
   return phoneNum;
  }else if(name.equals("lon"))
  {
   // lon and lat are computed from px and py, so values stored under these names by setValue are
   // never returned.
   return UtilMidp.createFloatAsObj(MapDisplay.convLon(px));
  }else if(name.equals("lat"))
  {
   return UtilMidp.createFloatAsObj(MapDisplay.convLat(py));
  }
  if(hash==null)
  {
   return null;
  }
  return hash.get(name);
 }

 /**
  * Lists only the extra keys kept in the table, never the field-backed names.
  */
 public Enumeration getKeys()
 {
  if(hash==null)
   hash=new Hashtable();
  return hash.keys();
 }

 /**
  * Returns the place as one string
  * format: name:myName!lon:3333!lat:1234!desc:descr!adr:address
  * !phone:number!zoom:3!sat:false
  */
 public String saveToString()
 {
  // m_lon and m_lat must be non-null.
  String res="name:"+name+
   "!lon:"+m_lon.toString()+
   "!lat:"+m_lat.toString()+
   "!desc:"+description+
   "!adr:"+address+
   "!phone:"+phoneNum+
   "!zoom:"+zoom+
   "!sat:"+isModeSat;
  return res;
 }
 /**
  * Markers are equal when name, px and py match; other fields are ignored. o must be a Marker, or
  * the cast throws.
  */
 public boolean equals(Object o)
 {
  if(o==null)
   return false;
  Marker l=(Marker)o;
  if(name.equals(l.name)==false)
   return false;

  if(px!=l.px)
  {
   return false;
  }

  if(py!=l.py)
  {
   return false;
  }

  return true;
 }

 /**
  * The copy gets the given position, but copyFrom brings over only icon, offset and size fields.
  * Name, texts and style are not copied.
  */
 public Marker clone(Float in_lon,Float in_lat)
 {
  Marker res=new Marker(in_lon,in_lat);
  res.copyFrom(this);
  return res;
 }

 public void copyFrom(Marker in)
 {
  m_offX=in.m_offX;
  m_offY=in.m_offY;
  iconImage=in.iconImage;
  imageName=in.imageName;
  iconName=in.iconName;
  ima_offx=in.ima_offx;
  ima_offy=in.ima_offy;
  m_widthB=in.m_widthB;
  m_heightB=in.m_heightB;
 }

 /**
  * Counts icon loads in progress across all markers.
  */
 private static int nbThreads=0;
 static synchronized int getNbThreads()
 {
  return nbThreads;
 }

 static synchronized int incNbThreads()
 {
  return nbThreads++;
 }

 static synchronized int decNbThreads()
 {
  return nbThreads--;
 }
 boolean isStarted=false;
 public void run()
 {
  isStarted=true;
  HttpConnection cnx=null;
  try
  {
   if(iconName!=null&&iconImage==null)
   {
    // Polls every 500 ms while more than two loads are running.
    while(getNbThreads()>2)
    {
     Thread.sleep(500);
    }
    incNbThreads();
    if(iconName.startsWith("http://")==false)
    {
     iconImage=IconPool.getImageFromPool(iconName);
    }else{
     int rc=0;
     InputStream is;
     cnx=URLFetcher.open(iconName);
     rc=cnx.getResponseCode();
     if(rc==HttpConnection.HTTP_OK)
     {
      is=cnx.openInputStream();
      iconImage=UtilMidp.ImagecreateImage(is);
      is.close();
      // Icons wider than 40 pixels are scaled down to a 40-pixel thumbnail.
      if(iconImage.getWidth()>40)
      {
       iconImage=UtilMidp.getThumbnail(null,0,0,iconImage,40);
      }
      if(m_theListener!=null)
      {
       fireLoaded();
      }
     }else{
      // Clearing iconName on a non-OK response stops later runs from retrying, since run() only
      // loads while iconName is set.
      iconName=null;
     }
     cnx.close();
    }
    decNbThreads();
   }
  }catch(Exception e)
  {
   e.printStackTrace();
   // Releases the counter and the connection, and clears iconName, so a failed load is not retried.
   decNbThreads();
   iconName=null;
   try
   {
    if(cnx!=null) cnx.close();
   }catch(IOException ex)
   {
   }
  }
  isStarted=false;
 }
}
