/*
 * Guesses whether the app runs on an emulator and reports it as the string "true", "false" or
 * "unknown". A fixed Nox build signature answers "true" at once. Otherwise seven Build fields are
 * compared with known emulator values, and the score of matching fields is cached in a static so
 * later calls reuse it.
 */
package app.telemetry;

public abstract class EmulatorDetector {
    /**
     * -1 means not yet computed; once computed the score lies between 0 and 7 and is never
     * recomputed.
     */
    public static int emulatorScore = -1;

    public static String detectEmulator() {
        try {
            // The Nox check is not cached and runs on every call before the cached score is
            // consulted.
            if (isNoxEmulator()) {
                return "true";
            }
            if (emulatorScore < 0) {
                int score = 0;
                String product = android.os.Build.PRODUCT;
                // Each of the seven field groups adds at most one point. The product group sets
                // the score to 1 because it is checked first.
                if (product.equals("sdk") || product.equals("google_sdk") || product.equals("sdk_google_phone_x86") || product.equals("sdk_x86") || product.equals("vbox86p") || product.equals("remix_x86_64") || product.equals("gce_x86_phone")) {
                    score = 1;
                }
                String manufacturer = android.os.Build.MANUFACTURER;
                if (manufacturer.equals("unknown") || manufacturer.equals("Genymotion")) {
                    score++;
                }
                String brand = android.os.Build.BRAND;
                if (brand.equals("generic") || brand.equals("generic_x86") || brand.equals("Jide")) {
                    score++;
                }
                String device = android.os.Build.DEVICE;
                if (device.equals("generic") || device.equals("generic_x86") || device.equals("vbox86p") || device.equals("gce_x86") || device.equals("remix_x86_64")) {
                    score++;
                }
                String model = android.os.Build.MODEL;
                if (model.equals("sdk") || model.equals("google_sdk") || model.equals("Android SDK built for x86") || model.equals("GCE x86 phone")) {
                    score++;
                }
                String hardware = android.os.Build.HARDWARE;
                if (hardware.equals("goldfish") || hardware.equals("vbox86") || hardware.equals("gce_x86") || hardware.equals("remix_x86_64")) {
                    score++;
                }
                String fingerprint = android.os.Build.FINGERPRINT;
                if (fingerprint.contains("generic/sdk/generic") || fingerprint.contains("generic_x86/sdk_x86/generic_x86") || fingerprint.contains("generic/google_sdk/generic") || fingerprint.contains("Android/sdk_google_phone_x86/generic_x86") || fingerprint.contains("generic/vbox86p/vbox86p") || fingerprint.contains("generic/gce_x86_phone/gce_x86") || fingerprint.contains("Jide/remix_x86_64/remix_x86_64:6.0.1")) {
                    score++;
                }
                emulatorScore = score;
            }
            // Needs at least 5 of 7 matches. For example, product "sdk", brand "generic", device
            // "generic", model "sdk" and hardware "goldfish" score 5 and give "true". Any
            // exception, such as a null Build field, gives "unknown".
            return emulatorScore > 4 ? "true" : "false";
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static boolean isNoxEmulator() {
        try {
            // All five fields must match at once; any exception gives false.
            return android.os.Build.VERSION.RELEASE.equals("4.4.2") && android.os.Build.BRAND.equalsIgnoreCase("xiaomi") && android.os.Build.MANUFACTURER.equalsIgnoreCase("Lenovo") && android.os.Build.BOOTLOADER.equalsIgnoreCase("Nox") && android.os.Build.SERIAL.equalsIgnoreCase("Nox");
        } catch (Exception e) {
            return false;
        }
    }
}
