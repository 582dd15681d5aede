/*
 * Builds fixed tables of integer lists, one table per category, and returns one list chosen by
 * category and index. Each get...Numbers method empties the static list sequences, fills fresh
 * inner ArrayLists with literal values in a set order, appends them in index order and returns
 * sequences itself. getNumbers reads the static categoryName field of DrawingPage, calls the
 * matching getter (or getDefaultNumbers when no name matches) and returns the inner list at the
 * given index. Every getter rewrites the same outer list, so an outer list returned by one call is
 * emptied and refilled by the next call to any getter, including the one inside getNumbers.
 */
package com.welbeno.drawinggirlsketchstepbystep.paint;

import com.welbeno.drawinggirlsketchstepbystep.DrawingPage;

import java.util.ArrayList;

/**
 * Holds no instance state and is used only through static members. A category's table is rebuilt
 * from literals on every call rather than cached, so each request pays for one full rebuild of
 * that category's lists.
 */
public class PaintNumberPatterns{
	// Shared result list; every getter clears and refills it before returning it.
	public static ArrayList<ArrayList<Integer>> sequences = new ArrayList<ArrayList<Integer>>();

	/**
	 * Rebuilds the Christmas table: eleven inner lists, added as page through page10, so the
	 * returned outer list has indexes 0 to 10. Nothing here reads input, and the result does not
	 * depend on earlier calls, because sequences is emptied first. Any reference to sequences kept
	 * from another getter now holds these eleven lists instead.
	 */
	public static ArrayList<ArrayList<Integer>> getChristmasNumbers(){
		// Emptying first keeps indexes aligned with the lists built below. Without it, a call
		// after getCuteGirlNumbers would leave that table's twelve lists in front, so get(0) would
		// return the Cute Girl list page instead of this one, and the outer list would grow to 23
		// entries.
		sequences.clear();
		// Each call creates new inner list objects, so an inner list handed out by an earlier call
		// keeps its values. clear only drops the references held by the outer list and leaves the
		// inner lists themselves alone.
		ArrayList<Integer> page = new ArrayList<Integer>();
		// The add calls run strictly in order, and that order fixes each value's position.
		// Counting every add on page gives 39 values: the three 2s on this line sit at positions
		// 0, 1 and 2, and the final 2 sits at position 38. Inserting or removing one call shifts
		// every later position by one.
		page.add(2);page.add(2);page.add(2);
		page.add(1);page.add(2);
		page.add(1);page.add(2);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(2);
		page.add(1);page.add(1);page.add(1);page.add(2);page.add(1);
		
		// Blank lines between groups of add calls only split the source visually; the list stays
		// one flat sequence. The first group holds 17 values at positions 0 to 16, so this 3 lands
		// at position 17.
		page.add(3);page.add(1);
		page.add(3);page.add(1);page.add(1);
		page.add(8);page.add(1);page.add(1);page.add(1);
		page.add(4);page.add(2);
		
		page.add(4);page.add(1);page.add(1);
		page.add(2);page.add(4);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(2);
		
		// page1 is filled the same way and ends with 52 values. The first two blocks give 30
		// values at indexes 0 to 29, which puts the 13 three rows further on at index 40. No
		// literal here is range-checked.
		ArrayList<Integer> page1 = new ArrayList<Integer>();
		page1.add(1);page1.add(1);page1.add(1);page1.add(2);page1.add(6);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(2);
		page1.add(2);page1.add(2);page1.add(1);page1.add(1);page1.add(4);
		
		
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(2);
		page1.add(2);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(2);
		page1.add(4);
		
		
		page1.add(5);page1.add(4);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(5);page1.add(1);page1.add(1);page1.add(1);
		page1.add(13);page1.add(2);page1.add(1);page1.add(2);page1.add(2);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);
		
		ArrayList<Integer> page2 = new ArrayList<Integer>();
		page2.add(2);page2.add(1);page2.add(1);page2.add(2);
		page2.add(1);page2.add(4);page2.add(1);page2.add(2);
		// The loop appends thirteen 1s in one step. The eight values added just before occupy
		// indexes 0 to 7, so the loop fills indexes 8 to 20 and the 3 added next lands at index
		// 21. Changing the loop bound shifts every later value by the same amount. page2 finishes
		// with 69 values.
		for(int i=0;i<13;i++)
			page2.add(1);
		
		page2.add(3);page2.add(3);page2.add(2);page2.add(1);page2.add(1);
		
		
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(2);page2.add(1);
		page2.add(5);page2.add(5);page2.add(4);page2.add(1);page2.add(1);
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(1);page2.add(1);
		
		page2.add(5);page2.add(3);page2.add(2);page2.add(5);
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(4);
		
		
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(1);page2.add(4);
		
		// page3 ends with 56 values. Like every list here it joins sequences only in the block of
		// adds at the end of the method, after all the inner lists are complete.
		ArrayList<Integer> page3 = new ArrayList<Integer>();
		page3.add(2);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(3);page3.add(2);page3.add(1);
		page3.add(1);page3.add(2);page3.add(3);page3.add(1);page3.add(1);
		
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(2);page3.add(1);
		page3.add(2);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		
		page3.add(1);page3.add(1);page3.add(3);page3.add(3);
		page3.add(4);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(3);page3.add(1);page3.add(3);page3.add(1);page3.add(1);
		
		page3.add(1);page3.add(3);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(3);
		page3.add(4);page3.add(1);page3.add(8);
		
		
		// page4 reaches 47 values: 16 in the first block, 15 in the second and 16 in the third,
		// because two of its rows carry six add calls instead of five.
		ArrayList<Integer> page4 = new ArrayList<Integer>();
		page4.add(1);page4.add(3);page4.add(2);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(4);page4.add(1);page4.add(1);page4.add(1);
				
		page4.add(4);page4.add(1);page4.add(2);page4.add(2);page4.add(1);
		page4.add(1);page4.add(3);page4.add(1);page4.add(3);page4.add(3);
		page4.add(1);page4.add(1);page4.add(2);page4.add(2);page4.add(1);
		
		page4.add(2);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(3);page4.add(4);page4.add(4);
		page4.add(8);page4.add(1);page4.add(7);page4.add(1);page4.add(1);
		
		// page5 collects 48 values. Its last block has an extra row of three, so the list ends on
		// 3, 1, 1.
		ArrayList<Integer> page5 = new ArrayList<Integer>();
		page5.add(1);page5.add(2);page5.add(2);page5.add(1);page5.add(1);
		page5.add(2);page5.add(1);page5.add(1);page5.add(4);page5.add(4);
		page5.add(1);page5.add(3);page5.add(4);page5.add(2);page5.add(1);
		
		page5.add(1);page5.add(5);page5.add(4); page5.add(5);page5.add(6);
		page5.add(2);page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(2);page5.add(1);page5.add(1);
		
		page5.add(1);page5.add(1);page5.add(2);page5.add(2);page5.add(2);
		page5.add(4);page5.add(1);page5.add(1);page5.add(2);page5.add(1);
		page5.add(4);page5.add(2);page5.add(1);page5.add(1);page5.add(3);
		page5.add(3);page5.add(1);page5.add(1);
		
		// page6 holds 46 values; its last four entries, at indexes 42 to 45, are all 2.
		ArrayList<Integer> page6 = new ArrayList<Integer>();
		page6.add(2);page6.add(3);page6.add(3);page6.add(1);page6.add(1);
		page6.add(1);page6.add(1);page6.add(1);page6.add(2);page6.add(2);
		page6.add(2);page6.add(1);page6.add(1);page6.add(1);page6.add(3);
		page6.add(3);page6.add(1);page6.add(1);page6.add(3);page6.add(4);
		
		page6.add(1);page6.add(5);page6.add(1);page6.add(1);page6.add(3);
		page6.add(2);page6.add(1);page6.add(1);page6.add(2);page6.add(7);
		page6.add(4);page6.add(1);page6.add(3);page6.add(1);page6.add(1);
		page6.add(1);page6.add(2);page6.add(2);page6.add(2);page6.add(2);
		
		page6.add(1);page6.add(1);page6.add(2);page6.add(2);page6.add(2);
		page6.add(2);
		
		// page7 holds 50 values, most of them 1. Only position tells one value from another, so
		// shortening a run of 1s moves every later value to a lower index.
		ArrayList<Integer> page7 = new ArrayList<Integer>();
		page7.add(2);page7.add(2);page7.add(1);page7.add(1);page7.add(1);
		page7.add(2);page7.add(1);page7.add(1);page7.add(2);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(5);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(2);page7.add(1);page7.add(1);
		
		page7.add(2);page7.add(1);page7.add(4);page7.add(2);page7.add(2);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(3);page7.add(1);page7.add(1);
		
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);
		
		// page8 reaches 59 values. The row of eight 1s is written out call by call rather than
		// with a loop; a loop of eight iterations would add the same values at the same positions.
		ArrayList<Integer> page8 = new ArrayList<Integer>();
		page8.add(3);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(3);page8.add(1);
		page8.add(1);page8.add(1);page8.add(3);page8.add(3);page8.add(1);
		
		page8.add(1);page8.add(1);page8.add(2);page8.add(3);page8.add(1);
		page8.add(1);page8.add(2);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(2);page8.add(1);page8.add(1);page8.add(2);
		
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(2);page8.add(2);page8.add(3);page8.add(1);page8.add(1);
		
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(2);page8.add(1);page8.add(1);page8.add(1);
		page8.add(3);
		
		// page9 has 52 values. The 10s sit at indexes 35 and 48: the first three blocks fill
		// indexes 0 to 44, and the last row places 1, 1, 2, 10 at 45 to 48.
		ArrayList<Integer> page9 = new ArrayList<Integer>();
		page9.add(3);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(4);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(2);
		page9.add(2);page9.add(1);page9.add(1);page9.add(4);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(3);page9.add(3);
		
		page9.add(2);page9.add(1);page9.add(4);page9.add(1);page9.add(3);
		page9.add(10);page9.add(2);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		
		page9.add(1);page9.add(1);page9.add(2);page9.add(10);page9.add(4);
		page9.add(9);page9.add(6);
		
		// page10 holds 45 values. The 21 sits at index 34, after fifteen, fourteen and five
		// earlier values, and the single 18 added last is at index 44.
		ArrayList<Integer> page10 = new ArrayList<Integer>();
		page10.add(2);page10.add(1);page10.add(2);page10.add(1);page10.add(1);
		page10.add(1);page10.add(1);page10.add(3);page10.add(3);page10.add(1);
		page10.add(1);page10.add(2);page10.add(2);page10.add(3);page10.add(1);
		
		page10.add(1);page10.add(1);page10.add(1);page10.add(1);
		page10.add(1);page10.add(2);page10.add(2);page10.add(1);page10.add(1);
		page10.add(1);page10.add(1);page10.add(1);page10.add(1);page10.add(1);
		
		page10.add(2);page10.add(1);page10.add(5);page10.add(1);page10.add(7);
		page10.add(21);page10.add(4);page10.add(2);page10.add(1);page10.add(2);
		page10.add(2);page10.add(2);page10.add(2);page10.add(2);page10.add(2);
		
		page10.add(18);
						
		// The order of these adds fixes each list's outer index: page is 0, page1 is 1 and page10
		// is 10. Skipping or reordering one add shifts every later list by one, so getNumbers with
		// the same index would return a different list.
		sequences.add(page);
		sequences.add(page1);
		sequences.add(page2);
		sequences.add(page3);
		sequences.add(page4);
		sequences.add(page5);
		sequences.add(page6);
		sequences.add(page7);
		sequences.add(page8);
		sequences.add(page9);
		sequences.add(page10);
		// The caller gets the field itself, not a copy. A caller that stores this reference will
		// find it emptied and refilled with another table as soon as any getter runs again.
		return sequences;
	}
	/**
	 * Rebuilds the Cute Girl table in the same way, but with twelve inner lists, page through
	 * page11, giving indexes 0 to 11. It is the only table here with twelve lists, so index 11 is
	 * valid for this category alone.
	 */
	public static ArrayList<ArrayList<Integer>> getCuteGirlNumbers(){
		// Emptying matters most for this getter. If the eleven Christmas lists were left in place,
		// the twelve lists added below would occupy indexes 11 to 22, and get(11) would return
		// this table's page rather than page11.
		sequences.clear();
		// page collects 68 values in six groups. The 15 and the two 13s are plain literals like
		// the rest, and no code bounds them.
		ArrayList<Integer> page = new ArrayList<Integer>();
		page.add(2);page.add(2);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(2);page.add(1);
		page.add(1);page.add(2);page.add(3);page.add(3);
		
		page.add(2);page.add(1);page.add(1);page.add(1);
		page.add(2);page.add(1);page.add(1);page.add(1);
		page.add(2);page.add(15);page.add(1);page.add(1);
		
		page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(3);page.add(1);page.add(1);page.add(1);
		
		page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(3);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(2);page.add(1);page.add(1);page.add(7);
		
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(8);page.add(7);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(2);page.add(13);page.add(1);page.add(1);
		
		page.add(1);page.add(3);page.add(13);
		
		// page1 is the shortest list in this table at 21 values: twelve in the first three rows,
		// then six and three. It begins 1, 1, 1, 1, 2.
		ArrayList<Integer> page1 = new ArrayList<Integer>();
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(2);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(2);page1.add(2);
		page1.add(1);page1.add(2);page1.add(2);
		
		ArrayList<Integer> page2 = new ArrayList<Integer>();
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(1);page2.add(2);page2.add(1);
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);
		
		page2.add(4);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(2);
		// Fourteen 1s are appended after 18 earlier values, so they take indexes 18 to 31 and the
		// 3 added next is at index 32. page2 ends with 48 values.
		for(int i=0;i<14;i++)
			page2.add(1);
		
		page2.add(3);page2.add(3);page2.add(2);
		
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(2);page2.add(1);page2.add(2);
		page2.add(1);page2.add(1);page2.add(2);page2.add(1);
		
		page2.add(1);
		
		// page3 (30 values), page4 (28) and page5 (31) are filled only with explicit adds and no
		// loops. Their counts follow directly from the number of calls written.
		ArrayList<Integer> page3 = new ArrayList<Integer>();
		page3.add(1);page3.add(2);page3.add(3);page3.add(3);
		
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		
		page3.add(1);
		page3.add(1);page3.add(3);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(2);page3.add(1);
		
		page3.add(1);page3.add(2);page3.add(2);page3.add(4);
		page3.add(4);
		
		ArrayList<Integer> page4 = new ArrayList<Integer>();
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(2);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(2);page4.add(2);page4.add(1);
		
		page4.add(3);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(3);page4.add(3);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		
		page4.add(1);page4.add(1);page4.add(3);page4.add(3);
		
		ArrayList<Integer> page5 = new ArrayList<Integer>();
		page5.add(4);page5.add(2);page5.add(3);page5.add(1);
		page5.add(1);page5.add(3);page5.add(1);page5.add(3);
		page5.add(1);page5.add(2);page5.add(1);page5.add(1);
		page5.add(2);page5.add(1);page5.add(1);page5.add(3);
		page5.add(3);
		
		page5.add(2);page5.add(1);page5.add(1);page5.add(1);
		page5.add(2);page5.add(1);page5.add(2);page5.add(1);
		page5.add(1);page5.add(1);page5.add(1);page5.add(8);
		page5.add(2);page5.add(2);
		
		ArrayList<Integer> page6 = new ArrayList<Integer>();
		page6.add(6);page6.add(1);page6.add(1);page6.add(1);
		page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		page6.add(1);page6.add(1);page6.add(1);page6.add(2);
		
		page6.add(1);page6.add(1);page6.add(1);page6.add(2);page6.add(1);
		page6.add(1);page6.add(2);page6.add(1);
		page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		
		page6.add(2);page6.add(2);
		
		ArrayList<Integer> page7 = new ArrayList<Integer>();
		page7.add(3);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(2);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(2);page7.add(1);
		page7.add(3);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(2);
		page7.add(2);
		
		ArrayList<Integer> page8 = new ArrayList<Integer>();
		page8.add(1);page8.add(1);page8.add(1);page8.add(2);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(2);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(3);
		page8.add(1);page8.add(1);page8.add(1);page8.add(2);page8.add(2);
		
		// page9 has 25 values, all from explicit adds. Several exceed 1, such as the 8 at index 2,
		// right after 7 and 1.
		ArrayList<Integer> page9 = new ArrayList<Integer>();
		page9.add(7);page9.add(1);page9.add(8);page9.add(3);page9.add(2);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(4);page9.add(4);
		page9.add(3);page9.add(1);page9.add(1);page9.add(1);page9.add(7);
		page9.add(5);
		
		page9.add(3);page9.add(7);page9.add(2);page9.add(1);page9.add(8);
		page9.add(7);page9.add(6);page9.add(6);
		
		ArrayList<Integer> page10 = new ArrayList<Integer>();
		page10.add(1);page10.add(3);page10.add(1);page10.add(5);page10.add(2);
		page10.add(1);page10.add(1);page10.add(1);page10.add(1);page10.add(1);
		page10.add(1);page10.add(2);page10.add(3);page10.add(1);page10.add(1);
		page10.add(1);page10.add(1);page10.add(1);page10.add(1);page10.add(1);
		page10.add(1);page10.add(1);page10.add(2);page10.add(3);page10.add(1);
		page10.add(1);page10.add(1);page10.add(1);page10.add(1);page10.add(1);
		page10.add(2);page10.add(3);page10.add(1);page10.add(2);page10.add(2);
		page10.add(2);page10.add(2);page10.add(2);page10.add(1);page10.add(1);
		page10.add(1);page10.add(1);page10.add(1);page10.add(3);page10.add(1);
		page10.add(1);page10.add(1);page10.add(1);
		
		// page11, the twelfth list, holds 43 values and ends with 1, 1, 8. Only this table has a
		// twelfth list, so for every other category index 11 is past the end.
		ArrayList<Integer> page11 = new ArrayList<Integer>();
		page11.add(8);page11.add(2);page11.add(2);page11.add(1);page11.add(3);
		page11.add(2);page11.add(2);page11.add(5);page11.add(3);page11.add(1);
		page11.add(2);page11.add(5);page11.add(5);page11.add(1);page11.add(1);
		page11.add(1);page11.add(4);page11.add(3);page11.add(1);page11.add(1);
		page11.add(1);page11.add(1);page11.add(3);page11.add(1);page11.add(3);
		page11.add(1);page11.add(1);page11.add(1);page11.add(1);page11.add(1);
		page11.add(1);page11.add(1);page11.add(1);page11.add(2);page11.add(1);
		page11.add(1);page11.add(1);page11.add(1);page11.add(1);page11.add(8);
		page11.add(1);page11.add(1);page11.add(8);
		
		// Twelve adds in index order. page11 goes in last, so it is reached with index 11.
		sequences.add(page);
		sequences.add(page1);
		sequences.add(page2);
		sequences.add(page3);
		sequences.add(page4);
		sequences.add(page5);
		sequences.add(page6);
		sequences.add(page7);
		sequences.add(page8);
		sequences.add(page9);
		sequences.add(page10);
		sequences.add(page11);
		return sequences;
	}
	/**
	 * Rebuilds the Dancing Girl table: ten inner lists, page through page9, so valid indexes run
	 * from 0 to 9. Several lists use for loops to append long runs of 1 between explicit adds. The
	 * length of each run matters because it sets the position of everything added after it.
	 */
	public static ArrayList<ArrayList<Integer>> getDancingGirlNumbers(){
		sequences.clear();
		ArrayList<Integer> page = new ArrayList<Integer>();
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(7);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(2);page.add(1);page.add(2);
		// After 19 explicit values, this loop of 22 fills indexes 19 to 40. The 3 added next is
		// therefore at index 41, and page ends with 54 values.
		for(int i=0;i<22;i++)
			page.add(1);
		
		page.add(3);page.add(1);page.add(1);page.add(3);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(2);page.add(1);
		page.add(1);page.add(1);page.add(2);
		
		ArrayList<Integer> page1 = new ArrayList<Integer>();
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(2);page1.add(2);
		// page1 has two runs of 1. The first 22 sit at indexes 9 to 30; after twelve more values,
		// the next 20 sit at indexes 43 to 62. The last eleven adds bring the list to 74 values.
		for(int i=0;i<22;i++)
			page1.add(1);
		
		page1.add(2);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(2);page1.add(1);page1.add(3);
		page1.add(1);page1.add(2);
		for(int i=0;i<20;i++)
			page1.add(1);
		
		page1.add(3);page1.add(3);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(2);page1.add(1);
		page1.add(4);
		
		ArrayList<Integer> page2 = new ArrayList<Integer>();
		page2.add(1);page2.add(2);page2.add(1);page2.add(1);page2.add(2);
		page2.add(1);page2.add(1);page2.add(1);page2.add(2);page2.add(2);
		for(int i=0;i<14;i++)
			page2.add(1);
		
		page2.add(2);page2.add(1);page2.add(1);page2.add(1);page2.add(3);
		page2.add(3);page2.add(1);page2.add(1);page2.add(2);page2.add(1);
		page2.add(4);
		// page2 ends with a run of 24 ones at indexes 35 to 58 and a single 3 at index 59, giving
		// 60 values.
		for(int i=0;i<24;i++)
			page2.add(1);
		
		page2.add(3);
		
		ArrayList<Integer> page3 = new ArrayList<Integer>();
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(4);page3.add(3);page3.add(1);page3.add(1);
		page3.add(2);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(3);
		page3.add(3);
		// page3 has a run of 20 ones from index 21 to 40, followed by ten explicit values, for 51
		// in all.
		for(int i=0;i<20;i++)
			page3.add(1);
		
		page3.add(3);page3.add(1);page3.add(1);page3.add(4);page3.add(1);
		page3.add(1);page3.add(2);page3.add(1);page3.add(1);page3.add(2);
		
		ArrayList<Integer> page4 = new ArrayList<Integer>();
		page4.add(4);page4.add(1);page4.add(1);page4.add(1);page4.add(2);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(2);page4.add(1);page4.add(1);page4.add(1);page4.add(3);
		page4.add(1);page4.add(1);page4.add(1);page4.add(3);page4.add(1);
		page4.add(2);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		
		ArrayList<Integer> page5 = new ArrayList<Integer>();
		// page5 starts with a lone 3 at index 0, then sixteen 1s at indexes 1 to 16. A later run
		// of 18 covers indexes 29 to 46, and the list holds 58 values in all.
		page5.add(3);
		for(int i=0;i<16;i++)
			page5.add(1);
		
		page5.add(2);page5.add(1);page5.add(2);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);page5.add(2);
		page5.add(2);page5.add(2);
		for(int i=0;i<18;i++)
			page5.add(1);
		
		page5.add(2);page5.add(1);page5.add(6);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);page5.add(3);
		page5.add(1);
		
		// page6 holds 33 values and includes the largest literal in this table, 13, at index 28.
		ArrayList<Integer> page6 = new ArrayList<Integer>();
		page6.add(2);page6.add(1);page6.add(2);page6.add(6);page6.add(1);
		page6.add(1);page6.add(2);page6.add(2);page6.add(1);page6.add(1);
		page6.add(1);page6.add(1);page6.add(1);page6.add(1);page6.add(2);
		page6.add(1);page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		page6.add(2);page6.add(1);page6.add(11);page6.add(1);page6.add(1);
		page6.add(1);page6.add(1);page6.add(1);page6.add(13);page6.add(1);
		page6.add(1);page6.add(5);page6.add(1);
		
		ArrayList<Integer> page7 = new ArrayList<Integer>();
		page7.add(1);page7.add(1);page7.add(2);page7.add(2);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(2);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(2);page7.add(2);
		page7.add(1);page7.add(6);page7.add(3);page7.add(3);
		
		ArrayList<Integer> page8 = new ArrayList<Integer>();
		page8.add(2);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(3);page8.add(1);page8.add(1);page8.add(1);page8.add(2);
		page8.add(2);page8.add(1);page8.add(1);page8.add(1);page8.add(2);
		page8.add(1);page8.add(1);page8.add(5);page8.add(1);page8.add(1);
		page8.add(1);page8.add(5);page8.add(1);page8.add(1);page8.add(2);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(2);
		page8.add(1);page8.add(1);
		
		ArrayList<Integer> page9 = new ArrayList<Integer>();
		page9.add(8);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(2);
		page9.add(1);page9.add(3);page9.add(1);page9.add(3);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(2);page9.add(2);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(2);page9.add(2);page9.add(1);page9.add(1);page9.add(1);
		page9.add(3);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(2);
		
		// Ten adds, page first. A request for index 10 or higher in this category fails in
		// getNumbers because this outer list has only ten entries.
		sequences.add(page);
		sequences.add(page1);
		sequences.add(page2);
		sequences.add(page3);
		sequences.add(page4);
		sequences.add(page5);
		sequences.add(page6);
		sequences.add(page7);
		sequences.add(page8);
		sequences.add(page9);
		return sequences;
	}
	/**
	 * Rebuilds the Doctor & Nurses table, ten lists page through page9. Most lists are written as
	 * explicit adds; loops appear only in page and page4.
	 */
	public static ArrayList<ArrayList<Integer>> getDoctorNursesNumbers(){
		sequences.clear();
		ArrayList<Integer> page = new ArrayList<Integer>();
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(3);
		page.add(3);page.add(2);page.add(1);page.add(1);page.add(1);
		page.add(2);page.add(1);page.add(1);page.add(1);page.add(2);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(2);
		page.add(1);page.add(1);page.add(1);page.add(2);page.add(1);
		page.add(2);page.add(1);page.add(1);page.add(2);
		// The loop finishes page with thirteen 1s at indexes 29 to 41. page thus has 42 values and
		// ends on a run of 1 rather than a larger literal.
		for(int i=0;i<13;i++)
			page.add(1);
		
		ArrayList<Integer> page1 = new ArrayList<Integer>();
		page1.add(2);page1.add(1);page1.add(1);page1.add(3);page1.add(1);
		page1.add(3);page1.add(2);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(7);page1.add(2);page1.add(1);
		page1.add(2);page1.add(1);page1.add(1);page1.add(3);page1.add(2);
		page1.add(1);page1.add(1);page1.add(3);page1.add(1);page1.add(1);
		page1.add(6);page1.add(1);page1.add(8);
		
		ArrayList<Integer> page2 = new ArrayList<Integer>();
		page2.add(1);page2.add(1);page2.add(2);page2.add(2);page2.add(1);
		page2.add(1);page2.add(2);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(1);page2.add(1);page2.add(3);page2.add(3);
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(2);
		page2.add(3);page2.add(1);page2.add(1);page2.add(2);page2.add(2);
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(2);page2.add(1);page2.add(6);page2.add(1);
		page2.add(6);page2.add(2);page2.add(1);page2.add(2);page2.add(1);
		
		ArrayList<Integer> page3 = new ArrayList<Integer>();
		page3.add(6);page3.add(2);page3.add(5);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(3);page3.add(1);
		page3.add(3);page3.add(1);page3.add(3);page3.add(1);page3.add(1);
		page3.add(1);page3.add(6);page3.add(5);page3.add(1);page3.add(1);
		page3.add(3);page3.add(1);page3.add(1);page3.add(5);page3.add(1);
		page3.add(1);page3.add(2);page3.add(2);page3.add(2);page3.add(2);
		page3.add(2);page3.add(2);page3.add(1);page3.add(1);page3.add(2);
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(3);page3.add(3);
		
		ArrayList<Integer> page4 = new ArrayList<Integer>();
		page4.add(2);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(2);page4.add(7);page4.add(1);page4.add(1);
		page4.add(1);page4.add(4);page4.add(1);page4.add(4);page4.add(1);
		page4.add(3);page4.add(5);page4.add(2);page4.add(1);page4.add(2);
		// page4's loop puts fourteen 1s at indexes 20 to 33, between two explicit blocks; page4
		// ends with 43 values.
		for(int i=0;i<14;i++)
			page4.add(1);
		
		page4.add(4);page4.add(1);page4.add(1);page4.add(2);page4.add(6);
		page4.add(1);page4.add(1);page4.add(1);page4.add(4);
		
		ArrayList<Integer> page5 = new ArrayList<Integer>();
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);page5.add(2);
		page5.add(3);page5.add(6);page5.add(1);page5.add(1);page5.add(4);
		page5.add(1);page5.add(1);page5.add(1);page5.add(2);page5.add(2);
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		
		ArrayList<Integer> page6 = new ArrayList<Integer>();
		page6.add(4);page6.add(2);page6.add(1);page6.add(1);page6.add(1);
		page6.add(1);page6.add(1);page6.add(2);page6.add(2);page6.add(1);
		page6.add(1);page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		page6.add(2);page6.add(5);page6.add(3);page6.add(3);page6.add(1);
		page6.add(1);page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		page6.add(3);page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		page6.add(1);page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		
		ArrayList<Integer> page7 = new ArrayList<Integer>();
		page7.add(2);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(3);page7.add(1);page7.add(1);
		page7.add(2);page7.add(2);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(14);page7.add(4);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(2);
		page7.add(1);page7.add(1);
		
		ArrayList<Integer> page8 = new ArrayList<Integer>();
		page8.add(2);page8.add(2);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(3);page8.add(4);
		page8.add(3);page8.add(1);page8.add(1);page8.add(3);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(3);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(2);page8.add(1);page8.add(1);
		
		// page9 holds 35 values. The 20 at index 13 is its only value above 2.
		ArrayList<Integer> page9 = new ArrayList<Integer>();
		page9.add(2);page9.add(2);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(20);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(2);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(2);
		page9.add(2);page9.add(1);page9.add(1);page9.add(1);page9.add(2);
		page9.add(1);page9.add(1);page9.add(2);page9.add(1);page9.add(1);
		
		sequences.add(page);
		sequences.add(page1);
		sequences.add(page2);
		sequences.add(page3);
		sequences.add(page4);
		sequences.add(page5);
		sequences.add(page6);
		sequences.add(page7);
		sequences.add(page8);
		sequences.add(page9);
		return sequences;
	}
	/**
	 * Rebuilds the table that getNumbers selects for the name Halloweens: ten lists, indexes 0 to
	 * 9. Its lists run long, for example page3 with 71 values and page1 with 64.
	 */
	public static ArrayList<ArrayList<Integer>> getHalloweenNumbers(){
		sequences.clear();
		ArrayList<Integer> page = new ArrayList<Integer>();
		page.add(4);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(2);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(2);page.add(2);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(2);page.add(2);page.add(1);page.add(1);
		page.add(2);page.add(2);page.add(1);page.add(1);page.add(4);
		page.add(1);page.add(1);page.add(2);page.add(1);page.add(1);
		page.add(1);page.add(3);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(2);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(2);page.add(2);page.add(1);page.add(2);
		page.add(1);page.add(1);page.add(4);
		
		ArrayList<Integer> page1 = new ArrayList<Integer>();
		page1.add(4);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(2);page1.add(3);page1.add(3);
		page1.add(1);page1.add(1);page1.add(4);page1.add(2);page1.add(6);
		page1.add(1);page1.add(1);page1.add(2);page1.add(1);page1.add(2);
		page1.add(1);page1.add(2);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(2);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(2);
		page1.add(1);page1.add(1);page1.add(5);page1.add(14);page1.add(2);
		page1.add(4);page1.add(1);page1.add(1);page1.add(1);page1.add(3);
		page1.add(1);page1.add(1);page1.add(3);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		
		ArrayList<Integer> page2 = new ArrayList<Integer>();
		page2.add(3);page2.add(1);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(2);
		page2.add(2);page2.add(1);page2.add(1);page2.add(3);page2.add(1);
		page2.add(2);page2.add(2);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(2);page2.add(1);page2.add(1);page2.add(14);
		// page2 has 25 explicit values at indexes 0 to 24, the last being the 14, then ten 1s at
		// 25 to 34, then 20 more values, for 55 in all.
		for(int i=0;i<10;i++)
			page2.add(1);
		
		page2.add(3);page2.add(1);page2.add(1);page2.add(5);page2.add(1);
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(5);
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(1);page2.add(5);page2.add(3);page2.add(1);
		
		ArrayList<Integer> page3 = new ArrayList<Integer>();
		page3.add(6);page3.add(4);page3.add(2);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(3);
		// After eleven explicit values, 24 ones fill indexes 11 to 34. The two 21s that follow
		// land at indexes 37 and 40, and page3 ends with 71 values.
		for(int i=0;i<24;i++)
			page3.add(1);
		
		page3.add(3);page3.add(3);page3.add(21);page3.add(1);page3.add(1);
		page3.add(21);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(9);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(10);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(4);page3.add(4);page3.add(1);
		page3.add(1);page3.add(2);page3.add(11);page3.add(1);page3.add(2);
		page3.add(3);
		
		ArrayList<Integer> page4 = new ArrayList<Integer>();
		page4.add(17);page4.add(1);page4.add(3);page4.add(1);page4.add(3);
		page4.add(1);page4.add(1);page4.add(10);page4.add(1);page4.add(1);
		page4.add(1);page4.add(5);page4.add(2);page4.add(2);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(2);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(2);page4.add(9);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		
		ArrayList<Integer> page5 = new ArrayList<Integer>();
		page5.add(5);page5.add(7);page5.add(3);
		// page5 starts with 5, 7 and 3 at indexes 0 to 2. The longest loop in this table then adds
		// 34 ones at indexes 3 to 36, and twelve explicit values follow, for 49 in all.
		for(int i=0;i<34;i++)
			page5.add(1);
		
		page5.add(4);page5.add(3);page5.add(2);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(2);page5.add(6);page5.add(1);
		page5.add(6);page5.add(1);
		
		ArrayList<Integer> page6 = new ArrayList<Integer>();
		page6.add(1);page6.add(1);page6.add(1);page6.add(14);page6.add(1);
		page6.add(1);page6.add(1);page6.add(1);page6.add(6);page6.add(6);
		page6.add(1);page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		page6.add(4);page6.add(1);page6.add(4);page6.add(1);page6.add(1);
		page6.add(15);page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		page6.add(8);page6.add(1);page6.add(9);page6.add(1);
		
		ArrayList<Integer> page7 = new ArrayList<Integer>();
		page7.add(1);page7.add(1);page7.add(1);page7.add(6);page7.add(6);
		page7.add(1);page7.add(1);page7.add(2);page7.add(1);page7.add(1);
		page7.add(2);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(4);page7.add(1);page7.add(1);page7.add(4);
		page7.add(1);page7.add(6);page7.add(1);page7.add(6);page7.add(1);
		page7.add(6);page7.add(15);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(8);page7.add(1);page7.add(8);page7.add(1);
		
		ArrayList<Integer> page8 = new ArrayList<Integer>();
		page8.add(1);page8.add(1);page8.add(1);page8.add(2);page8.add(2);
		page8.add(2);page8.add(1);page8.add(4);page8.add(4);
		// page8 has nine explicit values, then 21 ones at indexes 9 to 29, then thirteen more
		// values, for 43.
		for(int i=0;i<21;i++)
			page8.add(1);
		
		page8.add(2);page8.add(2);page8.add(2);page8.add(3);page8.add(1);
		page8.add(1);page8.add(1);page8.add(8);page8.add(1);page8.add(1);
		page8.add(1);page8.add(8);page8.add(1);
		
		ArrayList<Integer> page9 = new ArrayList<Integer>();
		page9.add(2);page9.add(2);page9.add(1);page9.add(1);page9.add(4);
		page9.add(4);page9.add(1);page9.add(3);page9.add(3);page9.add(1);
		page9.add(3);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(2);page9.add(1);page9.add(4);page9.add(1);
		page9.add(2);page9.add(2);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(8);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(8);page9.add(1);
		
		// Ten lists in index order. getNumbers tests for the text Halloweens, so a categoryName of
		// Halloween without the s reaches the default table instead of this one.
		sequences.add(page);
		sequences.add(page1);
		sequences.add(page2);
		sequences.add(page3);
		sequences.add(page4);
		sequences.add(page5);
		sequences.add(page6);
		sequences.add(page7);
		sequences.add(page8);
		sequences.add(page9);
		return sequences;
	}
	/**
	 * Rebuilds the table that getNumbers falls back to whenever categoryName matches none of the
	 * eight names it tests. Like most tables it has ten lists, with indexes 0 to 9.
	 */
	public static ArrayList<ArrayList<Integer>> getDefaultNumbers(){
		sequences.clear();
		ArrayList<Integer> page = new ArrayList<Integer>();
		page.add(1);page.add(7);page.add(1);page.add(1);page.add(2);
		page.add(2);page.add(2);page.add(3);page.add(1);page.add(3);
		page.add(3);page.add(3);page.add(3);page.add(1);page.add(1);
		page.add(1);page.add(6);page.add(1);page.add(2);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(4);page.add(4);
		page.add(3);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(2);page.add(1);page.add(1);page.add(1);page.add(2);
		page.add(1);page.add(6);page.add(6);
		
		ArrayList<Integer> page1 = new ArrayList<Integer>();
		page1.add(7);page1.add(1);page1.add(3);page1.add(1);page1.add(4);
		// After the five values 7, 1, 3, 1, 4, the loop adds twelve 1s at indexes 5 to 16. With 20
		// more explicit adds, page1 holds 37 values.
		for(int i=0;i<12;i++)
			page1.add(1);
		
		page1.add(2);page1.add(1);page1.add(1);page1.add(1);page1.add(2);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(7);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(3);page1.add(3);
		
		ArrayList<Integer> page2 = new ArrayList<Integer>();
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(2);
		page2.add(2);
		for(int i=0;i<13;i++)
			page2.add(1);
		
		page2.add(6);page2.add(1);page2.add(1);page2.add(4);page2.add(2);
		page2.add(2);page2.add(4);page2.add(1);page2.add(1);page2.add(1);
		page2.add(2);page2.add(4);page2.add(4);
		
		ArrayList<Integer> page3 = new ArrayList<Integer>();
		page3.add(2);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(2);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(2);page3.add(2);page3.add(2);
		page3.add(2);page3.add(1);page3.add(1);page3.add(1);page3.add(2);
		page3.add(2);
		for(int i=0;i<12;i++)
			page3.add(1);
		
		page3.add(4);page3.add(4);
		
		// page4 is the shortest list in this table at 22 values, with an 11 at index 11.
		ArrayList<Integer> page4 = new ArrayList<Integer>();
		page4.add(1);page4.add(6);page4.add(2);page4.add(2);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(11);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(2);page4.add(2);page4.add(1);
		page4.add(3);page4.add(3);
		
		ArrayList<Integer> page5 = new ArrayList<Integer>();
		page5.add(1);page5.add(1);page5.add(1);page5.add(2);page5.add(2);
		page5.add(1);page5.add(3);
		for(int i=0;i<15;i++)
			page5.add(1);
		
		page5.add(2);page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);page5.add(4);
		page5.add(2);page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		page5.add(5);page5.add(3);page5.add(2);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		page5.add(1);
		
		ArrayList<Integer> page6 = new ArrayList<Integer>();
		// page6 begins with a loop, so its first nineteen values, at indexes 0 to 18, are 1. The 7
		// added next sits at index 19, and the list ends with 34 values.
		for(int i=0;i<19;i++)
			page6.add(1);
		
		page6.add(7);page6.add(1);page6.add(1);page6.add(1);page6.add(3);
		page6.add(1);page6.add(1);page6.add(1);page6.add(1);page6.add(3);
		page6.add(2);page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		
		ArrayList<Integer> page7 = new ArrayList<Integer>();
		// page7 is almost entirely one run: 28 ones at indexes 0 to 27, then 2, 1, 1 at 28 to 30,
		// for 31 values.
		for(int i=0;i<28;i++)
			page7.add(1);
		
		page7.add(2);page7.add(1);page7.add(1);
		
		ArrayList<Integer> page8 = new ArrayList<Integer>();
		page8.add(1);page8.add(1);page8.add(4);page8.add(3);page8.add(1);
		page8.add(1);page8.add(1);page8.add(2);page8.add(2);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(4);page8.add(2);page8.add(2);page8.add(2);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);
		
		ArrayList<Integer> page9 = new ArrayList<Integer>();
		// page9 also opens with a run, sixteen 1s at indexes 0 to 15, followed by 18 explicit
		// values for 34 in all.
		for(int i=0;i<16;i++)
			page9.add(1);
		
		page9.add(2);page9.add(1);page9.add(1);page9.add(1);page9.add(4);
		page9.add(2);page9.add(1);page9.add(1);page9.add(2);page9.add(2);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);
		
		sequences.add(page);
		sequences.add(page1);
		sequences.add(page2);
		sequences.add(page3);
		sequences.add(page4);
		sequences.add(page5);
		sequences.add(page6);
		sequences.add(page7);
		sequences.add(page8);
		sequences.add(page9);
		return sequences;
	}
	/**
	 * Rebuilds the Princess Girl table, ten lists, indexes 0 to 9. Several of its lists start with
	 * a value above 1: page2 starts with 8, and page4 and page5 start with 10.
	 */
	public static ArrayList<ArrayList<Integer>> getPrincessGirlNumbers(){
		sequences.clear();
		ArrayList<Integer> page = new ArrayList<Integer>();
		page.add(4);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(3);
		page.add(1);page.add(3);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(2);page.add(1);page.add(4);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(3);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(4);page.add(1);page.add(2);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		// The 22 on this row sits at index 48, after nine full rows of five. page ends two rows
		// later with 54 values, the last being 18.
		page.add(1);page.add(1);page.add(1);page.add(22);page.add(1);
		page.add(3);page.add(1);page.add(7);page.add(18);
		
		ArrayList<Integer> page1 = new ArrayList<Integer>();
		page1.add(5);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(4);page1.add(4);page1.add(8);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(11);page1.add(15);
		page1.add(3);page1.add(3);page1.add(1);page1.add(1);page1.add(5);
		page1.add(1);page1.add(5);page1.add(1);page1.add(2);page1.add(1);
		page1.add(1);page1.add(1);page1.add(2);page1.add(2);page1.add(1);
		page1.add(1);page1.add(2);page1.add(6);page1.add(3);page1.add(1);
		page1.add(2);page1.add(2);page1.add(1);page1.add(4);page1.add(1);
		page1.add(8);page1.add(1);page1.add(1);page1.add(5);page1.add(2);
		page1.add(2);page1.add(4);page1.add(1);page1.add(1);page1.add(1);
		page1.add(4);page1.add(1);page1.add(4);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(2);page1.add(2);page1.add(2);
		page1.add(2);
		
		ArrayList<Integer> page2 = new ArrayList<Integer>();
		page2.add(8);page2.add(10);page2.add(8);page2.add(1);page2.add(1);
		page2.add(2);page2.add(2);page2.add(1);page2.add(1);page2.add(2);
		page2.add(1);page2.add(2);page2.add(1);page2.add(2);page2.add(1);
		page2.add(1);page2.add(1);page2.add(4);page2.add(4);page2.add(1);
		page2.add(1);page2.add(1);page2.add(5);page2.add(4);page2.add(1);
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(7);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(1);page2.add(12);page2.add(1);page2.add(1);
		page2.add(1);
		
		ArrayList<Integer> page3 = new ArrayList<Integer>();
		page3.add(5);page3.add(9);page3.add(1);page3.add(2);page3.add(3);
		page3.add(1);page3.add(1);page3.add(5);page3.add(5);page3.add(2);
		page3.add(4);page3.add(1);page3.add(5);page3.add(1);page3.add(2);
		page3.add(2);page3.add(2);page3.add(2);page3.add(1);page3.add(2);
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(7);
		page3.add(5);page3.add(5);page3.add(5);page3.add(1);page3.add(1);
		page3.add(1);page3.add(2);page3.add(3);page3.add(1);page3.add(1);
		page3.add(2);page3.add(1);page3.add(2);
		// page3 closes with eighteen 1s at indexes 38 to 55, for 56 values.
		for(int i=0;i<18;i++)
			page3.add(1);
		
		ArrayList<Integer> page4 = new ArrayList<Integer>();
		page4.add(10);page4.add(2);page4.add(3);page4.add(3);page4.add(1);
		page4.add(1);page4.add(4);page4.add(4);page4.add(4);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(3);page4.add(1);page4.add(6);
		page4.add(1);page4.add(5);page4.add(2);page4.add(2);page4.add(2);
		page4.add(3);page4.add(1);page4.add(1);page4.add(1);page4.add(3);
		page4.add(2);page4.add(1);page4.add(1);page4.add(8);page4.add(8);
		page4.add(1);page4.add(2);page4.add(2);page4.add(1);page4.add(2);
		page4.add(2);page4.add(1);page4.add(1);page4.add(1);page4.add(3);
		page4.add(6);page4.add(1);
		
		ArrayList<Integer> page5 = new ArrayList<Integer>();
		page5.add(10);page5.add(8);page5.add(8);page5.add(1);page5.add(1);
		page5.add(1);page5.add(3);page5.add(1);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(2);page5.add(2);page5.add(2);
		page5.add(1);page5.add(2);page5.add(1);page5.add(2);page5.add(2);
		page5.add(1);page5.add(2);page5.add(3);page5.add(3);
		// page5 also ends on a loop: 29 explicit values, then fifteen 1s at indexes 29 to 43, for
		// 44.
		for(int i=0;i<15;i++)
			page5.add(1);
		
		ArrayList<Integer> page6 = new ArrayList<Integer>();
		page6.add(4);page6.add(2);page6.add(1);page6.add(1);page6.add(1);
		page6.add(1);page6.add(1);page6.add(9);page6.add(6);page6.add(1);
		page6.add(1);page6.add(1);page6.add(4);page6.add(1);page6.add(1);
		page6.add(1);page6.add(2);page6.add(1);page6.add(1);page6.add(1);
		page6.add(3);page6.add(1);page6.add(1);page6.add(1);page6.add(2);
		page6.add(3);page6.add(2);page6.add(3);page6.add(1);page6.add(1);
		page6.add(1);page6.add(2);page6.add(2);page6.add(1);page6.add(2);
		page6.add(1);page6.add(2);
		
		ArrayList<Integer> page7 = new ArrayList<Integer>();
		page7.add(12);page7.add(1);page7.add(1);page7.add(3);page7.add(3);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(2);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(2);page7.add(2);
		page7.add(1);page7.add(2);
		
		ArrayList<Integer> page8 = new ArrayList<Integer>();
		page8.add(6);page8.add(1);page8.add(1);page8.add(2);page8.add(2);
		page8.add(1);page8.add(1);page8.add(8);page8.add(9);page8.add(3);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(2);page8.add(2);page8.add(7);
		page8.add(3);page8.add(3);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(2);page8.add(1);page8.add(1);page8.add(2);
		page8.add(1);page8.add(1);page8.add(2);page8.add(2);page8.add(2);
		
		ArrayList<Integer> page9 = new ArrayList<Integer>();
		page9.add(8);page9.add(1);page9.add(3);page9.add(1);page9.add(2);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(9);page9.add(9);page9.add(1);page9.add(3);page9.add(1);
		page9.add(1);page9.add(3);page9.add(2);page9.add(2);page9.add(2);
		page9.add(2);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(2);page9.add(1);page9.add(1);page9.add(1);
		page9.add(2);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(2);page9.add(2);page9.add(1);page9.add(1);page9.add(1);
		
		sequences.add(page);
		sequences.add(page1);
		sequences.add(page2);
		sequences.add(page3);
		sequences.add(page4);
		sequences.add(page5);
		sequences.add(page6);
		sequences.add(page7);
		sequences.add(page8);
		sequences.add(page9);
		return sequences;
	}
	/**
	 * Rebuilds the School Girl table, ten lists, indexes 0 to 9. page8 is its longest list at 79
	 * values.
	 */
	public static ArrayList<ArrayList<Integer>> getSchoolGirlNumbers(){
		sequences.clear();
		ArrayList<Integer> page = new ArrayList<Integer>();
		page.add(1);page.add(1);page.add(3);page.add(2);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(2);page.add(2);
		page.add(4);page.add(4);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(2);page.add(1);page.add(3);page.add(2);
		page.add(3);page.add(5);page.add(2);page.add(3);page.add(1);
		page.add(7);page.add(1);page.add(2);page.add(2);page.add(1);
		page.add(1);page.add(2);page.add(4);
		
		ArrayList<Integer> page1 = new ArrayList<Integer>();
		page1.add(4);page1.add(1);page1.add(1);page1.add(1);page1.add(2);
		page1.add(1);page1.add(1);page1.add(1);page1.add(2);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(5);page1.add(6);page1.add(1);page1.add(1);
		page1.add(1);page1.add(6);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(3);page1.add(1);page1.add(2);
		page1.add(1);page1.add(1);page1.add(1);page1.add(5);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(2);page1.add(3);page1.add(2);page1.add(6);page1.add(2);
		page1.add(1);page1.add(1);page1.add(2);page1.add(1);page1.add(1);
		page1.add(4);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(4);
		
		ArrayList<Integer> page2 = new ArrayList<Integer>();
		page2.add(4);page2.add(2);page2.add(1);page2.add(3);page2.add(2);
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(5);page2.add(6);page2.add(1);page2.add(1);
		page2.add(2);page2.add(5);page2.add(3);page2.add(1);page2.add(3);
		page2.add(1);page2.add(1);page2.add(1);page2.add(2);page2.add(3);
		page2.add(1);page2.add(1);page2.add(1);page2.add(1);page2.add(3);
		page2.add(2);page2.add(2);page2.add(1);page2.add(2);page2.add(2);
		page2.add(1);
		
		ArrayList<Integer> page3 = new ArrayList<Integer>();
		page3.add(13);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(3);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(3);page3.add(2);page3.add(3);page3.add(2);
		page3.add(1);page3.add(2);page3.add(3);page3.add(2);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(2);page3.add(4);
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(2);page3.add(1);page3.add(1);page3.add(1);
		
		ArrayList<Integer> page4 = new ArrayList<Integer>();
		page4.add(3);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(4);page4.add(5);page4.add(2);page4.add(3);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(2);page4.add(4);page4.add(3);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(2);page4.add(8);page4.add(2);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(2);page4.add(1);
		
		ArrayList<Integer> page5 = new ArrayList<Integer>();
		page5.add(3);page5.add(1);page5.add(2);page5.add(1);page5.add(2);
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		page5.add(1);page5.add(2);page5.add(2);page5.add(2);page5.add(2);
		page5.add(2);page5.add(3);
		// page5 has seventeen explicit values, then thirteen 1s at indexes 17 to 29, then five
		// more values, for 35.
		for(int i=0;i<13;i++)
			page5.add(1);
		
		page5.add(3);page5.add(1);page5.add(1);page5.add(3);page5.add(3);
		
		ArrayList<Integer> page6 = new ArrayList<Integer>();
		page6.add(2);page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		page6.add(1);page6.add(3);page6.add(2);
		// page6 has two runs of 1 separated by a single 2: fifteen 1s at indexes 8 to 22, the 2 at
		// index 23, then fourteen 1s at 24 to 37. Six more values bring it to 44.
		for(int i=0;i<15;i++)
			page6.add(1);
		
		page6.add(2);
		for(int i=0;i<14;i++)
			page6.add(1);
		
		page6.add(3);page6.add(4);page6.add(1);page6.add(1);page6.add(3);
		page6.add(4);
		
		ArrayList<Integer> page7 = new ArrayList<Integer>();
		page7.add(2);page7.add(1);page7.add(2);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(2);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(2);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(11);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(2);page7.add(2);
		
		// page8 is written entirely as explicit adds, 79 in total, ending with 8, 2.
		ArrayList<Integer> page8 = new ArrayList<Integer>();
		page8.add(2);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(4);
		page8.add(1);page8.add(4);page8.add(2);page8.add(1);page8.add(1);
		page8.add(3);page8.add(1);page8.add(3);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(2);page8.add(1);
		page8.add(1);page8.add(1);page8.add(2);page8.add(2);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(6);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(2);
		page8.add(2);page8.add(1);page8.add(2);page8.add(2);page8.add(2);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(4);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(2);page8.add(1);page8.add(1);
		page8.add(4);page8.add(3);page8.add(2);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(8);
		page8.add(2);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(8);page8.add(2);
		
		ArrayList<Integer> page9 = new ArrayList<Integer>();
		// page9 opens with sixteen 1s at indexes 0 to 15. The 9 added later sits at index 29, and
		// the list ends with 52 values.
		for(int i=0;i<16;i++)
			page9.add(1);
		
		page9.add(3);page9.add(2);page9.add(3);page9.add(1);page9.add(1);
		page9.add(2);page9.add(1);page9.add(1);page9.add(1);page9.add(2);
		page9.add(1);page9.add(1);page9.add(1);page9.add(9);page9.add(2);
		page9.add(5);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(5);page9.add(2);
		page9.add(3);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(3);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(4);
		
		sequences.add(page);
		sequences.add(page1);
		sequences.add(page2);
		sequences.add(page3);
		sequences.add(page4);
		sequences.add(page5);
		sequences.add(page6);
		sequences.add(page7);
		sequences.add(page8);
		sequences.add(page9);
		return sequences;
	}
	/**
	 * Rebuilds the Sports Girl table, ten lists, indexes 0 to 9. It contains the longest single
	 * loop in the class, 43 iterations in page2.
	 */
	public static ArrayList<ArrayList<Integer>> getSportsGirlNumbers(){
		sequences.clear();
		ArrayList<Integer> page = new ArrayList<Integer>();
		// page is written out in full, 79 values, with a 10 at index 62 and another at index 71.
		page.add(4);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(4);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(4);page.add(3);page.add(3);page.add(1);
		page.add(1);page.add(1);page.add(3);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(1);page.add(2);page.add(3);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(3);page.add(1);page.add(2);page.add(2);
		page.add(5);page.add(2);page.add(2);page.add(1);page.add(5);
		page.add(1);page.add(1);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(8);page.add(1);page.add(1);page.add(1);
		page.add(1);page.add(1);page.add(10);page.add(4);page.add(2);
		page.add(2);page.add(2);page.add(1);page.add(2);page.add(1);
		page.add(8);page.add(1);page.add(1);page.add(10);page.add(4);
		page.add(3);page.add(3);page.add(3);page.add(3);
		
		ArrayList<Integer> page1 = new ArrayList<Integer>();
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(2);page1.add(2);page1.add(1);page1.add(2);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(4);
		page1.add(3);page1.add(3);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(3);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(2);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(7);
		page1.add(1);page1.add(1);page1.add(1);page1.add(5);page1.add(8);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(2);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(1);page1.add(1);
		page1.add(1);page1.add(1);page1.add(1);page1.add(2);page1.add(4);
		page1.add(3);page1.add(1);page1.add(1);
		
		ArrayList<Integer> page2 = new ArrayList<Integer>();
		for(int i=0;i<15;i++)
			page2.add(1);
		
		page2.add(2);page2.add(1);page2.add(1);page2.add(1);page2.add(3);
		// page2 has fifteen 1s at indexes 0 to 14, then 2, 1, 1, 1, 3 at 15 to 19, then 43 ones at
		// 20 to 62. The last eight explicit values take it to 71.
		for(int i=0;i<43;i++)
			page2.add(1);
		
		page2.add(2);page2.add(6);page2.add(1);page2.add(1);page2.add(1);
		page2.add(1);page2.add(2);page2.add(3);
		
		ArrayList<Integer> page3 = new ArrayList<Integer>();
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(3);
		page3.add(1);page3.add(1);page3.add(1);page3.add(2);page3.add(1);
		page3.add(1);page3.add(2);page3.add(2);page3.add(2);page3.add(2);
		page3.add(1);page3.add(2);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(1);page3.add(1);page3.add(1);page3.add(1);
		page3.add(1);page3.add(4);page3.add(2);page3.add(2);page3.add(1);
		page3.add(2);page3.add(1);page3.add(2);
		
		ArrayList<Integer> page4 = new ArrayList<Integer>();
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(2);page4.add(2);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(2);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(2);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(3);page4.add(1);page4.add(1);page4.add(2);page4.add(1);
		page4.add(1);page4.add(1);page4.add(1);page4.add(1);page4.add(1);
		page4.add(1);page4.add(1);
		
		ArrayList<Integer> page5 = new ArrayList<Integer>();
		page5.add(2);page5.add(1);page5.add(1);page5.add(1);page5.add(3);
		// page5 has five values, then fifteen 1s at indexes 5 to 19, then 41 explicit values, for
		// 61.
		for(int i=0;i<15;i++)
			page5.add(1);
		
		page5.add(3);page5.add(3);page5.add(3);page5.add(1);page5.add(1);
		page5.add(1);page5.add(2);page5.add(2);page5.add(2);page5.add(1);
		page5.add(2);page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(1);page5.add(8);page5.add(9);
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		page5.add(1);page5.add(1);page5.add(1);page5.add(1);page5.add(1);
		page5.add(4);page5.add(1);page5.add(1);page5.add(1);page5.add(3);
		page5.add(1);
		
		ArrayList<Integer> page6 = new ArrayList<Integer>();
		page6.add(1);page6.add(1);page6.add(1);page6.add(3);page6.add(2);
		page6.add(1);page6.add(1);page6.add(4);page6.add(2);page6.add(2);
		page6.add(2);page6.add(1);page6.add(1);page6.add(1);page6.add(4);
		page6.add(1);page6.add(1);page6.add(2);page6.add(1);page6.add(1);
		page6.add(1);page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		page6.add(1);page6.add(1);page6.add(1);page6.add(1);page6.add(1);
		page6.add(1);page6.add(1);page6.add(3);page6.add(3);page6.add(1);
		page6.add(1);page6.add(3);page6.add(1);page6.add(1);page6.add(3);
		page6.add(1);page6.add(4);page6.add(1);page6.add(4);page6.add(1);
		page6.add(1);page6.add(1);page6.add(2);page6.add(1);page6.add(1);
		page6.add(1);page6.add(1);page6.add(5);page6.add(7);page6.add(2);
		page6.add(1);page6.add(5);page6.add(1);page6.add(1);page6.add(2);
		page6.add(2);
		
		ArrayList<Integer> page7 = new ArrayList<Integer>();
		page7.add(4);page7.add(1);page7.add(1);page7.add(3);page7.add(3);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(2);page7.add(1);page7.add(3);
		page7.add(1);page7.add(1);page7.add(1);page7.add(3);page7.add(2);
		page7.add(1);page7.add(2);page7.add(1);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(7);page7.add(1);
		page7.add(1);page7.add(1);page7.add(3);page7.add(2);page7.add(2);
		page7.add(1);page7.add(1);page7.add(1);page7.add(2);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(2);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(1);page7.add(5);
		page7.add(1);page7.add(1);page7.add(2);page7.add(1);page7.add(1);
		page7.add(1);page7.add(1);page7.add(1);page7.add(4);page7.add(4);
		page7.add(4);page7.add(1);page7.add(3);page7.add(1);page7.add(1);
		page7.add(4);page7.add(1);page7.add(2);page7.add(1);page7.add(1);
		page7.add(4);page7.add(1);page7.add(6);
		
		ArrayList<Integer> page8 = new ArrayList<Integer>();
		page8.add(2);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(2);page8.add(2);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(3);page8.add(3);
		page8.add(1);page8.add(1);page8.add(3);page8.add(1);page8.add(4);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(1);
		page8.add(1);page8.add(1);page8.add(1);page8.add(1);page8.add(2);
		// page8 has 30 explicit values, then fifteen 1s at indexes 30 to 44. It ends with 2, 2, 1,
		// 1, 4, 7, for 51 values.
		for(int i=0;i<15;i++)
			page8.add(1);
		
		page8.add(2);page8.add(2);page8.add(1);page8.add(1);page8.add(4);
		page8.add(7);
		
		ArrayList<Integer> page9 = new ArrayList<Integer>();
		page9.add(1);page9.add(3);page9.add(2);page9.add(3);page9.add(1);
		page9.add(2);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(3);page9.add(3);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(3);
		// page9's 19, at index 33, is its largest value; page9 has 50 values in all.
		page9.add(3);page9.add(1);page9.add(2);page9.add(19);page9.add(4);
		page9.add(2);page9.add(3);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(1);page9.add(1);page9.add(1);page9.add(1);
		page9.add(1);page9.add(6);page9.add(2);page9.add(3);page9.add(3);
		
		sequences.add(page);
		sequences.add(page1);
		sequences.add(page2);
		sequences.add(page3);
		sequences.add(page4);
		sequences.add(page5);
		sequences.add(page6);
		sequences.add(page7);
		sequences.add(page8);
		sequences.add(page9);
		return sequences;
	}
	/**
	 * Chooses a table by exact, case-sensitive comparison of DrawingPage.categoryName against
	 * eight names in a fixed order, then returns that table's list at index. For example, with
	 * categoryName Cute Girl and index 1 it rebuilds all twelve Cute Girl lists and returns page1,
	 * whose 21 values begin 1, 1, 1, 1, 2. Any name outside the eight, including a different
	 * spelling or letter case, gets the default table.
	 */
	public static ArrayList<Integer> getNumbers(int index){
		// Each branch calls its getter, which refills the shared sequences, and get(index) is
		// applied to that result, so the whole table is rebuilt even though only one list is
		// returned. A null categoryName makes equals throw NullPointerException. The index must
		// fit the chosen table: 0 to 10 for Christmas, 0 to 11 for Cute Girl and 0 to 9 otherwise,
		// or ArrayList.get throws IndexOutOfBoundsException. The list returned is the same object
		// held in sequences, not a copy.
		return (DrawingPage.categoryName.equals("Cute Girl") ? getCuteGirlNumbers()
				: DrawingPage.categoryName.equals("School Girl") ? getSchoolGirlNumbers()
				: DrawingPage.categoryName.equals("Christmas") ? getChristmasNumbers()
				: DrawingPage.categoryName.equals("Halloweens") ? getHalloweenNumbers()
				: DrawingPage.categoryName.equals("Princess Girl") ? getPrincessGirlNumbers()
				: DrawingPage.categoryName.equals("Doctor & Nurses") ? getDoctorNursesNumbers()
				: DrawingPage.categoryName.equals("Sports Girl") ? getSportsGirlNumbers()
				: DrawingPage.categoryName.equals("Dancing Girl") ? getDancingGirlNumbers() : getDefaultNumbers()).get(index);
	}
	
}
