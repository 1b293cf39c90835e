/*
 * Compares names only, not paths. Under NFC, a name stored precomposed and one stored as a base
 * letter plus a combining accent compare equal.
 */
package app.device.id

import java.io.File
import java.text.Normalizer

/**
 * Orders files by their names in the given Unicode form, so the order does not depend on how the
 * file system stores a name.
 */
internal class NormalizedNameComparator(private val form: Normalizer.Form) : Comparator<File> {
    override fun compare(o1: File, o2: File): Int =
        compareValues(Normalizer.normalize(o1.name, form), Normalizer.normalize(o2.name, form))
}
