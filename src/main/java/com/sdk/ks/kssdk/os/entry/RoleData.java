package com.sdk.ks.kssdk.os.entry;

/**
 * The game role of the session.
 */
public class RoleData {
}
