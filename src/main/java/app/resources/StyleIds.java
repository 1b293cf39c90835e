/*
 * Holds thirty-three integer identifiers as public static int fields on an abstract class. Each
 * value begins with 0x7f13, and each field is named after its own value. They are listed in
 * ascending order with no repeats, and wide gaps separate them.
 */
package app.resources;

public abstract class StyleIds
{
	/**
	 * Non-final, so each value is read at run time and cannot be a switch case label. Example:
	 * 0x7f13017e is 2131951998 in decimal.
	 */
	public static int style_7f13017e = 0x7f13017e;
	public static int style_7f1301d5 = 0x7f1301d5;
	public static int style_7f130271 = 0x7f130271;
	public static int style_7f1302b8 = 0x7f1302b8;
	public static int style_7f1302be = 0x7f1302be;
	public static int style_7f1302f7 = 0x7f1302f7;
	public static int style_7f1302fd = 0x7f1302fd;
	public static int style_7f130305 = 0x7f130305;
	public static int style_7f130307 = 0x7f130307;
	public static int style_7f13030b = 0x7f13030b;
	public static int style_7f13030d = 0x7f13030d;
	public static int style_7f130313 = 0x7f130313;
	public static int style_7f13044e = 0x7f13044e;
	public static int style_7f13044f = 0x7f13044f;
	public static int style_7f130450 = 0x7f130450;
	public static int style_7f130451 = 0x7f130451;
	public static int style_7f130457 = 0x7f130457;
	public static int style_7f130458 = 0x7f130458;
	public static int style_7f1304cf = 0x7f1304cf;
	public static int style_7f130507 = 0x7f130507;
	public static int style_7f130569 = 0x7f130569;
	public static int style_7f13056a = 0x7f13056a;
	public static int style_7f130572 = 0x7f130572;
	public static int style_7f130580 = 0x7f130580;
	public static int style_7f13058a = 0x7f13058a;
	public static int style_7f13058b = 0x7f13058b;
	public static int style_7f13058e = 0x7f13058e;
	public static int style_7f130592 = 0x7f130592;
	public static int style_7f130593 = 0x7f130593;
	public static int style_7f1305ab = 0x7f1305ab;
	public static int style_7f1305cc = 0x7f1305cc;
	public static int style_7f1305ce = 0x7f1305ce;
	/**
	 * Highest value here; nothing checks that a name suffix matches its literal, so both must
	 * change together.
	 */
	public static int style_7f1305d6 = 0x7f1305d6;
}
