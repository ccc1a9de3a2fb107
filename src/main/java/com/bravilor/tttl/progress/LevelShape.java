package com.bravilor.tttl.progress;

public class LevelShape {

	protected Point2 origin;
	protected int size;

	private String name;
	private Point2[] cells = null;
	
	public LevelShape(String name, Point2[] cells) {
		this.name = name;
		this.cells = cells;
	}
	
	public LevelShape(String name) {
		this.name = name;
	}

	public LevelShape(Point2 origin, int size, String name) {
		this.origin = origin;
		this.size = size;
		this.name = name;
	}

	public LevelShape(Point2 origin, int size, String name, Point2[] cells) {
		this(origin, size, name);
		this.cells = cells;
	}
	
	public Point2[] getCells() {
		return cells;
	}

	public Point2 getOrigin() {
		return origin;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}
	
}
