/*
 * Defines a protected-and-package visibility for the reflection descriptor model. It ranks above
 * private, is not comparable with internal (compareTo returns null), ranks below every other
 * visibility, and normalizes to private.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {

    override fun getInternalDisplayName() = "protected/*protected and package*/"

    override fun compareTo(visibility: Visibility): Int? {
        return when {
            this == visibility -> 0
            visibility === Visibilities.Internal.INSTANCE -> null
            Visibilities.INSTANCE.isPrivate(visibility) -> 1
            else -> -1
        }
    }

    override fun normalize(): Visibility = Visibilities.Private.INSTANCE
}
