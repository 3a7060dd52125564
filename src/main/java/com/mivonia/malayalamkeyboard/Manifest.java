/*
 * Holds one permission-name string constant, nested as Manifest.permission.C2D_MESSAGE.
 */
package com.mivonia.malayalamkeyboard;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.mivonia.malayalamkeyboard.permission.C2D_MESSAGE";
    }
}
