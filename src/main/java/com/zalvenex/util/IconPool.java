/*
 * Caches images in a static table keyed by their resolved url. On a miss, an image is loaded over
 * HTTP, either synchronously or in a background thread, or from an application resource when the
 * url has no ':'. The convenience overloads wrap the url in a request to a remote service that
 * scales the picture, and they all end in the three-argument getImageFromPool. When no image is
 * available yet, a shared wait image is cached and returned, and an asynchronous load later
 * replaces that entry.
 */
package com.zalvenex.util;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public class IconPool {
	String name = "";

	int count = 0;

	boolean inError = false;

	public Image icon = null;

	Vector m_listeners = null;

	/**
	 * Created lazily from the /wait.png resource on the first miss, and shared by every entry that
	 * is still loading or has failed.
	 */
	public static Image waitIma = null;

	// Images already loaded, keyed by their url
	static Hashtable icons = new Hashtable();


	static boolean isStarted = false;

	
	
	public IconPool(String inName) {
		name = inName;
	}


	/**
	 * Only absolute http urls are wrapped in a resize request that carries maxWidth. Any other
	 * url, such as a resource path, is looked up unchanged, synchronously and without a document
	 * base.
	 */
	public static Image getImageFromPool(String inUrl, int maxWidth) {
		if (inUrl.startsWith("http://")) {
			inUrl = "http://mob.mapservice.example/mob/img.php?out=png&destWidth="
					+ maxWidth + "&url=" + UtilMidp.urlEncode(inUrl);
		}

		return getImageFromPool(inUrl, null);
	}


	// icons is keyed by url: every url that holds this image is removed
	public static void removeFromPool(Image inIma) {
		Enumeration e = icons.keys();
		while (e.hasMoreElements()) {
			Object url = e.nextElement();
			if (icons.get(url) == inIma)
				icons.remove(url);
		}
	}


	public static Image getImageFromPool(String inUrl) {
		return getImageFromPool(inUrl, null);
	}


	public static Image getImageFromPool(String inUrl, String inDocumentBase) {
		return getImageFromPool(inUrl, inDocumentBase, false);
	}


	// the service sends the image no bigger than the
	// maxHeight in pixels
	public static Image getImageFromPool(String inUrl, int maxHeight,
			boolean isAsynch) {

		// Unlike the maxWidth overload, every url is wrapped here, resource paths included, and
		// the encoded original becomes the request's url parameter.
		inUrl = "http://mob.mapservice.example/mob/img.php?out=png&maxHeight="
				+ maxHeight + "&url=" + UtilMidp.urlEncode(inUrl);

		return getImageFromPool(inUrl, null, isAsynch);
	}


	public static Image getImageFromPool(final String inUrl, String inDocumentBase,
			boolean isAsync) {
		String url="";		
		if (inUrl == null)
			return null;
		// A relative url is joined to the document base by plain concatenation, so the base must
		// end with its own separator. The joined string is the cache key.
		if (inUrl.startsWith("http://") || (inDocumentBase == null))
			url = inUrl;
        else
        	url = inDocumentBase + inUrl;
		try {
			Image ima = (Image) icons.get(url);
			if (ima == null) {
				Thread t = null;
				System.out.println("Tryinbg to get:" + url);

				// A ':' marks a scheme and sends the load to the network. Without one, the url is
				// treated as a path to a resource in the application package.
				if (url.indexOf(':') != -1) {
					System.out.println("Loading from web");

					// In async mode the caller gets the wait image at once. The thread, started once
					// the wait image is stored, then stores the fetched image under the same key.
					if (isAsync) {
						final String url2 = url;
						t = new Thread(new Runnable() {
							public void run() {

								// get icon thread
								Image ima = getImageFromUrl(url2);
								if (ima != null) {
									icons.put(url2, ima);
								}

							}
						});
					} else {
						ima = getImageFromUrl(url);
					}
				} else {
					// Urls of zero or one character are not loaded, which leaves ima null so the
					// wait image is used.
					if (url.length() > 1)
						ima = Image.createImage(url);
				}
				
				// A failed synchronous load still caches the wait image, so later calls with this
				// url return it without fetching again.
				if (ima == null) {
					if (waitIma == null)  waitIma = Image.createImage("/wait.png");
					ima = waitIma;
				}
				// The put happens before the thread starts, so the thread's own put always comes
				// later and is never overwritten by the wait image.
				icons.put(url, ima);
				if (t != null)
					t.start();
				System.out.println("Ima creation ok..");
			}

			return ima;
		} catch (Exception e) {
			System.out.println("Error while creating image:" + url);
			e.printStackTrace();
		}
		return null;

	}


	/**
	 * Follows redirects until a final status arrives, rebuilding a relative Location as http plus
	 * the connection's host. Only a 200 answer yields a decoded image; any other status or
	 * exception gives null.
	 */
	static Image getImageFromUrl(String inUrl) {
		HttpConnection cnx;
		Image ret = null;

		try {
			while (true) {

				cnx = URLFetcher.open(inUrl);

				int rc = cnx.getResponseCode();
				if (rc == HttpConnection.HTTP_TEMP_REDIRECT
						|| rc == HttpConnection.HTTP_MOVED_TEMP
						|| rc == HttpConnection.HTTP_MOVED_PERM) {

					inUrl = cnx.getHeaderField("Location");
					if (!inUrl.startsWith("http://"))
						inUrl = "http://" + cnx.getHost() + inUrl;
					cnx.close();
				} else if (rc == HttpConnection.HTTP_OK) {
					InputStream is = cnx.openInputStream();
					ret = UtilMidp.ImagecreateImage(is);
					is.close();
					break;
				} else
					break;

			}
			// Closes the connection of the last request; each redirect's connection is closed
			// inside the loop.
			cnx.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}



}
