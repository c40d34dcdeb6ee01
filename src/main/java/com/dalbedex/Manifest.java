package com.dalbedex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dalbedex.permission.C2D_MESSAGE";
    }
}
