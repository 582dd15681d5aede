package com.welbeno.drawinggirlsketchstepbystep.paint;

import java.util.ArrayList;

/**
 * Guide strokes of the pictures of DrawingPage.categoryName. The pictures' stroke art is not
 * part of this build: each page gets placeholder strokes, as many as its step counts add up to,
 * made from the stroke's number so that lines, curves and arcs spread over the 650x800 canvas.
 */
public class PathData {

	/**
	 * List 1 holds one SVG path string per stroke; list 2 the stroke widths, null for the default
	 * width. List 0 is not read.
	 */
	public static ArrayList<ArrayList<String>> getPage(int index) {
		int strokeCount = 0;
		for (int count : PaintNumberPatterns.getNumbers(index)) {
			strokeCount += count;
		}
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < strokeCount; i++) {
			int x = 60 + (i * 137 + index * 53) % 440;
			int y = 80 + (i * 89 + index * 31) % 580;
			switch (i % 3) {
				case 0:
					paths.add("M" + x + "," + y + " L" + (x + 120) + "," + (y + 50));
					break;
				case 1:
					paths.add("M" + x + "," + y + " q60,-80 120,0");
					break;
				default:
					paths.add("M" + x + "," + y + " a60,60 0 0,1 120,0");
					break;
			}
		}
		ArrayList<ArrayList<String>> page = new ArrayList<ArrayList<String>>();
		page.add(new ArrayList<String>());
		page.add(paths);
		page.add(null);
		return page;
	}
}
