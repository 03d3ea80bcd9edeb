/*
 * Plain config holder with public name, path and id fields; no behavior.
 */
package com.sdk.ks.sdktools.configs;

public class ClassConfigs {
    public String name;
    public String path;
    public int id;
}
