package com.zalvenex.util;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Opens the HTTP connections that icons and images are loaded through.
 */
public class URLFetcher {

	public static HttpConnection open(String url) throws IOException {
		return (HttpConnection) Connector.open(url);
	}
}
