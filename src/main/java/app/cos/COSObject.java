/*
 * Pairs a held COS object with its object and generation numbers, which alone appear in toString.
 */
package app.cos;

/**
 * This represents a dereferenced object.
 *
 */
public class COSObject extends COSBase {

    public COSBase object;
    public long objectNumber;
    public int generation;

    @Override
    public String toString()
    {
        return "COSObject{" + Long.toString(objectNumber) + ", " + Integer.toString(generation) + "}";
    }
}
