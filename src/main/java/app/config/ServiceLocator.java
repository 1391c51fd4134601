/*
 * Holds one shared instance whose OaidFetcher, built with 8, is returned by getBuffer whatever
 * class is passed.
 */
package app.config;

import java.util.Objects;

import oaid.fetch.OaidFetcher;

/**
 * 服务定位器
 */
public class ServiceLocator {
    public static ServiceLocator INSTANCE = new ServiceLocator();

    public OaidFetcher buffer;

    public ServiceLocator() {
        buffer = new OaidFetcher(8);
    }

    public static OaidFetcher getBuffer(Class<?> clazz) {
        return Objects.requireNonNull(INSTANCE.buffer);
    }
}
