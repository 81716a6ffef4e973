package com.welneza.heroescrash;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Custom permission name scoped to this application's package.
         */
        public static final String C2D_MESSAGE="com.welneza.heroescrash.permission.C2D_MESSAGE";
    }
}
