/*
 * Holds two static flags, shared across the process and false until something sets them.
 */
package ident.core.service.binding.connection.internal;

public class IdServiceState {
    public static boolean checked;

    public static boolean installed;
}
