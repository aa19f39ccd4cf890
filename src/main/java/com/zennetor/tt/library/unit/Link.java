/*
 * Holds a page number and two coordinate pairs, all defaulting to zero.
 */
package com.zennetor.tt.library.unit;

public class Link {
	public int pageNumber = 0;
	public double x1 = 0d;
	public double y1 = 0d;
	public double x2 = 0d;
	public double y2 = 0d;
}
