/*
 * Permission name constants held in a nested permission class, including a C2D_MESSAGE permission.
 */
package com.welrodor.tpgr;

public final class Manifest {
    public static final class permission {
        public static final String tpgr=          "com.welrodor.tpgr";
        public static final String C2D_MESSAGE=   "com.welrodor.tpgr.permission.C2D_MESSAGE";
    }
}
