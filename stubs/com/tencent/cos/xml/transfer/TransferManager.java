// Stands in for Tencent COS's TransferManager: uploads and downloads are file copies to and from
// the bucket folder of the CosXmlService.
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    public COSXMLUploadTask upload(final String bucket, final String cosPath, final String srcPath, String uploadId) {
        return new COSXMLUploadTask(service, bucket, new CosXmlService.Work() {
            @Override
            public CosXmlResult run() throws Exception {
                copy(new File(srcPath), service.objectFile(bucket, cosPath));
                return new COSXMLUploadTask.COSXMLUploadTaskResult();
            }
        });
    }

    public COSXMLDownloadTask download(Context context, final String bucket, final String cosPath,
            final String savePathDir, final String savedFileName) {
        return new COSXMLDownloadTask(service, bucket, new CosXmlService.Work() {
            @Override
            public CosXmlResult run() throws Exception {
                File object = service.objectFile(bucket, cosPath);
                if (!object.isFile()) {
                    throw new CosXmlClientException("no such key: " + cosPath);
                }
                copy(object, new File(savePathDir, savedFileName));
                return new COSXMLDownloadTask.COSXMLDownloadTaskResult();
            }
        });
    }

    /** Writes to a temporary file first, so a failed copy leaves no partial target. */
    private static void copy(File from, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(to.getPath() + ".part");
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        if (!tmp.renameTo(to)) {
            to.delete();
            if (!tmp.renameTo(to)) {
                tmp.delete();
                throw new IOException("cannot write " + to);
            }
        }
    }
}
