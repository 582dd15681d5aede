/*
 * Two plain constants, auto and center, with no fields or behavior.
 */
package com.welbeno.drawinggirlsketchstepbystep.anchor;

public enum Placement {
    auto,
    center
}
