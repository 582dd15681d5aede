/*
 * Drives the static fill history through undo, redo and a new fill, checking which step comes back
 * each time and how large the history is.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welbeno.drawinggirlsketchstepbystep.utils.FillStep;

import org.junit.Test;

/** The fill history behind ColoringPage's undo and redo. */
public class FillStepTest {

    @Test
    public void undoAndRedoGoBackAndForthInOrderAndANewFillDropsTheRedos() {
        // The history is static and shared by every test in the run, so it is emptied first; an
        // empty history answers undo with null.
        FillStep.reset();
        assertNull(FillStep.undo());
        FillStep.addStep(1, 1, -1, 10);
        FillStep.addStep(2, 2, 10, 20);
        FillStep.addStep(3, 3, 20, 30);

        assertEquals(30, FillStep.undo().newColor);
        assertEquals(20, FillStep.undo().newColor);
        // Three steps, two undone: only the step that set 10 is left in history, while 30 and 20
        // wait to be redone.
        assertEquals(1, FillStep.history.size());
        assertEquals(20, FillStep.redo().newColor);
        assertEquals(2, FillStep.history.size());

        // A new fill made after an undo throws away the step still waiting to be redone, so redo
        // has nothing to return.
        FillStep.addStep(4, 4, 20, 40);
        assertNull(FillStep.redo());
        assertEquals(40, FillStep.undo().newColor);
        assertEquals(20, FillStep.undo().newColor);
        assertEquals(10, FillStep.undo().newColor);
        assertNull(FillStep.undo());
        assertEquals(0, FillStep.history.size());
    }
}
