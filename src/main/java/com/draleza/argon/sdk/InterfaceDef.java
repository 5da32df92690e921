/*
 * Holds a fixed debug flag set to false and a class-name list naming one entry, UCInterface.
 */
package com.draleza.argon.sdk;

public final class InterfaceDef {
    public static final boolean IsDebug = false;

    public static final String[] InterfaceClassList = {
            "com.draleza.argon.sdk.uc.UCInterface",
    };
}
