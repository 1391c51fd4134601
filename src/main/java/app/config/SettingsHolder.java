/*
 * Creates one shared instance whose loader field is a new CallCounter.
 */
package app.config;

/**
 * 设置持有类
 */
public class SettingsHolder {
    public static SettingsHolder INSTANCE = new SettingsHolder();

    public NoticeListener loader;

    public SettingsHolder() {
        loader = new CallCounter();
    }
}
