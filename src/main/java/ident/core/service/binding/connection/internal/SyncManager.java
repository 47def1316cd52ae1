package ident.core.service.binding.connection.internal;

public class SyncManager {
    public static boolean keyOne;

    public static boolean keyTwo;
}
