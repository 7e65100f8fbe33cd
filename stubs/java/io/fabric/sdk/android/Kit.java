// Stand-in for Fabric (a crash-report service, not rebuilt): a kit handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
