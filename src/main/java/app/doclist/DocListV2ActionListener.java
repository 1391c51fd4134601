/*
 * Handles the action popup on the V2 list screen: position 0 imports documents, 1 opens image
 * selection, 2 selects all and enters edit mode, and any other position is ignored.
 */
package app.doclist;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import app.permission.PermissionHelper;
import app.camera.Permissions;
import app.ui.popup.PositionedListDialog;

import pub.devrel.easypermissions.EasyPermissions;

public class DocListV2ActionListener implements PositionedListDialog.OnItemSelectedListener {
    public final DocListV2Activity activity;

    public DocListV2ActionListener(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        switch (position) {
            case 0:
                // Without write storage permission, a request with code 13 is made from the shared
                // PubBaseMainActivity.activity, and the import screen is not opened in this call.
                if (!EasyPermissions.hasPermissions(activity, Permissions.writeStoragePermission)) {
                    PermissionHelper.requestStorageFileWithCode(PubBaseMainActivity.activity, 13);
                } else {
                    Intent intent = new Intent(activity, PdfSelectInterfaceActivity.class);
                    intent.putExtra("app_type", 0);
                    intent.putExtra("title", activity.getString(R.string.camera_import_doc));
                    activity.startActivity(intent);
                }
                break;
            case 1:
                activity.openImageSelect();
                break;
            case 2:
                // allSelected is set to true before toggleSelectAll runs, and edit mode is turned
                // on before updateSelectionBar.
                activity.allSelected = true;
                activity.toggleSelectAll();
                activity.setEditMode(true);
                activity.updateSelectionBar();
                break;
            default:
                break;
        }
    }
}
