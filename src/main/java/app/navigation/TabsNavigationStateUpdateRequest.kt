/*
 * Immutable value holding the screen key, provenance and origin for a tabs navigation update.
 */
package app.navigation

data class TabsNavigationStateUpdateRequest(
    val selectedScreenKey: String,
    val baseProvenance: Int,
    val actionOrigin: ActionOrigin,
)
