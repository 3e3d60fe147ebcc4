/*
 * Holds the app's custom permission name as a constant string.
 */
package com.telvefen;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.telvefen.permission.C2D_MESSAGE";
    }
}
