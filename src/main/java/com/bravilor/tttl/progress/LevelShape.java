/*
 * Holds a piece of text together with a single cell and value, a group of cells, or both,
 * depending on which constructor is used. Fields that a constructor does not set stay null or 0,
 * so getCell and getCells can return null.
 */
package com.bravilor.tttl.progress;

public class LevelShape {

	protected Point2 cell;
	protected int value;

	private String text;
	private Point2[] cells = null;
	
	public LevelShape(String text, Point2[] cells) {
		this.text = text;
		this.cells = cells;
	}
	
	public LevelShape(String text) {
		this.text = text;
	}

	public LevelShape(Point2 cell, int value, String text) {
		this.cell = cell;
		this.value = value;
		this.text = text;
	}

	public LevelShape(Point2 cell, int value, String text, Point2[] cells) {
		this(cell, value, text);
		this.cells = cells;
	}
	
	public Point2[] getCells() {
		return cells;
	}

	public Point2 getCell() {
		return cell;
	}

	public String getText() {
		return text;
	}

	public int getValue() {
		return value;
	}
	
}
