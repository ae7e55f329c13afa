package com.zaldenia;

/**
 * Holds the custom permission name as a compile-time string constant.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.exampleapp.permission.C2D_MESSAGE";
    }
}
