/* Stand-in for Expo modules core (the Expo host, npm source only): only the members this project calls. */
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
    /** Set by the host before [definition] runs. */
    lateinit var appContext: AppContext

    abstract fun definition(): ModuleDefinitionData
}
