package app.visibility

import app.descriptors.DeclarationVisibilities
import app.descriptors.DeclarationVisibility

object ProtectedAndPackageVisibility : DeclarationVisibility("protected_and_package", true) {

    override fun getInternalDisplayName() = "protected/*protected and package*/"

    override fun compareTo(visibility: DeclarationVisibility): Int? {
        return when {
            this == visibility -> 0
            visibility === DeclarationVisibilities.InternalVisibility -> null
            DeclarationVisibilities.isPrivate(visibility) -> 1
            else -> -1
        }
    }

    override fun normalize(): DeclarationVisibility = DeclarationVisibilities.PrivateVisibility
}
