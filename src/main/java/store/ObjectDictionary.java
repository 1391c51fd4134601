package store;

import java.util.HashMap;

/**
 * A plain name-to-object table.
 */
public class ObjectDictionary extends HashMap<String, Object> {
}
