/*
 * Holds the app's custom permission name as a string constant.
 */
package com.belberio.defendempire;

public final class Manifest {
    public static final class permission {
        public static final String defendempire="getui.permission.GetuiService.com.belberio.defendempire";
    }
}
