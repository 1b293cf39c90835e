/* Stand-in for Expo modules core (the Expo host, npm source only): only the members this project calls. */
package expo.modules.kotlin.records

/** A class the host fills from a JavaScript object passed to a function: one key for each [Field]. */
interface Record

/** A property of a [Record] that the host sets from the object's key of the same name. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Field
