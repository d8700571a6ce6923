/*
 * Holds the app's cloud-to-device messaging permission name as a constant.
 */
package com.cyvidex.vision20;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE="com.cyvidex.eyecaremtown.permission.C2D_MESSAGE"; 
    } 
}
