/*
 * Static pair of a support flag and a shared identifier getter.
 */
package oaid.provider;

public class OaidProviderHolder {
    public static boolean supported;
    public static OaidGetter provider;
}
