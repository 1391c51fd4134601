/*
 * Gathers the apps that can receive a share and shows them in a three-column dialog. onPreExecute
 * shows a loading dialog. doInBackground takes the MIME type as the first execute argument and
 * queries matching activities. It builds one explicit intent per target carrying either URIs or
 * text, and splits targets into those whose label is in the stored recent list and the rest. It
 * adds Bluetooth when that app is installed but not listed. onPostExecute closes the loading
 * dialog and shows the picker with recents first, or a toast when nothing matched.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils.share;

import app.ui.popup.LoadingDialog;

import app.camera.ToastUtils;
import app.camera.SkinUtils;

import historyList.RecentShareStore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.me.utils.R;

import java.util.ArrayList;
import java.util.List;

public class ShareTask extends AsyncTask{

    public LoadingDialog progressDialog ;
    public Activity activity ;
    public String subject ;
    public String text ;
    /**
     * Set only by the URI constructor; when null, the task shares subject and text.
     */
    public ArrayList<Uri> uris;
    /**
     * shareIntents, shareLabels and shareIcons run in parallel: the same index describes one
     * target that is not a recent.
     */
    public ArrayList<Intent> shareIntents = new ArrayList<>() ;
    public ArrayList<String> shareLabels = new ArrayList<>() ;
    public ArrayList<Drawable> shareIcons = new ArrayList<>() ;
    /**
     * Targets whose label is in recents, in the order the package manager returned them, not the
     * stored order.
     */
    public ArrayList<Intent> recentIntents = new ArrayList<>() ;
    public ArrayList<Drawable> recentIcons = new ArrayList<>() ;
    public ArrayList<String> recentLabels = new ArrayList<>() ;
    /**
     * Loaded in the constructor; doInBackground calls isEmpty and contains on it, so it must not
     * be null.
     */
    public List<String> recents ;
    /**
     * Number of targets matched to a stored recent label so far, in any order.
     */
    public int recentIndex = 0 ;

    /**
     * Kept so the cancel button and each target's click listener can close the picker.
     */
    public AlertDialog dialog = null ;

    public ShareTask(Activity activity , String subject , String text){
        this.activity = activity ;
        this.subject = subject ;
        this.text = text ;
        recents = RecentShareStore.getRecentShares(activity);
    }
    public ShareTask(Activity activity , ArrayList<Uri> uris){
        this.activity = activity ;
        this.uris = uris ;
        recents = RecentShareStore.getRecentShares(activity);
    }

    /**
     * A null uris list or exactly one URI gives ACTION_SEND. Any other size, including an empty
     * list, gives ACTION_SEND_MULTIPLE.
     */
    public final String getShareAction(){
        if(uris == null){
            return Intent.ACTION_SEND ;
        }else{
          return uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE ;
        }
    }

    public final void attachContent(Intent intent){
        try{
            // URIs win over text: one URI goes in as a single stream extra, several as a list.
            // Text is attached only when there are no URIs, and it forces the type to text/plain.
            if(uris != null && uris.size() > 0){
                if(uris.size() == 1){
                    intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                }else{
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
            }else if(!TextUtils.isEmpty(text)){
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                if(!TextUtils.isEmpty(subject)){
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void showShareDialog(Context context){
        View view = SkinUtils.inflateSkinView(context, R.layout.dialog_share_layout, null);
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }
        });
        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.recycleview);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recycleView.setLayoutManager(layoutManager);
        // With one or two recents, the last recent cell spans the rest of the row, so other
        // targets start a new row. One recent spans 3; with two, the second spans 2. This uses the
        // number of matched recent targets.
        final int recentCount = recentIntents.size();
        if(recentCount > 0){
            if(recentCount < 3){
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if(position == recentCount - 1){
                            return 4 - recentCount;
                        }
                        return 1 ;
                    }
                });
            }
        }
        // Other targets are appended after the recents in the same lists, so recent cells come
        // first. recentCount was taken before this step, so the span rule counts recents only.
        recentIntents.addAll(shareIntents) ;
        recentLabels.addAll(shareLabels);
        recentIcons.addAll(shareIcons);
        ShareAdapter adapter = new ShareAdapter(activity , recentIntents , recentLabels , recentIcons);
        recycleView.setAdapter(adapter);
        dialog = new AlertDialog.Builder(context , R.style.CustomAlertDialog)
                .setView(view)
                .setCancelable(true).create();
        dialog.show();
        // Handed to the adapter only after show, so a target tap dismisses this same dialog.
        adapter.dialog = dialog ;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // The first argument to execute is the MIME type.
        String type = (String) objects[0] ;
        // Resolves every activity that accepts this action and MIME type; each becomes one
        // explicit target below.
        Intent getIntent = new Intent().setAction(getShareAction()).setType(type);
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(getIntent, 0);
        boolean hasBluetooth = false ;
        if(!resolveInfos.isEmpty()){
            for(ResolveInfo resolveInfo : resolveInfos){
                String pkg = resolveInfo.activityInfo.packageName ;
                if(pkg.contains("android.bluetooth")){
                    hasBluetooth = true ;
                }
                Intent newIntent = new Intent(Intent.ACTION_SEND);
                newIntent.setComponent(new ComponentName(pkg , resolveInfo.activityInfo.name));
                newIntent.setAction(getShareAction());
                // setFlags replaces any flags with the read-URI grant so the receiving app can
                // open shared content URIs.
                newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                newIntent.setType(type);
                // For a text share, attachContent resets the type to text/plain, overriding the
                // type set just above.
                attachContent(newIntent);
                newIntent.setPackage(pkg) ;
                String label = resolveInfo.loadLabel(pm).toString() ;
                // Targets whose label contains this text are left out of the picker entirely.
                if(!TextUtils.isEmpty(label) && label.contains("朋友圈")){
                    continue;
                }
                // Packages containing com.tencent.mm, and com.tencent.mobileqq once more than two
                // other targets are gathered, are inserted near the front. The two matched labels
                // get index 0 or 1, and any other label gets 2. An index past the current list
                // size falls back to 0, so with one target gathered, index 1 or 2 both insert at
                // 0.
                if(pkg.contains("com.tencent.mm") || (pkg.contains("com.tencent.mobileqq") && shareLabels.size() > 2)){
                    int index = 2;
                    if("发送给朋友".equals(label)){
                        index = 0;
                    }else if("发送给好友".equals(label)){
                        index = 1;
                    }
                    // A label found in recents sends the target to the recent lists instead,
                    // skipping the ordering above.
                    if(recents.isEmpty() || !recents.contains(label)){
                        int position = index < shareIcons.size() ? index : 0 ;
                        shareIcons.add(position , resolveInfo.loadIcon(pm));
                        shareLabels.add(position , label);
                        shareIntents.add(position , newIntent);
                    }else{
                        recentIndex++ ;
                        recentIntents.add(newIntent);
                        recentIcons.add(resolveInfo.loadIcon(pm)) ;
                        recentLabels.add(label);
                    }
                }else{
                    if(recents.isEmpty() || !recents.contains(label)){
                        shareIcons.add(resolveInfo.loadIcon(pm));
                        shareLabels.add(resolveInfo.loadLabel(pm).toString());
                        shareIntents.add(newIntent);
                    }else{
                        recentIndex++ ;
                        recentIntents.add(newIntent);
                        recentIcons.add(resolveInfo.loadIcon(pm)) ;
                        recentLabels.add(label);
                    }
                }
            }
        }
        // When no listed target came from a Bluetooth package, the system Bluetooth app is probed.
        // If it is installed, it is added after the other targets with the app's own label and
        // icon, never as a recent.
        if(!hasBluetooth){
            boolean appExist = false ;
            try {
                pm.getPackageInfo("com.android.bluetooth", PackageManager.GET_ACTIVITIES);
                appExist = true ;
            } catch (PackageManager.NameNotFoundException e) {
                // bluetooth app not installed
            }
            if(appExist){
                Intent newIntent = new Intent(Intent.ACTION_SEND);
                newIntent.setComponent(new ComponentName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
                newIntent.setAction(getShareAction());
                newIntent.setType(type);
                attachContent(newIntent);
                newIntent.setPackage("com.android.bluetooth");
                shareIntents.add(newIntent);
                shareLabels.add(activity.getString(R.string.bluetooth));
                shareIcons.add(activity.getResources().getDrawable( R.drawable.ic_settings_bluetooth_black_24dp));
            }
        }
        // The result is unused; the outcome stays in the list fields read by onPostExecute.
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // The dismiss and the dialog step sit in separate try blocks, so a failure closing the
        // loading dialog does not stop the picker or toast.
        try{
            if(progressDialog != null){
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // Recent and other targets are both checked. The toast is shown only when there are
            // none.
            if(!shareIntents.isEmpty() || !recentIntents.isEmpty()){
                showShareDialog(activity);
            }else{
                ToastUtils.showShortToast(activity , R.string.not_find_application);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try{
            // Created on first use; showBusy is skipped when the dialog is already visible.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(activity);
            }
            if (progressDialog != null) {
                if(!progressDialog.isShowing()){
                    progressDialog.showBusy();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
