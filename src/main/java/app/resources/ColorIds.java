/*
 * Holds six static integer identifiers, all beginning with 0x7f06, each named after its own hex
 * value.
 */
package app.resources;

public abstract class ColorIds
{
	public static int color_7f060086 = 0x7f060086;
	public static int color_7f0603ce = 0x7f0603ce;
	public static int color_7f0603f4 = 0x7f0603f4;
	public static int color_7f06040f = 0x7f06040f;
	public static int color_7f060410 = 0x7f060410;
	public static int color_7f060413 = 0x7f060413;
}
