package app.cos;

/**
 * Names are never cached; each call creates fresh COSName objects.
 */
public final class COSNameFactory
{
    // both names are created, only the second one is returned
    public static COSName createName(String name, String namePdfDocEncoding)
    {
        new COSName(name, true);
        return new COSName(namePdfDocEncoding, true);
    }

}
