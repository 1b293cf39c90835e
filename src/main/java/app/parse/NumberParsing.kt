/*
 * Parses signed integers in a given radix into Int or Long. They return null, instead of throwing,
 * for empty input, a lone or unknown leading sign, a non-digit or overflow, while a bad radix
 * throws through require. Both accumulate the value as a negative number against a negative limit,
 * so MIN_VALUE parses without overflow, and they negate it at the end for positive input.
 */
package app.parse

private fun checkRadix(radix: Int) =
    require(radix in Character.MIN_RADIX..Character.MAX_RADIX) { "radix $radix was not in valid range" }

private fun digitOf(char: Char, radix: Int): Int = Character.digit(char.code, radix)

fun String.toIntOrNull(radix: Int): Int? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    // The positive limit is MIN_VALUE + 1, so negating the result gives at most MAX_VALUE; a
    // leading minus widens the limit to MIN_VALUE.
    var limit: Int = Int.MIN_VALUE + 1
    var multmin: Int
    var digit: Int

    var sign: Int
    var i: Int
    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading "+" or "-"
        if (firstChar == '+') {
            sign = 1
            i = 1
        } else if (firstChar == '-') {
            sign = -1
            i = 1
            limit = Int.MIN_VALUE
        } else {
            return null
        }
        if (length == 1) return null // Cannot have lone "+" or "-"
    } else {
        sign = 1
        i = 0
    }

    multmin = limit / radix
    var result = 0
    while (i < length) {
        // Accumulating negatively avoids surprises near MAX_VALUE
        digit = digitOf(this[i], radix)
        if (digit < 0) return null
        // multmin is limit / radix, so a result below it would overflow when multiplied; with
        // radix 10 and limit -2147483647, multmin is -214748364.
        if (result < multmin) return null
        result *= radix
        // Checks that result - digit stays at or above limit, written as result < limit + digit so
        // the comparison itself cannot overflow.
        if (result < limit + digit) return null
        result -= digit
        i++
    }
    return if (sign > 0) -result else result
}

fun String.toIntOrNull(): Int? = this.toIntOrNull(10)

fun String.toLongOrNull(radix: Int): Long? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var limit: Long = Long.MIN_VALUE + 1
    var multmin: Long
    var digit: Int

    var sign: Int
    var i: Int
    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading "+" or "-"
        if (firstChar == '+') {
            sign = 1
            i = 1
        } else if (firstChar == '-') {
            sign = -1
            i = 1
            limit = Long.MIN_VALUE
        } else {
            return null
        }
        if (length == 1) return null // Cannot have lone "+" or "-"
    } else {
        sign = 1
        i = 0
    }

    multmin = limit / radix
    var result: Long = 0
    while (i < length) {
        // Accumulating negatively avoids surprises near MAX_VALUE
        digit = digitOf(this[i], radix)
        if (digit < 0) return null
        if (result < multmin) return null
        result *= radix
        if (result < limit + digit) return null
        result -= digit.toLong()
        i++
    }
    return if (sign > 0) -result else result
}

fun String.toLongOrNull(): Long? = this.toLongOrNull(10)
