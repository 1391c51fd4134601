package app.ui.popup;

import app.camera.PreferenceUtils;
import app.camera.SkinUtils;
import app.vip.VipConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen sheet of actions for one document described by a JSON object. The header shows its
 * thumbnail, title, count, date, type, tags and lock state.
 */
public class FileActionDialog extends AlertDialog {


    public ListView listView;
    public OnActionSelectedListener listener = null;

    public Context context;
    public String[] items;
    public JSONObject data;
    public interface OnActionSelectedListener{
        public void onActionSelected(int position);

    }


    /**
     * Only "path" is read here, to choose the label of item 2. If "path" is missing, the
     * JSONException is printed, lock stays false and the row reads as lock.
     */
    public FileActionDialog(Context context, JSONObject json) {
        super(context, R.style.Dialog_Fullscreen);
        this.context=context;
        this.data=json;
        boolean lock=false;
        try {
            String path=json.getString("path");
            String pwd=PreferenceUtils.getPassword(this.context,path);
            // A non-empty stored password means the document is locked, so the row offers unlock.
            lock=!pwd.equals("");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener gets an index into this array: 0 share, 2 lock/unlock, 8 remove. Reordering
        // or inserting rows changes what each index means to callers.
        items=new String[]{
                context.getString(R.string.image_list_share),
                context.getString(R.string.text_save_photo),
                context.getString(lock?R.string.str_unlock:R.string.text_lock),
                context.getString(R.string.text_add_tag),
                context.getString(R.string.text_print),
                context.getString(R.string.text_rename),
                context.getString(R.string.text_move),
                context.getString(R.string.text_copy),
                context.getString(R.string.btn_remove),
        };
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinUtils.inflateSkinView(context, com.jiujin.shijuan.cuoti.R.layout.c5,null));
        setCanceledOnTouchOutside(true);

        listView=(ListView) findViewById(com.jiujin.shijuan.cuoti.R.id.x4);


        ActionAdapter adapter=new ActionAdapter();
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(listener!=null){
                    // getItemId returns the position, so the id is the row index into items.
                    listener.onActionSelected((int) l);
                }
                // The dialog closes after any tap, whether or not a listener is set.
                dismiss();

            }
        });


        // A missing key stops the header setup at that point. Views filled before it keep their
        // values.
        try {
            JSONObject json=data;

            View view=findViewById(com.jiujin.shijuan.cuoti.R.id.l5);
            SkinUtils.applySkin(this.getContext(),view);

            String pathImg=json.getString("img");
            // If a sibling file with the "_edit" suffix exists, it is shown instead of the
            // original image.
            if(new File(pathImg+"_edit").exists()){
                pathImg=pathImg+"_edit";
            }

            ((ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.l4)).setImageBitmap(FileUtils2.decodeSampledBitmap(pathImg,400));
            ((TextView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.l9)).setText(json.getString("title"));
            ((TextView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.l0)).setText(json.getString("count"));
            ((TextView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.l1)).setText(json.getString("date"));
            ((TextView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.l_)).setText(json.getString("type_string"));
            view.findViewById(com.jiujin.shijuan.cuoti.R.id.h6).setVisibility(View.GONE);
            view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo).setVisibility(View.GONE);
            // Tags are joined with single spaces and no leading space, e.g. ["a","b"] gives "a b".
            String tags="";
            for(int i=0;i<json.getJSONArray("tag").length();i++){
                tags=tags+(tags.equals("")?"":" ")+json.getJSONArray("tag").getString(i);
            }
            // An empty tag list hides both the tag label and the tag text.
            view.findViewById(com.jiujin.shijuan.cuoti.R.id.l3).setVisibility(tags.equals("")?View.GONE:View.VISIBLE);
            view.findViewById(com.jiujin.shijuan.cuoti.R.id.l7).setVisibility(tags.equals("")?View.GONE:View.VISIBLE);
            ((TextView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.l7)).setText(tags);

            String pwd=PreferenceUtils.getPassword(getContext(),json.getString("path"));
            // The lock indicator is shown only when a password is stored for this path.
            view.findViewById(com.jiujin.shijuan.cuoti.R.id.qm).setVisibility(pwd.equals("")?View.GONE:View.VISIBLE);
            view.findViewById(com.jiujin.shijuan.cuoti.R.id.l2).setVisibility(View.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Any touch on the root that the list does not take closes the dialog. Returning true
        // consumes the touch.
        RelativeLayout parent=(RelativeLayout)findViewById(R.id.parent);
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });

    }



    public class ActionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(view==null){
                view=SkinUtils.inflateSkinView(context,com.jiujin.shijuan.cuoti.R.layout.cy,null);
            }
            ((TextView)view.findViewById(R.id.text_title)).setText(items[i]);
            // The badge appears only on the row whose text equals the save-photo string, and only
            // when saveAlbumVip is set.
            view.findViewById(com.jiujin.shijuan.cuoti.R.id.rg).setVisibility((items[i].equals(context.getString(R.string.text_save_photo)) && VipConfig.saveAlbumVip)?View.VISIBLE:View.GONE);
            return view;
        }
    }

    @Override
    public void show(){
        // Size is set after super.show(), so it applies to the window as shown: full width, and
        // height is the screen minus 30dp.
        super.show();
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = PubDevice.width(getContext());
        attributes.height = PubDevice.height(getContext())- PubDevice.dip2px(getContext(),30);
        getWindow().setAttributes(attributes);
    }
}
