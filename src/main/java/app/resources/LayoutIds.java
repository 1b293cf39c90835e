/*
 * Holds twenty-four integer identifiers as public static int fields on an abstract class. Each
 * value begins with 0x7f0d, and each field is named after its own value. They are listed in
 * ascending order without repeats.
 */
package app.resources;

public abstract class LayoutIds
{
	/**
	 * Being non-final, these fields are not constant expressions, so they cannot label a switch
	 * case. Example: 0x7f0d0024 is 2131558436 in decimal.
	 */
	public static int layout_7f0d0024 = 0x7f0d0024;
	public static int layout_7f0d0030 = 0x7f0d0030;
	public static int layout_7f0d0031 = 0x7f0d0031;
	public static int layout_7f0d0032 = 0x7f0d0032;
	public static int layout_7f0d0046 = 0x7f0d0046;
	public static int layout_7f0d0047 = 0x7f0d0047;
	public static int layout_7f0d0048 = 0x7f0d0048;
	public static int layout_7f0d0052 = 0x7f0d0052;
	public static int layout_7f0d0053 = 0x7f0d0053;
	public static int layout_7f0d0054 = 0x7f0d0054;
	public static int layout_7f0d0056 = 0x7f0d0056;
	public static int layout_7f0d0057 = 0x7f0d0057;
	public static int layout_7f0d0058 = 0x7f0d0058;
	public static int layout_7f0d0059 = 0x7f0d0059;
	public static int layout_7f0d0069 = 0x7f0d0069;
	public static int layout_7f0d006a = 0x7f0d006a;
	public static int layout_7f0d006b = 0x7f0d006b;
	public static int layout_7f0d006d = 0x7f0d006d;
	public static int layout_7f0d006f = 0x7f0d006f;
	public static int layout_7f0d0072 = 0x7f0d0072;
	public static int layout_7f0d0073 = 0x7f0d0073;
	public static int layout_7f0d0078 = 0x7f0d0078;
	public static int layout_7f0d0079 = 0x7f0d0079;
	public static int layout_7f0d007f = 0x7f0d007f;
}
