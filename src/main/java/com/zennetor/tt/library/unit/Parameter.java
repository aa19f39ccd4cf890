/*
 * Plain holder pairing a name and id with a string or integer value.
 */
package com.zennetor.tt.library.unit;

public class Parameter {

	public String name;
	public String valueString;
	public int valueInt;
	public int id;
}
