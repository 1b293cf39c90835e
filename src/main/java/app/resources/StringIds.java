/*
 * Holds fifty-nine integer identifiers as public static int fields, with every value beginning
 * with 0x7f12 and each field named after its own eight hex digits. They run in ascending order
 * with no repeats. Dense runs such as 0x7f120191 through 0x7f120198 sit between sparse gaps, so
 * neighbouring names say nothing about which numbers are absent. Readers reach each field through
 * the class name, and no method here transforms or validates the values.
 */
package app.resources;

/**
 * Declared abstract so that it cannot be instantiated; callers read the fields through the class
 * name.
 */
public abstract class StringIds
{
	/**
	 * Static but not final, so the value is fetched at run time, cannot be a switch case label,
	 * and could be reassigned by any code. Example: 0x7f120026 is 2131886118 in decimal, positive
	 * because the top byte is below 0x80.
	 */
	public static int string_7f120026 = 0x7f120026;
	public static int string_7f120028 = 0x7f120028;
	public static int string_7f12002a = 0x7f12002a;
	public static int string_7f12005b = 0x7f12005b;
	public static int string_7f12005c = 0x7f12005c;
	public static int string_7f12005d = 0x7f12005d;
	public static int string_7f12005e = 0x7f12005e;
	public static int string_7f12008a = 0x7f12008a;
	public static int string_7f1200e2 = 0x7f1200e2;
	public static int string_7f120107 = 0x7f120107;
	public static int string_7f120109 = 0x7f120109;
	public static int string_7f120156 = 0x7f120156;
	public static int string_7f120157 = 0x7f120157;
	public static int string_7f120158 = 0x7f120158;
	public static int string_7f120159 = 0x7f120159;
	public static int string_7f12015a = 0x7f12015a;
	public static int string_7f120164 = 0x7f120164;
	public static int string_7f120165 = 0x7f120165;
	public static int string_7f120166 = 0x7f120166;
	public static int string_7f120167 = 0x7f120167;
	public static int string_7f120168 = 0x7f120168;
	public static int string_7f120169 = 0x7f120169;
	public static int string_7f12016a = 0x7f12016a;
	public static int string_7f12016d = 0x7f12016d;
	public static int string_7f12016e = 0x7f12016e;
	public static int string_7f120178 = 0x7f120178;
	public static int string_7f12017b = 0x7f12017b;
	public static int string_7f120184 = 0x7f120184;
	public static int string_7f120185 = 0x7f120185;
	public static int string_7f120186 = 0x7f120186;
	public static int string_7f120187 = 0x7f120187;
	public static int string_7f120188 = 0x7f120188;
	public static int string_7f120189 = 0x7f120189;
	public static int string_7f12018d = 0x7f12018d;
	public static int string_7f12018e = 0x7f12018e;
	public static int string_7f120191 = 0x7f120191;
	public static int string_7f120192 = 0x7f120192;
	public static int string_7f120193 = 0x7f120193;
	public static int string_7f120194 = 0x7f120194;
	public static int string_7f120195 = 0x7f120195;
	public static int string_7f120196 = 0x7f120196;
	public static int string_7f120197 = 0x7f120197;
	public static int string_7f120198 = 0x7f120198;
	public static int string_7f12019a = 0x7f12019a;
	public static int string_7f12019b = 0x7f12019b;
	public static int string_7f12019c = 0x7f12019c;
	public static int string_7f12019d = 0x7f12019d;
	public static int string_7f12019e = 0x7f12019e;
	/**
	 * Renaming or renumbering an entry means changing both the name suffix and the literal, since
	 * nothing checks that they agree.
	 */
	public static int string_7f1201a5 = 0x7f1201a5;
	public static int string_7f1201a9 = 0x7f1201a9;
	public static int string_7f1201aa = 0x7f1201aa;
	public static int string_7f1201ab = 0x7f1201ab;
	public static int string_7f1201ac = 0x7f1201ac;
	public static int string_7f1201ad = 0x7f1201ad;
	public static int string_7f1201ae = 0x7f1201ae;
	public static int string_7f1201af = 0x7f1201af;
	public static int string_7f1201b0 = 0x7f1201b0;
	public static int string_7f1201bf = 0x7f1201bf;
	/**
	 * Highest value in the class; a larger new entry goes after it to keep the order.
	 */
	public static int string_7f1201e4 = 0x7f1201e4;
}
