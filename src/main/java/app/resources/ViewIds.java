/*
 * Holds sixty-three integer identifiers as public static int fields, each value beginning with
 * 0x7f0a and each field named after its own eight hex digits. The entries run in ascending order
 * with no repeats. Long dense runs such as 0x7f0a0192 through 0x7f0a019e are broken by single
 * missing numbers and larger jumps. Since a field's place in the list cannot be computed from its
 * value, a new entry has to be slotted in by comparing values.
 */
package app.resources;

/**
 * Declared abstract so that no instance exists; callers use the fields only through the class
 * name.
 */
public abstract class ViewIds
{
	/**
	 * Static but not final, so each value is read at run time, is not a constant expression for
	 * switch labels, and can be reassigned anywhere. Example: 0x7f0a0095 is 2131361941 in decimal.
	 */
	public static int view_7f0a0095 = 0x7f0a0095;
	public static int view_7f0a00a1 = 0x7f0a00a1;
	public static int view_7f0a00a3 = 0x7f0a00a3;
	public static int view_7f0a00ae = 0x7f0a00ae;
	public static int view_7f0a00cc = 0x7f0a00cc;
	public static int view_7f0a00cd = 0x7f0a00cd;
	public static int view_7f0a0147 = 0x7f0a0147;
	public static int view_7f0a0158 = 0x7f0a0158;
	public static int view_7f0a016f = 0x7f0a016f;
	public static int view_7f0a0192 = 0x7f0a0192;
	public static int view_7f0a0193 = 0x7f0a0193;
	public static int view_7f0a0194 = 0x7f0a0194;
	public static int view_7f0a0195 = 0x7f0a0195;
	public static int view_7f0a0196 = 0x7f0a0196;
	public static int view_7f0a0197 = 0x7f0a0197;
	public static int view_7f0a0198 = 0x7f0a0198;
	public static int view_7f0a0199 = 0x7f0a0199;
	public static int view_7f0a019a = 0x7f0a019a;
	public static int view_7f0a019b = 0x7f0a019b;
	public static int view_7f0a019c = 0x7f0a019c;
	public static int view_7f0a019d = 0x7f0a019d;
	public static int view_7f0a019e = 0x7f0a019e;
	public static int view_7f0a01a0 = 0x7f0a01a0;
	public static int view_7f0a01a1 = 0x7f0a01a1;
	public static int view_7f0a01a2 = 0x7f0a01a2;
	public static int view_7f0a01a3 = 0x7f0a01a3;
	public static int view_7f0a01af = 0x7f0a01af;
	public static int view_7f0a01b1 = 0x7f0a01b1;
	public static int view_7f0a01b2 = 0x7f0a01b2;
	public static int view_7f0a01b3 = 0x7f0a01b3;
	public static int view_7f0a01b4 = 0x7f0a01b4;
	public static int view_7f0a01b6 = 0x7f0a01b6;
	public static int view_7f0a01b7 = 0x7f0a01b7;
	public static int view_7f0a01b8 = 0x7f0a01b8;
	public static int view_7f0a01b9 = 0x7f0a01b9;
	public static int view_7f0a01ba = 0x7f0a01ba;
	public static int view_7f0a01bd = 0x7f0a01bd;
	public static int view_7f0a01c7 = 0x7f0a01c7;
	public static int view_7f0a01c9 = 0x7f0a01c9;
	public static int view_7f0a01ca = 0x7f0a01ca;
	public static int view_7f0a01cd = 0x7f0a01cd;
	public static int view_7f0a01d2 = 0x7f0a01d2;
	public static int view_7f0a01d3 = 0x7f0a01d3;
	public static int view_7f0a01d4 = 0x7f0a01d4;
	public static int view_7f0a01d5 = 0x7f0a01d5;
	public static int view_7f0a01d6 = 0x7f0a01d6;
	public static int view_7f0a01d7 = 0x7f0a01d7;
	public static int view_7f0a01d8 = 0x7f0a01d8;
	public static int view_7f0a01d9 = 0x7f0a01d9;
	public static int view_7f0a01db = 0x7f0a01db;
	/**
	 * After 0x7f0a01db the values jump to 0x7f0a025d, so the list is sparse past this point as
	 * well.
	 */
	public static int view_7f0a025d = 0x7f0a025d;
	public static int view_7f0a026a = 0x7f0a026a;
	public static int view_7f0a026b = 0x7f0a026b;
	public static int view_7f0a02a6 = 0x7f0a02a6;
	public static int view_7f0a02a7 = 0x7f0a02a7;
	public static int view_7f0a02a9 = 0x7f0a02a9;
	public static int view_7f0a02aa = 0x7f0a02aa;
	public static int view_7f0a02ab = 0x7f0a02ab;
	public static int view_7f0a02ac = 0x7f0a02ac;
	public static int view_7f0a02ad = 0x7f0a02ad;
	public static int view_7f0a02ae = 0x7f0a02ae;
	public static int view_7f0a02c8 = 0x7f0a02c8;
	/**
	 * Highest value in the class; a larger new entry belongs after it to keep the ascending order.
	 */
	public static int view_7f0a02d2 = 0x7f0a02d2;
}
