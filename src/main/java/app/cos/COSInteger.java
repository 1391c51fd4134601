package app.cos;

/**
 * This class represents an integer number in a PDF document.
 *
 */
public final class COSInteger extends COSNumber {
    /*
     * Cached instances for the values from -100 to 256
     */
    public static final COSInteger[] CACHE = new COSInteger[357];

    /**
     * The integer constant zero.
     */
    public static final COSInteger ZERO = valueOf(0);

    /**
     * The integer constant one.
     */
    public static final COSInteger ONE = valueOf(1);

    private final long value;

    static
    {
        valueOf(2);
        valueOf(3);
    }

    /**
     * Constructor for implementation.
     * 
     * @see COSInteger#valueOf(long)
     * @param aValue integer value
     */
    public COSInteger(long aValue)
    {
        value = aValue;
    }

    /**
     * static constructor.
     * 
     * @param aValue for the COSInteger
     * @return COSInteger for the aValue
     */
    public static COSInteger valueOf(long aValue)
    {
        // CACHE is declared before ZERO and ONE because static fields initialize in textual order
        // and these valueOf calls need the array.
        if (-100L <= aValue && aValue <= 256L)
        {
            // Offset 100 maps -100 to slot 0 and 256 to slot 356, matching the 357 slots.
            int index = (int) aValue + 100;
            if (CACHE[index] == null)
            {
                CACHE[index] = new COSInteger(aValue);
            }
            return CACHE[index];
        }
        // Values outside the range get a new object on every call.
        return new COSInteger(aValue);
    }


    @Override
    public boolean equals(Object o)
    {
        return o instanceof COSInteger && ((COSInteger) o).value == this.value;
    }

    @Override
    public int hashCode()
    {
        // Folds the high 32 bits into the low 32, as Long.hashCode does.
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString()
    {
        return "COSInt{" + value + "}";
    }
}
