// Stand-in for the virtual engine's saved location (not available): one place the cloned apps may be made to see.
package com.app.lib.model.hook.entity;

/**
 * A saved location, kept by the engine's account store.
 */
public class HookConfig {
    public String title;
    public String subtitle;
    public double latitude;
    public double longitude;
    public boolean enabled;
    public String address;
    public String remark;
}
