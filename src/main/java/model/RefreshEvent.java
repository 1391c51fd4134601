package model;

/**
 * Posted after documents were moved to the recycle bin; MainActivity then offers the bin.
 */
public class RefreshEvent {
}
