package app.cos;

/**
 * This is the base of all objects in the COS model.
 *
 */
public abstract class COSBase
{
}
