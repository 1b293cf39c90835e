/*
 * Holds three independent boolean flags, each set one at a time or all turned on together by
 * enableAll. anyEnabled reports true when at least one flag is on.
 */
package app.navigation

class StateFlags(
    private var primary: Boolean = false,
    private var secondary: Boolean = false,
    private var tertiary: Boolean = false
) {
    fun isSecondary(): Boolean = secondary
    fun isTertiary(): Boolean = tertiary
    fun enableSecondary() {
        secondary = true
    }

    fun isPrimary(): Boolean = primary
    fun setTertiary(value: Boolean) {
        tertiary = value
    }
    fun enableAll() {
        primary = true
        secondary = true
        tertiary = true
    }

    fun setPrimary(value: Boolean) {
        primary = value
    }
    fun anyEnabled(): Boolean = primary || secondary || tertiary
    fun setSecondary(value: Boolean) { secondary = value }
}
