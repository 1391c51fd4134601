package service;

/**
 * One service listed by a ServiceSource.
 */
public class ServiceEntry {
}
