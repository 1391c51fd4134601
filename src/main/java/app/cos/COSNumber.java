package app.cos;

/**
 * This class represents a number in a PDF document.
 *
 */
public abstract class COSNumber extends COSBase
{
    // makes sure the shared integer constants are initialized with this class
    static
    {
        // The locals are unused; only reading the fields forces COSInteger's initialization.
        COSInteger zero = COSInteger.ZERO;
        COSInteger one = COSInteger.ONE;
    }

}
