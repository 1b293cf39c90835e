package app.visibility

import app.descriptors.DeclarationVisibilities
import app.descriptors.DeclarationVisibility

object PackageVisibility : DeclarationVisibility("package", false) {

    override fun getInternalDisplayName() = "public/*package*/"

    override fun compareTo(visibility: DeclarationVisibility): Int? {
        return when {
            this === visibility -> 0
            DeclarationVisibilities.isPrivate(visibility) -> 1
            else -> -1
        }
    }

    override fun normalize(): DeclarationVisibility = DeclarationVisibilities.PrivateVisibility
}
