/* Stand-in for Fabric's Kit (crash-report SDK, not available here): a part that Fabric.with starts. */
package io.fabric.sdk.android;

public abstract class Kit {
}
