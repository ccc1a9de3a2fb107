/*
 * Pairs a grid point with an integer value, both set in the constructor and read through the
 * getters.
 */
package com.bravilor.tttl.progress;

public class PointCount {

	protected Point2 point;
	protected int value;

	public PointCount(Point2 point, int value) {
		this.point = point;
		this.value = value;
	}

	public Point2 getPoint() {
		return point;
	}

	public int getValue() {
		return value;
	}
	
}
