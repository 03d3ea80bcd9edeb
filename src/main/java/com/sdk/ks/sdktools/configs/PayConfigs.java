/*
 * Plain config holder with name, path, id and two string lists, inappID and subsID.
 */
package com.sdk.ks.sdktools.configs;

import java.util.List;

public class PayConfigs {
    public List<String> inappID;
    public List<String> subsID;
    public String name;
    public String path;
    public int id;
}
