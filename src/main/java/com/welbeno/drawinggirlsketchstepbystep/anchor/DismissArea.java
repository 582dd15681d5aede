/*
 * Four plain constants, outside, anywhere, targetView and selfView, with no fields or behavior.
 */
package com.welbeno.drawinggirlsketchstepbystep.anchor;

public enum DismissArea {
    outside,
    anywhere,
    targetView,
    selfView
}
