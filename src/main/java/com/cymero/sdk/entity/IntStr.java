/*
 * A small record of an int, a string and a flag, with static helpers that compare only the int and
 * string parts.
 */
package com.cymero.sdk.entity;

/**
 * 一类数据结构
 */
public class IntStr {

	public int i = 0;
	public String s = null;
	public boolean b = false;

	public IntStr () {}
	public IntStr (int inumber, String itext) {
		i = inumber;
		s = itext;
	}
	
	/**
	 * Returns false for a null record. A record whose string is null throws NullPointerException;
	 * a null text simply returns false.
	 */
	public static boolean isSame (IntStr p1, int number, String text) {
		if (p1 == null) {
			return false;
		}

		if (p1.i == number && p1.s.equals(text)) {
			return true;
		}

		return false;
	}
	
	/**
	 * The flag b is ignored. left.s must be non-null, or equals throws.
	 */
	public static boolean isSame (IntStr left, IntStr right) {
		if (left == null || right == null) {
			return false;
		}
		if (left.i == right.i && left.s.equals(right.s)) {
			return true;
		}

		return false;
	}

}
