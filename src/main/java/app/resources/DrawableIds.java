/*
 * Holds ten mutable static integer identifiers, each beginning with 0x7f08, listed in ascending
 * order and named after its own value.
 */
package app.resources;

public abstract class DrawableIds
{
	/**
	 * Example: 0x7f0800ad is 2131230893 in decimal.
	 */
	public static int drawable_7f0800ad = 0x7f0800ad;
	public static int drawable_7f080133 = 0x7f080133;
	public static int drawable_7f080135 = 0x7f080135;
	public static int drawable_7f080189 = 0x7f080189;
	public static int drawable_7f08018a = 0x7f08018a;
	public static int drawable_7f08018b = 0x7f08018b;
	public static int drawable_7f080194 = 0x7f080194;
	public static int drawable_7f080197 = 0x7f080197;
	public static int drawable_7f08019d = 0x7f08019d;
	public static int drawable_7f0801ad = 0x7f0801ad;
}
