/*
 * Holds one mutable static integer resource id with no other members.
 */
package app.telemetry;

public abstract class ResourceIds {
    public static int resourceId = 2131886326;
}
