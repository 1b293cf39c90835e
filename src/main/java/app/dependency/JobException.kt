/*
 * Sealed family of job errors, each a data class whose message is joined from its fields, so a
 * null job tag appears as the text "null" and equality compares the fields.
 */
package app.dependency

public sealed class JobException constructor(override val message: String) : Throwable() {
    public data class UndefinedDependency constructor(
        public val identifier: String,
        public val jobTag: String?
    ) : JobException(
        message = ("Dependency " + identifier + " is undefined at job " + jobTag)
    )

    public data class UnsatisfiedDependency constructor(
        public val identifier: String,
        public val jobTag: String?
    ) : JobException(
        message = ("Dependency " + identifier + " is unsatisfied at job " + jobTag)
    )

    public data class MissingExecutable constructor(
        public val jobTag: String?
    ) : JobException(
        message = ("Executable is missing at job " + jobTag)
    )
}
