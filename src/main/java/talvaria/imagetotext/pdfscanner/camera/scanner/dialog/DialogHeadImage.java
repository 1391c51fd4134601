/*
 * Full-screen notice dialog with a title, message text and an action button. title, content and
 * layoutRes are read in onCreate, so they must be set before the first show, though setContent
 * also updates a dialog that is already built. The close button dismisses the dialog. The action
 * button, when shareListener is set, looks for one hard-coded package among installed apps and
 * launches that package's launcher activity in a new task if found. It then dismisses either way.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import app.camera.SkinUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity.ShareListener;

import com.jiujin.shijuan.cuoti.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class DialogHeadImage extends AlertDialog implements View.OnClickListener{

    public Context context = null;

    public TextView titleView, contentView;
    public ImageView avatarView;
    public Button actionButton;

    public String title = null;
    public String content = null;
    public OnShareListener shareListener = null;
    /**
     * The layout is inflated in onCreate, so changing this afterwards has no effect on a built
     * dialog.
     */
    public int layoutRes = R.layout.dk;

    public interface OnShareListener {
    }

    public DialogHeadImage(@NonNull Context context) {
        super(context, com.yalantis.ucrop.R.style.Dialog_Fullscreen);
        this.context = context;
    }

    /**
     * Null or empty input is ignored and the previous text stays; otherwise each literal backslash
     * followed by n becomes a real line break.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.content = content.replace("\\n", "\n");
            if (contentView != null) {
                contentView.setText(this.content);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.er) {
            dismiss();
        } else if (v.getId() == R.id.hh) {
            //已安装微信时打开微信
            if (shareListener != null) {
                // shareListener must be a MyActivity.ShareListener. The launch uses the activity
                // itself or its mActivity, depending on showBackButton.
                MyActivity activity = ((ShareListener) shareListener).this$0;
                Activity launcher = activity;
                if (!activity.showBackButton) {
                    launcher = activity.mActivity;
                }
                // Scans the full installed-package list for an exact package-name match and stops
                // at the first hit.
                boolean installed = false;
                final PackageManager packageManager = launcher.getPackageManager();
                List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
                if (pinfo != null) {
                    for (int i = 0; i < pinfo.size(); i++) {
                        String pn = pinfo.get(i).packageName;
                        if (pn.equals("com.tencent.mm")) {
                            installed = true;
                            break;
                        }
                    }

                }
                if (installed) {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK starts the other app in its own task rather than on top of this
                    // one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(comp);
                    launcher.startActivity(intent);
                }
            }
            // Dismisses whether or not a listener was set or the package was found.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinUtils.inflateSkinView(context, layoutRes, null));
        // titleView comes from a library resource id while the other views use the app's ids, so
        // layoutRes must contain both.
        titleView = (TextView)findViewById(com.yalantis.ucrop.R.id.text_title);
        contentView = (TextView)findViewById(R.id.a8l);
        avatarView = (ImageView)findViewById(R.id.rn);
        actionButton = (Button)findViewById(R.id.hh);

        // Fields set before onCreate are applied only here; a null title or content leaves the
        // layout's own text.
        if (title != null) {
            titleView.setText(title);
        }

        if (content != null) {
            contentView.setText(content);
        }

        if (!TextUtils.isEmpty(null)) {
            if (actionButton != null) {
                actionButton.setText(null);
            }
        }

        if (!TextUtils.isEmpty(null) && avatarView != null) {
            RequestCreator requestCreator = Picasso.get().load((String) null);
            requestCreator.placeholder(com.yalantis.ucrop.R.drawable.gongzhonghao_head);
            requestCreator.into(avatarView, null);
        }

        findViewById(R.id.er).setOnClickListener(this);
        findViewById(R.id.hh).setOnClickListener(this);
    }
}
