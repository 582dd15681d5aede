/*
 * Robolectric tests check the drawing guide's data on real Android Path objects. PathParser turns
 * SVG path strings into Paths, which the bounds and length helpers measure, while
 * PaintNumberPatterns and PathData give each category's per-page stroke counts and stroke strings.
 * The pattern test sets the static DrawingPage.categoryName before each lookup, because the result
 * of getNumbers follows it.
 */
package com.welbeno.drawinggirlsketchstepbystep.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.welbeno.drawinggirlsketchstepbystep.DrawingPage;
import com.welbeno.drawinggirlsketchstepbystep.paint.path.PathParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The guide's data: SVG path strings and the step counts of each category's pages. */
@RunWith(RobolectricTestRunner.class)
public class PaintRulesTest {

    private static RectF bounds(String data) {
        RectF rect = new RectF();
        PathParser.parsePath(data).computeBounds(rect, true);
        return rect;
    }

    /**
     * PathMeasure with forceClosed false measures only the first contour and adds no closing
     * segment, so a length counts the way back only when the string has z; for example, "M0,0 h3
     * v4 z" is 3 + 4 + 5 = 12.
     */
    private static float length(String data) {
        return new PathMeasure(PathParser.parsePath(data), false).getLength();
    }

    /**
     * Each edge may be off by up to 2 units, which leaves room for small drift along curved edges.
     */
    private static void assertRect(float left, float top, float right, float bottom, RectF rect) {
        assertEquals(left, rect.left, 2f);
        assertEquals(top, rect.top, 2f);
        assertEquals(right, rect.right, 2f);
        assertEquals(bottom, rect.bottom, 2f);
    }

    @Test
    public void pathParserReadsAbsoluteRelativeAndArcCommands() {
        // Absolute and relative lines, horizontal and vertical ones, commas, spaces or a sign
        // between the numbers.
        assertRect(10, 20, 40, 60, bounds("M10,20 L40,20 L40,60"));
        assertRect(10, 20, 40, 60, bounds("m10 20 l30 0 l0 40"));
        assertRect(10, 20, 40, 60, bounds("M10,20H40V60"));
        assertRect(5, 5, 25, 45, bounds("M5,5h20v40"));
        // A 30-40-50 triangle: a line with dx 30 and dy 40 is 50 long.
        assertEquals(50, length("M0,0 l30,40"), 0.5f);
        // "M0-40" then the bare pair "30-0" makes a line from (0,-40) to (30,0), again 50 long,
        // because a minus sign starts a new number.
        assertEquals(50, length("M0-40 30-0"), 0.5f);
        // Points after a moveto are lines, relative after "m".
        assertEquals(20, length("m10,10 10,0 0,10"), 0.5f);
        // z goes back to the start.
        assertEquals(12, length("M0,0 h3 v4 z"), 0.5f);
        // Curves: relative and absolute cubic and quadratic ends.
        assertRect(0, 0, 100, 0, bounds("M0,0 c20,0 80,0 100,0"));
        // With all control points on the line the curve is straight, so its length is just the 100
        // between its ends.
        assertEquals(100, length("M0,0 C20,0 80,0 100,0"), 0.5f);
        assertEquals(100, length("M0,0 q50,0 100,0"), 0.5f);
        // Arcs: a half circle of radius 50 above or below the chord by the sweep flag, flags
        // written with or without separators; radii too small are scaled up to reach the end.
        assertRect(0, -50, 100, 0, bounds("M0,0 a50,50 0 0,1 100,0"));
        // Sweep 0 puts the half circle between y 0 and 50 instead of between -50 and 0.
        assertRect(0, 0, 100, 50, bounds("M0,0 A50,50 0 0 0 100,0"));
        // "01100" reads as large-arc 0, sweep 1 and x 100, since each flag is a single digit.
        assertRect(0, -50, 100, 0, bounds("M0,0a50 50 0 01100 0"));
        // A radius of 10 cannot span a chord of 100, so it is scaled to 50 and the arc becomes a
        // half circle of length π·50, about 157.
        assertEquals(Math.PI * 50, length("M0,0 a10,10 0 0,1 100,0"), 5f);
        // A zero radius turns the arc into a straight line, flat at y 0.
        assertRect(0, 0, 100, 0, bounds("M0,0 a0,10 0 0,1 100,0"));
    }

    @Test
    public void pathParserDrawsQuadraticsRelativeMovesAndNumbersStartingWithADot() {
        // A second Q bends toward its own control point, not away from the first one's.
        assertEquals(0, bounds("M0,0 Q50,100 100,0 Q150,100 200,0").top, 0.5f);
        // t ends relative to the current point and bends away from the previous control point.
        RectF smooth = bounds("M0,0 Q50,100 100,0 t100,0");
        assertEquals(200, smooth.right, 0.5f);
        // t reflects the last control point (50,100) about (100,0) to (150,-100), so the curve to
        // (200,0) peaks at y -50, above -40.
        assertTrue(smooth.top < -40);
        // A relative m starts its subpath from the current point, and z goes back there.
        assertRect(0, 0, 25, 25, bounds("M0,0 v10 h10 m5,5 h10 z v10"));
        // "10.5.5" is 10.5 and .5, and the next point starts with a dot.
        assertRect(0, 0, 10, 20, bounds("M0 0L10 10.5.5 20"));
    }

    @Test
    public void numberPatternsPickTheCategoryPageAndPathDataFillsIt() {
        // categoryName is a static field, so each assignment below changes what getNumbers(1)
        // returns.
        DrawingPage.categoryName = "Christmas";
        ArrayList<Integer> christmas = PaintNumberPatterns.getNumbers(1);
        // getNumbers(page) is the entry at that page's index in the category's list.
        assertEquals(PaintNumberPatterns.getChristmasNumbers().get(1), christmas);
        DrawingPage.categoryName = "Cute Girl";
        assertEquals(PaintNumberPatterns.getCuteGirlNumbers().get(1), PaintNumberPatterns.getNumbers(1));
        // Names are matched exactly; any other goes to the default pictures.
        DrawingPage.categoryName = "christmas";
        assertEquals(PaintNumberPatterns.getDefaultNumbers().get(1), PaintNumberPatterns.getNumbers(1));

        // One guide stroke per counted stroke, and no widths.
        DrawingPage.categoryName = "Christmas";
        // Sums the page's counts; counts of 3 and 4, for example, would call for 7 stroke strings.
        int strokes = 0;
        for (int count : christmas) {
            strokes += count;
        }
        // getPage takes no category, so it follows categoryName, which is set back to Christmas
        // above to match the counts.
        ArrayList<ArrayList<String>> page = PathData.getPage(1);
        // Slot 1 holds the stroke strings, and slot 2, for widths, is null.
        assertEquals(strokes, page.get(1).size());
        assertNull(page.get(2));
        for (String stroke : page.get(1)) {
            RectF rect = bounds(stroke);
            // Every stroke lies inside a 650 by 800 box that starts at the origin.
            assertTrue(rect.left >= 0 && rect.top >= 0 && rect.right <= 650 && rect.bottom <= 800);
        }
    }
}
