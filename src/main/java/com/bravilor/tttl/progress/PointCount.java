package com.bravilor.tttl.progress;

public class PointCount {

	protected Point2 point;
	protected int count;

	public PointCount(Point2 point, int count) {
		this.point = point;
		this.count = count;
	}

	public Point2 getPoint() {
		return point;
	}

	public int getCount() {
		return count;
	}
	
}
