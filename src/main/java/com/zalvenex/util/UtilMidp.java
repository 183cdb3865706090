/*
 * Static helpers shared by the MIDlet. checkMIDP must run first: it records the MIDlet and its
 * Display, probes which optional APIs exist and creates the small font, all in static fields that
 * MsgBox, showException, platformRequest and the feature flags rely on. Other helpers log debug
 * text to the console, an in-memory buffer and an optional stream. Image helpers decode with a
 * fallback path, load over HTTP and scale. String helpers split '!'-separated lists,
 * percent-encode and decode, decode HTML entities, strip tags and parse query strings.
 */
package com.zalvenex.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class UtilMidp {

    public static String urlServices = "";
    /** If true, we'll use the old image generation mode, let's avoid new API since some J2ME devices don't support it!!*/
    public static boolean m_useOldFormImage = false;
    
    /**
     * Gates addDebug output and the per-field trace printed by explode.
     */
    static public boolean DEBUG=false;
    static public void setDebug(boolean mode) {
        DEBUG=mode;
    }

    
    /**
     * Overwritten by checkMIDP according to whether the MIDP 2.0 GameCanvas class is present.
     */
    public static boolean isMIDP2=true;
    public static boolean isCLDC11=true;

    /**
     * Accumulates every addInfo message, without separators, for the life of the application.
     */
    public static StringBuffer debugInfo=new StringBuffer();
    
    
    /**
     * Catches Throwable rather than only ClassNotFoundException, so a class that exists but fails
     * to load or link also counts as unavailable.
     */
    public static boolean checkAvail(String inClassName) {
		boolean res = false;

		try {
			Class.forName(inClassName);
			res = true;
		} catch (Throwable ex) {
		}
		return res;
	}

	
	/**
	 * True when the system property is defined, whatever its value.
	 */
	public static boolean checkProp(String inPropName) {
		boolean res = false;

		if (System.getProperty(inPropName) != null)
			res = true;
		return res;
	}
    // Checking JSR-179
	static public boolean m_locationAware=false;
	/**
	 * These feature flags keep their false defaults until checkMIDP sets them from class presence.
	 */
	public static boolean m_bluetoothEnabled = false;
    public static boolean m_obexEnabled = false;
    public static boolean m_isFileAPIEnabled=false;
    
    
    /**
     * Set by checkMIDP and null before that call, so MsgBox and showException need it to have run.
     */
    public static Display m_display;
    
    static Display getDisplay() {return m_display;}
    
    /**
     * If an alert is already showing, the new message is dropped. Otherwise the alert is shown,
     * and after time milliseconds, or on dismissal when time is Alert.FOREVER, the display returns
     * to the screen that was current.
     */
    public static void MsgBox(String name, String text, AlertType type, int time) {
        Alert alert=new Alert(name, text, null, type);
        alert.setTimeout(time);

        if (!(getDisplay().getCurrent() instanceof Alert )) {
            getDisplay().setCurrent(alert, getDisplay().getCurrent() );
        }
    }
            
    /**
     * Must be called before any helper that uses m_midlet, m_display or m_smallFont. It returns
     * whether MIDP 2.0 classes were found.
     */
    public static boolean checkMIDP(MIDlet inMidlet) {
    	m_midlet = inMidlet; m_display = Display.getDisplay( m_midlet );

    	// Checking JSR-179
    	m_locationAware = checkProp("microedition.location.version");
        System.out.println("JSR179 availibility:"+ m_locationAware);
        
        m_bluetoothEnabled = checkAvail("javax.bluetooth.LocalDevice");
        
        m_obexEnabled = checkAvail("javax.obex.ServerRequestHandler");
        
        // Checking JSR-75
        m_isFileAPIEnabled = checkAvail("javax.microedition.io.file.FileConnection");
        
        System.out.println("JSR075 availibility:"+ m_isFileAPIEnabled);
        
        // Checking MIDP20
        isMIDP2 = checkAvail("javax.microedition.lcdui.game.GameCanvas");
        
             
        m_smallFont = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        
        return isMIDP2;
    }


	public static MIDlet m_midlet;
	public static boolean isRIM() {
		// True when the platform name reported by the device begins with RIM.
		return (System.getProperty("microedition.platform").startsWith("RIM"));
	}
    
		    
    public static void addDebug(String text) {
    	if (DEBUG)
    		addInfo(text);
    }
 
	/**
	 * Each message goes to the console and to debugInfo, and also goes as a newline-terminated
	 * line to os when a stream is set. A write failure is only printed.
	 */
	public static void addInfo(String text) {
		System.out.println( text );
		debugInfo.append(text);
        if (os != null) {
        	try {
				os.write( (text + "\n").getBytes() );
			} catch (IOException ex) {
				ex.printStackTrace();
			}
        }
	}
        
    
    /** Image related... */
    
    /** This function is here to avoid to have an error with the version of the createImage API since
     * some free j2me devices doesn't support the API :-(!!!*/
    public static Image ImagecreateImage(InputStream is) {
        Image ima=null;
        byte[] b=null;
      // In byte mode, the whole stream is copied one byte at a time and decoded from the array; a
      // failure is printed and null is returned.
      if (m_useOldFormImage) {
          
          ByteArrayOutputStream bo=new ByteArrayOutputStream();
          int c;
          try {
              while ((c=is.read())!=-1) {
                  bo.write(c);
              } 
              b=bo.toByteArray();
              ima=Image.createImage(b,0,b.length);
          } catch (Exception e) {    
              e.printStackTrace();
              System.out.println("CA MERDE... length:"+(b != null ? b.length : -1));
          }
      } else {
          try {
                ima=Image.createImage(is);
          } catch (IOException e) {
              // After the first IOException every later call uses byte mode, but this call still
              // returns null because the stream is not read again.
              m_useOldFormImage=true;
              System.out.println("GOT AN EXCEPTION DURING createImage with Stream, falling back to old mode");
          }
      }
      
      return ima;
    }
	
    /** Optional sink that also receives the debug output */
    static OutputStream os=null;
    
    /**
     * Makes at most ten requests, following each redirect's Location as given. The image is
     * decoded only when the last response is 200, so a longer chain or any other status gives
     * null. Exceptions are reported to the user as an alert.
     */
    static Image loadImage(String inUrl, String documentBase) {
    	Image res=null;
    	HttpConnection cnx=null;
    	try {
    		int nbredirects=0;
    		int status=-1;
    		
    		while (nbredirects++<10) {
    		  cnx = URLFetcher.open( inUrl );
    		  cnx.setRequestMethod("GET");
    		  status = cnx.getResponseCode();      	
    		  if  (( status==cnx.HTTP_TEMP_REDIRECT ) || ( status==cnx.HTTP_MOVED_TEMP ) || (status==cnx.HTTP_MOVED_PERM ) ) {
    			  inUrl = cnx.getHeaderField("Location");
    			  cnx.close();
    			  continue;
    		  }
    		  break;
    		}
    		

    		if (status == HttpConnection.HTTP_OK) {    			
    			InputStream is = cnx.openInputStream();
    			res = ImagecreateImage(is);
    			is.close();
    		}   		
    		
    	} catch (Exception e) {
    		showException(e);
    	} finally {
    		// Closes the final connection whether or not the load succeeded; a close error is
    		// ignored.
    		try { if (cnx!=null) cnx.close(); } catch (IOException e) {}
    	}
    	return res;
    }
        
    /**
     * On RIM devices the gauge is not attached, so the alert shows without an indicator.
     */
    static public void setIndicator(Alert a, Gauge g) {
        if (! isRIM() )
            a.setIndicator( g );
    }
    
    static public void updateGauge(Gauge inGauge) {
        // INCREMENTAL_UPDATING suits a gauge created with an indefinite range, where each call
        // advances its animation one step.
        inGauge.setValue( Gauge.INCREMENTAL_UPDATING);
    }
    
    public static Font m_smallFont;


    static void notSupported(String inWhat) {
        System.out.println("MIDP1.0: " + inWhat + " is not supported...");
    }
    
    static public String[] explode(String theString) {
    	return explode(theString, '!');
    }
    
    /**
     * Walks separator positions from left to right and keeps empty fields; the loop stops when
     * indexOf fails, because next + 1 is then 0. For example, 'a!!b!' splits into 'a', '', 'b' and
     * '', and an empty string gives one empty field.
     */
    static public String[] explode(String theString, char separator) {
        Vector v=new Vector();
        String sub;
        
        int next;
        
        int current = 0;
        do {
            next = theString.indexOf(separator, current);
            sub="";
            if (next != -1)
                sub = theString.substring(current, next);
            else 
                sub = theString.substring(current);
            if (DEBUG) System.out.println("----------Explode:" + sub );
            current = next+1;
            v.addElement(sub);
        } while (current != 0);
        
        String[] exp = new String[v.size() ];
        for (int i=0;i<exp.length;i++)
        	exp[i] = (String) v.elementAt(i);
        return exp;
    }
       
    /**
     * Puts currentSel first, then appends each other entry after a '!', the form explode splits
     * again. With entries x, y, z and y selected, the result is 'y!x!z'. An entry equal to
     * currentSel is skipped, so it appears only once.
     */
    static public String implode(ChoiceGroup cg, String currentSel) {
    	// Only the first five entries of the group are taken into account
    	String res = currentSel;
    	for (int i=0;i<cg.size() && i<5;i++) {
    		String cur = cg.getString(i);
    		if (!cur.equals(currentSel)) res+="!" + cur;
    	}
    	
    	return res;
    	
    }
    
    static public void showException(Exception e) {
    	e.printStackTrace();
        MsgBox("ERROR", e.toString(), AlertType.ALARM, Alert.FOREVER );
    }
    
    /**
     * Uses the MIDlet stored by checkMIDP, and returns true when the MIDlet must exit before the
     * platform can handle the request.
     */
    public static boolean platformRequest(String url) throws ConnectionNotFoundException {
        return m_midlet.platformRequest(url);
    }
    
    static public Image getThumbnail(Graphics g, int inx, int iny, Image inIma, int width) {
    	return getThumbnail(g, inx, iny, inIma, width, false);
    }
    
	/**
	 * Scales by nearest neighbour to the given width, keeping the aspect ratio. A 200x100 image at
	 * width 50 becomes 50x25, where target column j reads source column 4j and target row i reads
	 * source row 4i. With g null it draws into a new mutable image at 0,0 and returns that image;
	 * otherwise it draws into g at inx, iny and returns null.
	 */
	static public Image getThumbnail(Graphics g, int inx, int iny, Image inIma, int width, boolean processAlpha) {
		int imaWidthS = inIma.getWidth();
		int imaHeightS = inIma.getHeight();

		int height = (inIma.getHeight() * width) / inIma.getWidth();
		Image res = null;

		if (g == null) {
			res = Image.createImage(width, height);
			g = res.getGraphics();
			inx = 0;
			iny = 0;
		}

		int datas[] = new int[imaWidthS], datad[] = new int[width];

		// Holds the source column for each target column, computed once so the per-row loop only
		// indexes.
		int array[] = new int[width];
		for (int j = 0; j < array.length; j++)
			array[j] = j * imaWidthS / width;

		int curLine = -1;
		int line;
		for (int i = 0; i < height; i++) {
			line = i * imaHeightS / height;
			// Consecutive target rows that map to the same source row, as when enlarging, reuse
			// the already scaled line instead of reading it again.
			if (line != curLine) {
				inIma.getRGB(datas, 0, imaWidthS, 0, line, imaWidthS, 1);
				curLine = line;

				for (int j = 0; j < datad.length; j++) {
					datad[j] = datas[array[j]];
				}
			}
			// Draws one target row per iteration; getRGB and drawRGB both need MIDP 2.0.
			g.drawRGB(datad, 0, width, inx, iny + i, width, 1, processAlpha);
		}
		return res;
	}



    
    /**
     * Escapes only the listed characters, each as '%' followed by its lowercase hex code, so ' '
     * becomes %20 and '/' becomes %2f. Every other character, '%' included, is copied unchanged.
     */
    static public String  urlEncode(String inUrl) {
        StringBuffer res=new StringBuffer();
        for (int i=0;i<inUrl.length();i++) {
            char c=inUrl.charAt(i);
            
            switch (c) {
                case '/': case ':':  case '&': case '"': case '@': case '<': case '>': case '?': case '=':case '(':case ')':case ' ':
                    res.append("%" + Integer.toHexString(c));
            	break;
                default: res.append(c);
                
            }
        }
        
        return res.toString();
    
    }

    static public String  toString(henson.midp.Float f ) {
        return f.toString();    
    }
    
    /**
     * Replaces only the first occurrence: strReplace('w=$W&h=$W', '$W', 5) yields 'w=5&h=$W'. If
     * the pattern is absent, the input is returned as it is.
     */
    static public String  strReplace(String inString, String inPattern, int inVal) {
        int index = inString.indexOf(inPattern);
        
        if (index != -1) 
            return inString.substring(0,index) + Integer.toString(inVal) + inString.substring(index+inPattern.length());
        
        return inString;
        
    
    }

    /**
     * Follows the same first-occurrence rule as the int overload.
     */
    static public String  strReplace(String inString, String inPattern, String inVal) {
        int index = inString.indexOf(inPattern);
        
        if (index != -1) 
            return inString.substring(0,index) + inVal + inString.substring(index+inPattern.length());
        
        return inString;
        
    
    }
    
    /**
     * Inserts the Float through string concatenation, which calls its toString.
     */
    static public String  strReplace(String inString, String inPattern, henson.midp.Float infloat) {
        int index = inString.indexOf(inPattern);
        
        if (index != -1) 
            return inString.substring(0,index) + infloat + inString.substring(index+inPattern.length());
        
        return inString;
        
    
    }

    
    /**
     * Decodes every %XX sequence into the character with that hex code, so 'a%20b' becomes 'a b'.
     * Each '%' must be followed by two hex digits, or substring or parseInt throws. A string
     * without '%' is returned as it is.
     */
    static public String  url_decode(String inString) {

        int pos = inString.indexOf('%');
        
        if (pos != -1) {
            int prev = 0; 
            StringBuffer res=new StringBuffer();
            do {
                pos = inString.indexOf('%',prev);
                if (pos == -1)
                    res.append( inString.substring( prev ) );
                else {
                    res.append( inString.substring(prev, pos)) ;
                    String carStr = inString.substring( pos+1, pos + 3);
                    res.append( (char) (Integer.parseInt(carStr,16)) );
                    prev = pos + 3;
                }
            } while (pos != -1);
                    
            return res.toString();                          
            
        }
        
        
        return inString;        
        
    }
    
    /**
     * Replaces each run from '&' to the next ';' with the text for the first listed name the run
     * starts with, and drops a run that matches none of them. For example, 'a &amp; b' becomes 'a
     * & b'.
     */
    static public String decode_entities(String inString) {
       
        if (inString==null) return null;

        int pos = inString.indexOf('&');
        
        if (pos != -1) {

            int prev = 0; 
            StringBuffer res=new StringBuffer();
            do {
                pos = inString.indexOf('&',prev);
                if (pos == -1)
                    res.append( inString.substring( prev ) );
                else {
                    res.append( inString.substring(prev, pos)) ;
                    int semicolon = inString.indexOf(';', pos);
                    // Discards the partial result, so if any '&' has no later ';' the whole input
                    // comes back undecoded.
                    if (semicolon==-1) return inString;
                    String deb = inString.substring( pos, semicolon ) ;
                    String repl="";
                    if (deb.startsWith("&#39"))
                        repl="'";
                    if (deb.startsWith("&amp"))
                        repl="&";
                    if (deb.startsWith("&lt"))
                        repl="<";
                    if (deb.startsWith("&quot"))
                        repl="\"";
                    if (deb.startsWith("&gt"))
                        repl=">";     
                    if (deb.startsWith("&hellip"))
                        repl="...";  
                    res.append( repl );
                    prev = semicolon + 1;
                }
            } while (pos != -1);
        return res.toString();                          
            
        }
        
        
        return inString;            
        
    }
    
    /**
     * Drops every character from a '<' through the next '>' and then decodes entities, so
     * '<b>a&amp;b</b>' gives 'a&b'. A string with no '<' only has its entities decoded.
     */
    static public String checkString(String inDesc) {
        if (inDesc==null) return null;
        // Remove tag
        StringBuffer res=new StringBuffer();

        if (inDesc.indexOf('<')==-1) return decode_entities(inDesc);

        boolean readIt=true;
        
        for (int i=0;i<inDesc.length();i++) {
            char c=inDesc.charAt(i);
            if (c=='<') readIt=false;
            else if (c=='>') readIt=true;
            else {
                if (readIt) res.append(c);
            }
        }
        return decode_entities(res.toString());
    }

    /**
     * Returns the double-quoted src value found after the first '<img', or null when either marker
     * or the closing quote is absent. The search for src is not limited to that tag.
     */
    static public String getImgUrl(String inDesc) {
        String res=null;
        if (inDesc==null) return null;
        
        int pos=0;
        
        pos = inDesc.indexOf("<img");
        if (pos != -1) {
            pos = inDesc.indexOf("src=\"",pos);
            if (pos != -1) {
                pos+=5;
                int endPos = inDesc.indexOf("\"",pos);
                if (endPos!=-1) {
                    res = inDesc.substring(pos,endPos);
                    System.out.println("Found:"+res);
                }           
            }
           
        }
        return res;
    
    }
    
    
    /**
     * Splits the text after the first '?' on '&', then each pair on '=', and maps each key to its
     * entity-decoded value; 'p?x=1&y=2' gives x to 1 and y to 2. A later duplicate key overwrites
     * an earlier one. A pair without '=' throws at tmp[1], and a value containing '=' keeps only
     * the part before it. Values are not percent-decoded.
     */
    static public Hashtable getUrlParams(String request) {
        Hashtable res = new Hashtable();
        
        int deb = request.indexOf('?');

        
        if (deb != -1) {
            String[] values = explode(request.substring(deb+1), '&');
            for (int i=0;i<values.length;i++ ) {
                String [] tmp = explode(values[i], '=');
                System.out.println("Addind:" + tmp[0] + " : " + decode_entities(tmp[1]) );
                res.put(tmp[0], decode_entities(tmp[1]) );
            }
        } 
        
        return res;
        
}
    
    public static henson.midp.Float createFloatAsObj( henson.midp.Float in ) {
        return in;
    }
    public static henson.midp.Float parseFloat( String inString) {
        return henson.midp.Float.parse(inString, 10);
    
    }
    
    
}
