package app.doclist;

import base.BaseStub;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/**
 * The activity argument is ignored. BaseStub's no-argument constructor is called implicitly.
 */
public class DocListV2BaseStub extends BaseStub {
    public DocListV2BaseStub(DocListV2Activity activity) {

    }
}
