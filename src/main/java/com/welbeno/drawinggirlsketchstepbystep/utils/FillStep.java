/*
 * Keeps the fill history for undo and redo. Each FillStep holds a tapped bitmap point with its
 * colors before and after. The static collections start null, so reset must run before addStep,
 * undo or redo. addStep pushes onto undoStack and history together and clears redoStack. undo
 * moves the top step to redoStack and drops the last history entry, and redo moves it back.
 */
package com.welbeno.drawinggirlsketchstepbystep.utils;

import java.util.ArrayList;
import java.util.Stack;

public class FillStep {

    public static ArrayList<FillStep> history;
    public static Stack<FillStep> redoStack;
    public static Stack<FillStep> undoStack;

    public int x;
    public int y;
    /**
     * Holds -1 when ColoringView found that the previous color was outside the palette.
     */
    public int oldColor;
    public int newColor;

    public FillStep(int x, int y, int oldColor, int newColor) {
        this.x = x;
        this.y = y;
        this.oldColor = oldColor;
        this.newColor = newColor;
    }

    public static void reset() {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
        history = new ArrayList<>();
    }

    public static void addStep(int x, int y, int oldColor, int newColor) {
        redoStack.clear();
        FillStep fillStep = new FillStep(x, y, oldColor, newColor);
        history.add(fillStep);
        undoStack.push(fillStep);
    }

    public static FillStep redo() {
        if(redoStack.size()==0){
            return null;
        }
        FillStep step = redoStack.pop();
        undoStack.push(step);
        history.add(step);
        return step;
    }

    public static FillStep undo() {
        if(undoStack.size()==0){
            return null;
        }

        history.remove(history.size()-1);

        FillStep step = undoStack.pop();
        redoStack.push(step);

        return step;
    }
}
