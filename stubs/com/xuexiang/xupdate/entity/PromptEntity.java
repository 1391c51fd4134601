// Stands in for XUpdate's PromptEntity (how the update prompt behaves).
package com.xuexiang.xupdate.entity;

public class PromptEntity {
    private boolean supportBackgroundUpdate;

    public PromptEntity setSupportBackgroundUpdate(boolean support) {
        supportBackgroundUpdate = support;
        return this;
    }
}
