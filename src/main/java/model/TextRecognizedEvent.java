package model;

/**
 * Posted when recognised text has been saved and its result screen opened.
 */
public class TextRecognizedEvent {
}
