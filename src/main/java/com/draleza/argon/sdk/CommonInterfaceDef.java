package com.draleza.argon.sdk;

public final class CommonInterfaceDef {
    /**
     * Fully qualified names of the plugins every app loads, before those of InterfaceDef. None yet.
     */
    public static final String[] InterfaceClassList = {
    };
}
