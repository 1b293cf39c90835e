/*
 * Holds seventy-three integer identifiers as public static int fields, every one beginning with
 * 0x7f07 and named after its own eight hex digits. They appear in ascending order with no repeats.
 * Dense runs such as 0x7f070351 through 0x7f07035a sit between wide gaps, so a reader finds a
 * value by scanning rather than by counting from the top. Nothing ties a name to its literal
 * except the text itself, so a change to one must be copied into the other.
 */
package app.resources;

/**
 * Declared abstract so that no instance can be made; every field is reached as DimenIds followed
 * by the field name.
 */
public abstract class DimenIds
{
	/**
	 * Each field is static but not final, so it is read at run time rather than inlined, and it
	 * cannot serve as a switch case label. Example: 0x7f070061 is 2131165281 in decimal, a
	 * positive int because the top byte is below 0x80.
	 */
	public static int dimen_7f070061 = 0x7f070061;
	public static int dimen_7f070062 = 0x7f070062;
	public static int dimen_7f070063 = 0x7f070063;
	public static int dimen_7f070064 = 0x7f070064;
	public static int dimen_7f070065 = 0x7f070065;
	public static int dimen_7f07006a = 0x7f07006a;
	public static int dimen_7f07006b = 0x7f07006b;
	public static int dimen_7f07006d = 0x7f07006d;
	public static int dimen_7f07006f = 0x7f07006f;
	public static int dimen_7f070072 = 0x7f070072;
	public static int dimen_7f07007c = 0x7f07007c;
	public static int dimen_7f07008b = 0x7f07008b;
	public static int dimen_7f07008c = 0x7f07008c;
	public static int dimen_7f070092 = 0x7f070092;
	public static int dimen_7f0700d7 = 0x7f0700d7;
	public static int dimen_7f0700d8 = 0x7f0700d8;
	public static int dimen_7f0700db = 0x7f0700db;
	public static int dimen_7f0700dc = 0x7f0700dc;
	public static int dimen_7f0700dd = 0x7f0700dd;
	public static int dimen_7f0700e0 = 0x7f0700e0;
	public static int dimen_7f0700e4 = 0x7f0700e4;
	public static int dimen_7f0700e6 = 0x7f0700e6;
	public static int dimen_7f0700fd = 0x7f0700fd;
	public static int dimen_7f07011a = 0x7f07011a;
	public static int dimen_7f07011c = 0x7f07011c;
	public static int dimen_7f07011e = 0x7f07011e;
	public static int dimen_7f07011f = 0x7f07011f;
	/**
	 * No value is listed between 0x7f07011f and 0x7f0701ed. The next number therefore cannot be
	 * derived from the previous one, and each must be written out in full.
	 */
	public static int dimen_7f0701ed = 0x7f0701ed;
	public static int dimen_7f0702a3 = 0x7f0702a3;
	public static int dimen_7f0702aa = 0x7f0702aa;
	public static int dimen_7f0702ad = 0x7f0702ad;
	public static int dimen_7f070341 = 0x7f070341;
	public static int dimen_7f070342 = 0x7f070342;
	public static int dimen_7f070343 = 0x7f070343;
	public static int dimen_7f070349 = 0x7f070349;
	public static int dimen_7f07034c = 0x7f07034c;
	public static int dimen_7f070351 = 0x7f070351;
	public static int dimen_7f070352 = 0x7f070352;
	public static int dimen_7f070353 = 0x7f070353;
	public static int dimen_7f070354 = 0x7f070354;
	public static int dimen_7f070355 = 0x7f070355;
	public static int dimen_7f070356 = 0x7f070356;
	public static int dimen_7f070357 = 0x7f070357;
	public static int dimen_7f070358 = 0x7f070358;
	public static int dimen_7f070359 = 0x7f070359;
	public static int dimen_7f07035a = 0x7f07035a;
	public static int dimen_7f07035f = 0x7f07035f;
	public static int dimen_7f070360 = 0x7f070360;
	public static int dimen_7f070366 = 0x7f070366;
	public static int dimen_7f070367 = 0x7f070367;
	public static int dimen_7f070369 = 0x7f070369;
	public static int dimen_7f07038f = 0x7f07038f;
	public static int dimen_7f070390 = 0x7f070390;
	public static int dimen_7f070392 = 0x7f070392;
	public static int dimen_7f070396 = 0x7f070396;
	public static int dimen_7f070397 = 0x7f070397;
	public static int dimen_7f070398 = 0x7f070398;
	public static int dimen_7f0703a4 = 0x7f0703a4;
	public static int dimen_7f0703a5 = 0x7f0703a5;
	public static int dimen_7f0703a6 = 0x7f0703a6;
	public static int dimen_7f0703a7 = 0x7f0703a7;
	public static int dimen_7f0703a8 = 0x7f0703a8;
	public static int dimen_7f0703bd = 0x7f0703bd;
	public static int dimen_7f0703bf = 0x7f0703bf;
	public static int dimen_7f0703dc = 0x7f0703dc;
	public static int dimen_7f0703dd = 0x7f0703dd;
	public static int dimen_7f0703de = 0x7f0703de;
	public static int dimen_7f0703fe = 0x7f0703fe;
	public static int dimen_7f07040b = 0x7f07040b;
	public static int dimen_7f070418 = 0x7f070418;
	public static int dimen_7f070419 = 0x7f070419;
	public static int dimen_7f07041a = 0x7f07041a;
	/**
	 * Highest value here; keeping the ascending order means that a new, larger entry goes after
	 * this one.
	 */
	public static int dimen_7f07041b = 0x7f07041b;
}
