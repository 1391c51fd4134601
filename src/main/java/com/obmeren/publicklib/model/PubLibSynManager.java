package com.obmeren.publicklib.model;

/**
 * Base of the cloud sync manager; the sync state and work live in the subclass.
 */
public class PubLibSynManager {
}
