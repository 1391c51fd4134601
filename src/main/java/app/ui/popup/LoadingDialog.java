package app.ui.popup;

import app.camera.SkinUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.me.utils.R;

/**
 * Full-screen busy indicator that cannot be dismissed by touching outside it.
 */
public class LoadingDialog extends AlertDialog {
    public Context context;

    public String pendingText;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context=context;
    }


    public TextView statusView;



    /**
     * Before onCreate, statusView is null, so the text is kept in pendingText and applied once the
     * view exists.
     */
    public void showBusy(){
        try {
            if(statusView!=null){
                statusView.setText(context.getResources().getString(R.string.str_busy));
            }else {
                pendingText=context.getResources().getString(R.string.str_busy);
            }
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinUtils.inflateSkinView(getContext(), R.layout.alert_loading, null));
        setCanceledOnTouchOutside(false);

        statusView=(TextView)findViewById(R.id.tv_status);

        if(pendingText!=null){
            statusView.setText(pendingText);
        }
    }


    @Override
    public void show(){
        // Exceptions from showing are printed rather than thrown, so callers carry on either way.
        try {
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
