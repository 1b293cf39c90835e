/*
 * Reads device and app facts from Android system services and settings, for the SDK's device
 * snapshots. Most lookups that can fail run inside runCatching or behind a safe call. Their
 * failures surface as null, a fallback or an empty JSONArray rather than as exceptions. List-like
 * facts come back as JSONArrays of small JSONObjects, ready to add to a payload.
 */
package app.device.id

import android.accounts.AccountManager
import android.app.KeyguardManager
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.StatFs
import android.os.UserManager
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Display
import android.view.InputDevice
import android.view.WindowManager
import android.webkit.WebView
import org.json.JSONArray
import org.json.JSONObject

/**
 * Facts about the device the SDK runs on.
 */
object DeviceInfo {
    /**
     * The API level the device runs, not the one the app targets.
     */
    @JvmStatic
    fun getSdkVersion(): Int = Build.VERSION.SDK_INT

    /** PackageManager.PERMISSION_GRANTED (0) when the app holds [permission]; denied without a context. */
    @JvmStatic
    fun checkPermission(context: Context?, permission: String): Int =
        context?.checkPermission(permission, Process.myPid(), Process.myUid()) ?: -1

    // Readers that need a service give null (or an empty list) when it is missing or refuses.

    fun osVersion(): String = Build.VERSION.RELEASE

    /**
     * The !! turns a missing WindowManager into a NullPointerException, which the runCatching in
     * both metric readers turns into null.
     */
    private fun defaultDisplay(context: Context) = context.getSystemService(WindowManager::class.java)!!.defaultDisplay

    /** The app's part of the default display: its size in pixels and its dots per inch. */
    fun getDisplayMetrics(context: Context): DisplayMetrics? = runCatching { DisplayMetrics().also { defaultDisplay(context).getMetrics(it) } }.getOrNull()

    /** The whole default display, system bars included. */
    fun displayMetrics(context: Context): DisplayMetrics? = runCatching { DisplayMetrics().also { defaultDisplay(context).getRealMetrics(it) } }.getOrNull()

    /**
     * Lists every display except the default one; if a read fails midway, the entries added before
     * it stay in the array.
     */
    fun getSecondaryDisplays(context: Context): JSONArray = JSONArray().apply {
        runCatching {
            context.getSystemService(DisplayManager::class.java)!!.displays.filter { it.displayId != Display.DEFAULT_DISPLAY }
                .forEach { put(JSONObject().put("id", it.displayId).put("name", it.name)) }
        }
    }

    /**
     * Prefers the device name from global settings; when that read throws or gives null, falls
     * back to Build.MODEL.
     */
    fun getDeviceName(context: Context): String =
        runCatching { Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME) }.getOrNull() ?: Build.MODEL

    /**
     * The first locale of the app's configuration as a BCP 47 tag, such as en-US.
     */
    fun getAppLocale(context: Context): String = context.resources.configuration.locales[0].toLanguageTag()

    fun isDeviceLocked(context: Context): Boolean? = context.getSystemService(KeyguardManager::class.java)?.isDeviceLocked

    /** Whether the system declares features beyond Android's own ("android.*"). */
    fun manufacturerFeatures(context: Context): Boolean =
        context.packageManager.systemAvailableFeatures.orEmpty().any { it.name != null && !it.name.startsWith("android.") }

    /**
     * One of the Configuration.UI_MODE_TYPE_* values, such as normal, television or car; null
     * without a UiModeManager.
     */
    fun uiMode(context: Context): Int? = context.getSystemService(UiModeManager::class.java)?.currentModeType

    fun webViewPackage(): String? = runCatching { WebView.getCurrentWebViewPackage()?.packageName }.getOrNull()

    /** The package that opens web links, when the user chose one. */
    fun defaultBrowser(): String? = AppForegroundTracker.application?.packageManager
        ?.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), PackageManager.MATCH_DEFAULT_ONLY)
        ?.activityInfo?.packageName

    /**
     * Bytes available to the app on the file system holding path; StatFs throws for a path it
     * cannot read, and nothing here catches it.
     */
    fun freeSpace(path: String): Long = StatFs(path).availableBytes

    fun getTotalCapacity(path: String): Long = StatFs(path).totalBytes

    /** The types of the accounts on the device, not their names. */
    fun collectAccounts(context: Context): JSONArray =
        JSONArray(runCatching { AccountManager.get(context).accounts.map { it.type }.distinct() }.getOrDefault(emptyList()))

    /** How many users' profiles the app's user has (itself, work profiles...). */
    fun usersInfo(context: Context): Int? = runCatching { context.getSystemService(UserManager::class.java)!!.userProfiles.size }.getOrNull()

    /**
     * A missing SensorManager gives an empty array; each entry holds the sensor's name, vendor and
     * numeric type.
     */
    @JvmStatic
    fun getSensors(context: Context): JSONArray = JSONArray().apply {
        context.getSystemService(SensorManager::class.java)?.getSensorList(Sensor.TYPE_ALL)?.forEach {
            put(JSONObject().put("name", it.name).put("vendor", it.vendor).put("type", it.type))
        }
    }

    /**
     * A camera whose characteristics lack LENS_FACING gets no facing key, because org.json's put
     * with a null value removes the key.
     */
    @JvmStatic
    fun getCameraInfo(context: Context): JSONArray = JSONArray().apply {
        runCatching {
            val cameras = context.getSystemService(CameraManager::class.java)!!
            cameras.cameraIdList.forEach {
                put(JSONObject().put("id", it).put("facing", cameras.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING)))
            }
        }
    }

    /**
     * mapNotNull drops ids whose device is gone by the time getDevice runs; sources is the
     * device's InputDevice source bitmask.
     */
    @JvmStatic
    fun getInputDevices(context: Context): JSONArray = JSONArray().apply {
        InputDevice.getDeviceIds().toList().mapNotNull { InputDevice.getDevice(it) }.forEach { put(JSONObject().put("name", it.name).put("sources", it.sources)) }
    }
}
