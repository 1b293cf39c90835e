/*
 * Holds three static integer identifiers beginning with 0x7f0b, in ascending order.
 */
package app.resources;

public abstract class IntegerIds
{
	public static int integer_7f0b0002 = 0x7f0b0002;
	public static int integer_7f0b002f = 0x7f0b002f;
	public static int integer_7f0b003b = 0x7f0b003b;
}
