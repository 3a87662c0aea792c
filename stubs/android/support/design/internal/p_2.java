// Stand-in for the app's string-hiding helper, which is not part of this code. It hides nothing
// and decodes nothing: it hands back its argument unchanged.
package android.support.design.internal;

public class p_2 {
    public static String a(String str) {
        return str;
    }
}
