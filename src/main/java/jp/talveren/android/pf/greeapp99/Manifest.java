/*
 * Exposes one custom permission name as a string constant for code to reference.
 */
package jp.talveren.android.pf.greeapp99;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="jp.talveren.android.pf.greeapp99.permission.C2D_MESSAGE";
    }
}
