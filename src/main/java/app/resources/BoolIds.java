/*
 * Holds one integer identifier, 0x7f050006, as a mutable static field.
 */
package app.resources;

public abstract class BoolIds
{
	public static int bool_7f050006 = 0x7f050006;
}
