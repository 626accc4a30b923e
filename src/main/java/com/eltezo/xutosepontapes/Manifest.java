/*
 * Exposes the app's C2D_MESSAGE permission name as a constant for code.
 */
package com.eltezo.xutosepontapes;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.eltezo.xutosepontapes.permission.C2D_MESSAGE";
    }
}
