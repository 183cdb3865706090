package com.zalvenex.map;

import javax.microedition.lcdui.Graphics;

/**
 * What a Canvas hands its painting and its key and pointer events to.
 */
public interface BaseCanvas
{
 public void paint(Graphics g);
 public void keyPressed(int keyCode);
 public void keyRepeated(int keyCode);
 public void pointerPressed(int x,int y);
 public void pointerDragged(int x,int y);
}
