/*
 * Holds a language's name, id and whether it is selected.
 */
package com.zennetor.tt.library.unit;

public class Language {
	public String name;
	public String id;
	public boolean selected;
}
