// Stands in for Tencent COS's TransferConfig (multipart settings; the local store needs none).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
