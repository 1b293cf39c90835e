/*
 * Enumerates navigation locations; APP is its only constant.
 */
package types

/** Where a NavigationEvent's screen is. */
enum class NavigationType {
    APP,
}
