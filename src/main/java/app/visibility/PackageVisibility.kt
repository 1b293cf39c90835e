/*
 * Defines a package visibility for the reflection descriptor model that ranks above private and
 * below every other visibility, and normalizes to private.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object PackageVisibility : Visibility("package", false) {

    override fun getInternalDisplayName() = "public/*package*/"

    override fun compareTo(visibility: Visibility): Int? {
        return when {
            this === visibility -> 0
            Visibilities.INSTANCE.isPrivate(visibility) -> 1
            else -> -1
        }
    }

    override fun normalize(): Visibility = Visibilities.Private.INSTANCE
}
