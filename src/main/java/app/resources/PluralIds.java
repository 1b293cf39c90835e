/*
 * Holds a single mutable static integer identifier, 0x7f100002.
 */
package app.resources;

public abstract class PluralIds
{
	public static int plural_7f100002 = 0x7f100002;
}
