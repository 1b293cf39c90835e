/*
 * Holds a table of integer identifiers as public static int fields, reached through the class name
 * alone. Every value begins with 0x7f04, and each field name ends with the eight hex digits of its
 * own value, so a reader can match a name to its number at sight. The fields are listed in
 * ascending order of value, with gaps between some of them, and no two fields hold the same
 * number. Nothing in the code checks that a name and its literal agree, so the two must be kept in
 * step by hand.
 */
package app.resources;

/**
 * Declared abstract so that no instance can be created; every member is static, so callers never
 * need an object.
 */
public abstract class AttrIds
{
	/**
	 * Fields are static but not final, so they are not compile-time constants. They cannot label a
	 * switch case, they are read at run time, and any code in the program may reassign one, which
	 * would break the match between name and value. Example: 0x7f040042 is 2130968642 in decimal;
	 * because the top byte 0x7f is below 0x80, every value here is a positive int.
	 */
	public static int attr_7f040042 = 0x7f040042;
	public static int attr_7f04006e = 0x7f04006e;
	public static int attr_7f040094 = 0x7f040094;
	public static int attr_7f040097 = 0x7f040097;
	public static int attr_7f0400fa = 0x7f0400fa;
	public static int attr_7f04011d = 0x7f04011d;
	public static int attr_7f04011e = 0x7f04011e;
	public static int attr_7f04011f = 0x7f04011f;
	public static int attr_7f040120 = 0x7f040120;
	public static int attr_7f04012d = 0x7f04012d;
	public static int attr_7f04012e = 0x7f04012e;
	public static int attr_7f040132 = 0x7f040132;
	public static int attr_7f040133 = 0x7f040133;
	public static int attr_7f040134 = 0x7f040134;
	public static int attr_7f040135 = 0x7f040135;
	public static int attr_7f040136 = 0x7f040136;
	public static int attr_7f040137 = 0x7f040137;
	/**
	 * Numbers missing from a run, such as 0x7f040138 between its neighbours, are simply not listed
	 * here. A new entry must go in its ascending place, with a name suffix equal to its literal.
	 */
	public static int attr_7f040139 = 0x7f040139;
	public static int attr_7f04013a = 0x7f04013a;
	public static int attr_7f04013b = 0x7f04013b;
	public static int attr_7f04013c = 0x7f04013c;
	public static int attr_7f04013d = 0x7f04013d;
	public static int attr_7f04013e = 0x7f04013e;
	public static int attr_7f04013f = 0x7f04013f;
	public static int attr_7f040140 = 0x7f040140;
	public static int attr_7f040141 = 0x7f040141;
	public static int attr_7f040142 = 0x7f040142;
	public static int attr_7f040143 = 0x7f040143;
	public static int attr_7f040144 = 0x7f040144;
	public static int attr_7f040145 = 0x7f040145;
	public static int attr_7f040147 = 0x7f040147;
	public static int attr_7f040149 = 0x7f040149;
	public static int attr_7f04014a = 0x7f04014a;
	public static int attr_7f04014b = 0x7f04014b;
	public static int attr_7f04014d = 0x7f04014d;
	public static int attr_7f040150 = 0x7f040150;
	public static int attr_7f040151 = 0x7f040151;
	public static int attr_7f040152 = 0x7f040152;
	public static int attr_7f040153 = 0x7f040153;
	public static int attr_7f040155 = 0x7f040155;
	public static int attr_7f040156 = 0x7f040156;
	public static int attr_7f040157 = 0x7f040157;
	public static int attr_7f040158 = 0x7f040158;
	public static int attr_7f040159 = 0x7f040159;
	public static int attr_7f04015a = 0x7f04015a;
	public static int attr_7f04015b = 0x7f04015b;
	public static int attr_7f04015c = 0x7f04015c;
	public static int attr_7f04015d = 0x7f04015d;
	public static int attr_7f04015e = 0x7f04015e;
	public static int attr_7f040160 = 0x7f040160;
	public static int attr_7f040161 = 0x7f040161;
	public static int attr_7f040162 = 0x7f040162;
	public static int attr_7f040163 = 0x7f040163;
	/**
	 * After 0x7f040163 the values jump to 0x7f04019b, so the list is sparse. The position of a
	 * field cannot be worked out from its value by an offset from the first field.
	 */
	public static int attr_7f04019b = 0x7f04019b;
	public static int attr_7f0401f0 = 0x7f0401f0;
	public static int attr_7f0401f1 = 0x7f0401f1;
	public static int attr_7f0401f2 = 0x7f0401f2;
	public static int attr_7f0402d2 = 0x7f0402d2;
	public static int attr_7f0402d3 = 0x7f0402d3;
	public static int attr_7f0402e3 = 0x7f0402e3;
	public static int attr_7f0403a4 = 0x7f0403a4;
	public static int attr_7f0403a7 = 0x7f0403a7;
	public static int attr_7f0403a8 = 0x7f0403a8;
	public static int attr_7f0403ac = 0x7f0403ac;
	public static int attr_7f0403b6 = 0x7f0403b6;
	public static int attr_7f0403b7 = 0x7f0403b7;
	public static int attr_7f0403be = 0x7f0403be;
	public static int attr_7f0403c1 = 0x7f0403c1;
	public static int attr_7f0403cb = 0x7f0403cb;
	public static int attr_7f0403d2 = 0x7f0403d2;
	public static int attr_7f0403d3 = 0x7f0403d3;
	public static int attr_7f0403d4 = 0x7f0403d4;
	public static int attr_7f0403ea = 0x7f0403ea;
	public static int attr_7f0403f7 = 0x7f0403f7;
	public static int attr_7f0403f8 = 0x7f0403f8;
	public static int attr_7f0403fc = 0x7f0403fc;
	public static int attr_7f0403fe = 0x7f0403fe;
	public static int attr_7f040400 = 0x7f040400;
	public static int attr_7f040401 = 0x7f040401;
	public static int attr_7f040402 = 0x7f040402;
	public static int attr_7f040407 = 0x7f040407;
	public static int attr_7f040408 = 0x7f040408;
	public static int attr_7f04040a = 0x7f04040a;
	public static int attr_7f04040b = 0x7f04040b;
	public static int attr_7f04040e = 0x7f04040e;
	public static int attr_7f04041e = 0x7f04041e;
	public static int attr_7f040430 = 0x7f040430;
	public static int attr_7f0404d5 = 0x7f0404d5;
	public static int attr_7f0404e0 = 0x7f0404e0;
	public static int attr_7f04050f = 0x7f04050f;
	public static int attr_7f04052e = 0x7f04052e;
	public static int attr_7f04052f = 0x7f04052f;
	public static int attr_7f040531 = 0x7f040531;
	public static int attr_7f040532 = 0x7f040532;
	public static int attr_7f040533 = 0x7f040533;
	public static int attr_7f040534 = 0x7f040534;
	public static int attr_7f04059c = 0x7f04059c;
	public static int attr_7f0405be = 0x7f0405be;
	/**
	 * Highest value in the class; a new entry with a larger number belongs after this line to keep
	 * the ascending order.
	 */
	public static int attr_7f040657 = 0x7f040657;
}
