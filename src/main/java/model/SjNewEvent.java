package model;

/**
 * Event type of the exam-paper editor's "new paper" subscriber.
 */
public class SjNewEvent {
}
