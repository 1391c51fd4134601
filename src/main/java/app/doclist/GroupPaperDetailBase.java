package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;

import base.BaseType;

/**
 * Takes the detail activity but keeps no reference to it.
 */
public class GroupPaperDetailBase extends BaseType {
    public GroupPaperDetailBase(GroupPaperDetailActivity activity) {
    }
}
