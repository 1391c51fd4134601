package app.cos;

/**
 * A PDF name object, such as /Length. Two names with the same text are equal.
 */
public final class COSName extends COSBase
{
    public static final COSName LENGTH = new COSName("Length", true);

    public final String name;

    public COSName(String name, boolean staticValue)
    {
        this.name = name;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof COSName && name.equals(((COSName) o).name);
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }
}
