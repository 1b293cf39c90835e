package app.telemetry

import android.content.Context
import kotlinx.coroutines.coroutineScope

/**
 * The app-active event, sent to its own path (EventApiClient.sendAppActive). Its payload is the
 * device's description, one field writer a key (each skips a key the site's configuration
 * switches off).
 */
class AppActiveCollector : BaseEvent(EventType.APP_ACTIVE), ConfigFeature {
    override suspend fun collectPayload(context: Context) = coroutineScope {
        val json = properties
        PlatformInfoCollector(this@AppActiveCollector, json).invoke()
        OsVersionAppender(this@AppActiveCollector, json).append()
        OsBuildEnricher(this@AppActiveCollector, json).enrich()
        VendorNameCollector(this@AppActiveCollector, json).collect()
        DeviceNameCollector(this@AppActiveCollector, json, context).collect()
        SdkVersionUpdater(this@AppActiveCollector, json)()
        CpuCountCollector(this@AppActiveCollector, json).collect()
        SimulatorFlagCollector(this@AppActiveCollector, json).collect()
        collectDisplaySize(context, json)
        DisplayResolutionCollector(context, this@AppActiveCollector, json)(this)
        RealDisplayResolutionCollector(context, this@AppActiveCollector, json).invoke()
        SecondaryDisplaysCollector(this@AppActiveCollector, json, context).collect()
        UiModeEnricher(this@AppActiveCollector, context, json).enrich()
        AppLocaleCollector(context, this@AppActiveCollector, json)(this)
        UserFormatLocalTimeCollector(this@AppActiveCollector, json).collect()
        // Read before InstallationIdCollector stores the installation's id.
        IsFirstRunCoroutine(context, this@AppActiveCollector, json)()
        InstallationIdCollector(context, this@AppActiveCollector, json)(this)
        DeviceAppUidCollector(context, this@AppActiveCollector, json)(this)
        DeviceUidsCollector(context, json).collect()
        AppInfoCollector(context, this@AppActiveCollector, json).collect()
        ApplicationsInfoCollector(context, json)(this)
        AccountsInfoCollector(context, this@AppActiveCollector, json).collect()
        UsersInfoCoroutine(context, this@AppActiveCollector, json)()
        DefaultBrowserCollector(this@AppActiveCollector, json).collect()
        WvPkgEnricher(this@AppActiveCollector, json).enrich()
        ManufacturerFeaturesCollector(context, this@AppActiveCollector, json).collect()
        SystemFeaturesCollector(context, json).collect()
        SystemPropsCollector(json).collect()
        DriInfoCollector(json).collect()
        collectDeviceBootCount(context, json)
        DeviceBootInfoCollector(this@AppActiveCollector, json).invoke()
        collectIsLocked(context, json)
        SystemCapacityCollector(this@AppActiveCollector, json).invoke()
        collectTotalSystemCapacity(json)
    }
}
