/*
 * Holds two fixed arrays of attribute resource ids, one small and one large.
 */
package com.welbeno.drawinggirlsketchstepbystep;

public final class AttrIds {
    public static final int[] attrIdsSmall = {2130968826, 2130968828, 2130968835};

    public static final int[] attrIdsLarge = {2130968824, 2130968825, 2130968826, 2130968836};


}
