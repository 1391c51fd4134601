// Stands in for Tencent COS's CosXmlService: a bucket is a local folder, the system property
// cos.bucket.dir if set, else files/cos/<bucket> under the app's files dir. Calls need credentials.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.bucket.GetBucketRequest;
import com.tencent.cos.xml.model.bucket.GetBucketResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.model.object.DeleteObjectResult;
import com.tencent.cos.xml.model.tag.ListBucket;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CosXmlService {
    private final File filesDir;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.filesDir = context.getApplicationContext().getFilesDir();
        this.credentialProvider = credentialProvider;
    }

    /** The folder standing for the bucket. */
    public File bucketDir(String bucket) {
        String dir = System.getProperty("cos.bucket.dir");
        return dir != null ? new File(dir) : new File(new File(filesDir, "cos"), bucket);
    }

    /** The file holding an object; keys may not leave the bucket folder. */
    public File objectFile(String bucket, String key) throws CosXmlClientException {
        File root = bucketDir(bucket);
        File file = new File(root, key);
        try {
            if (key.isEmpty() || !file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                throw new CosXmlClientException("invalid object key: " + key);
            }
        } catch (java.io.IOException e) {
            throw new CosXmlClientException(e.getMessage());
        }
        return file;
    }

    /** Throws unless the provider hands out credentials, as signing a request would. */
    public void checkCredentials() throws CosXmlClientException {
        try {
            if (credentialProvider == null || credentialProvider.getCredentials() == null) {
                throw new CosXmlClientException("no credentials");
            }
        } catch (Exception e) {
            throw e instanceof CosXmlClientException ? (CosXmlClientException) e
                    : new CosXmlClientException("credentials error: " + e.getMessage());
        }
    }

    public interface Work {
        CosXmlResult run() throws Exception;
    }

    /** Runs work on a worker thread and reports to the listener there. */
    public void async(final CosXmlRequest request, final Work work, final CosXmlResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CosXmlResult result;
                try {
                    checkCredentials();
                    result = work.run();
                } catch (Exception e) {
                    listener.onFail(request, e instanceof CosXmlClientException ? (CosXmlClientException) e
                            : new CosXmlClientException(String.valueOf(e.getMessage())), null);
                    return;
                }
                listener.onSuccess(request, result);
            }
        }, "cos-stub").start();
    }

    public void getBucketAsync(final GetBucketRequest request, CosXmlResultListener listener) {
        async(request, new Work() {
            @Override
            public CosXmlResult run() {
                List<ListBucket.Contents> found = new ArrayList<>();
                collect(bucketDir(request.bucket), "", request.prefix, found);
                Collections.sort(found, (a, b) -> a.key.compareTo(b.key));
                GetBucketResult result = new GetBucketResult();
                result.listBucket = new ListBucket();
                // A page holds at most maxKeys keys after the marker, as on the real store.
                int from = 0;
                while (request.marker != null && from < found.size() && found.get(from).key.compareTo(request.marker) <= 0) {
                    from++;
                }
                int to = (int) Math.min(found.size(), from + request.maxKeys);
                result.listBucket.contentsList = new ArrayList<>(found.subList(from, to));
                result.listBucket.isTruncated = to < found.size();
                result.listBucket.nextMarker = to > from ? found.get(to - 1).key : null;
                return result;
            }
        }, listener);
    }

    private static void collect(File dir, String path, String prefix, List<ListBucket.Contents> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String key = path + file.getName();
            if (file.isDirectory()) {
                collect(file, key + "/", prefix, out);
            } else if (prefix == null || key.startsWith(prefix)) {
                ListBucket.Contents contents = new ListBucket.Contents();
                contents.key = key;
                contents.size = file.length();
                out.add(contents);
            }
        }
    }

    public void deleteObjectAsync(final DeleteObjectRequest request, CosXmlResultListener listener) {
        async(request, new Work() {
            @Override
            public CosXmlResult run() throws Exception {
                File file = objectFile(request.bucket, request.cosPath);
                // Deleting a missing object succeeds, as on the real store.
                if (file.exists() && !file.delete()) {
                    throw new CosXmlClientException("cannot delete " + request.cosPath);
                }
                return new DeleteObjectResult();
            }
        }, listener);
    }
}
