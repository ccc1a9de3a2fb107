/*
 * A mutable integer point with value equality on x and y.
 */
package com.bravilor.tttl.progress;

public class Point2 {
	
	public int x;
	public int y;
	
	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Point2) {
			Point2 pntObj = (Point2) obj;
			if (pntObj.x == x && pntObj.y == y) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Equal points give equal hashes; for example (1, 2) hashes to 9867 + 15874 = 25741.
		return x * 9867 + y * 7937;
	}
	
	@Override
	public String toString() {
		return "Point2[" + x + "; " + y + "]";
	}
}
