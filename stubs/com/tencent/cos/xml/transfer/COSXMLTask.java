// Stands in for Tencent COS's COSXMLTask: a transfer that runs on a worker thread and reports its
// outcome to the listener, whether that is set before or after the transfer ends.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLTask {
    private CosXmlResultListener listener;
    private CosXmlResult result;
    private CosXmlClientException error;
    private boolean done;
    private final CosXmlRequest request;

    COSXMLTask(CosXmlService service, String bucket, CosXmlService.Work work) {
        request = new CosXmlRequest(bucket);
        service.async(request, work, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                finish(result, null);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                    com.tencent.cos.xml.exception.CosXmlServiceException serviceException) {
                finish(null, clientException);
            }
        });
    }

    private void finish(CosXmlResult result, CosXmlClientException error) {
        CosXmlResultListener target;
        synchronized (this) {
            this.result = result;
            this.error = error;
            done = true;
            target = listener;
        }
        report(target);
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        boolean finished;
        synchronized (this) {
            this.listener = listener;
            finished = done;
        }
        if (finished) {
            report(listener);
        }
    }

    private void report(CosXmlResultListener target) {
        if (target == null) {
            return;
        }
        if (error != null) {
            target.onFail(request, error, null);
        } else {
            target.onSuccess(request, result);
        }
    }
}
