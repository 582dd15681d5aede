package com.welbeno.drawinggirlsketchstepbystep.paint;

/**
 * One opening of DrawingPage; the page creates it and keeps nothing in it yet.
 */
public class PaintSession {
}
