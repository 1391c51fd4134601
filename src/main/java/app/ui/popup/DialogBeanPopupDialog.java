package app.ui.popup;

import app.camera.SkinUtils;
import app.doclist.RecycleItemCallback;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.DialogBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.bumptech.glide.Glide;
import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Positioned popup for a recycle-list item, with the same placement as PositionedListDialog. Row 0
 * restores the item and row 1 deletes it.
 */
public class DialogBeanPopupDialog extends AlertDialog{
    public ListView listView;
    public OnBeanSelectedListener listener = null;

    public Context context;
    public List<DialogBean> beans;
    public int anchorX;
    public int anchorY;

    /**
     * Declares nothing. Clicks cast the listener to RecycleItemCallback, so any other
     * implementation throws ClassCastException.
     */
    public interface OnBeanSelectedListener{
    }


    /**
     * 构造函数
     * @param context
     * @param beans 显示的列表项
     * @param x 窗口出现的x坐标
     * @param y 窗口出现的y坐标
     */
    public DialogBeanPopupDialog(Context context, List<DialogBean> beans, int selectedIndex, int x, int y) {
        super(context, R.style.Dialog_Fullscreen_Transparent);
        this.context=context;
        this.beans=beans;
        anchorX=x;
        anchorY=y;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinUtils.inflateSkinView(context, com.jiujin.shijuan.cuoti.R.layout.ca, null));
        setCanceledOnTouchOutside(true);

        listView = (ListView) findViewById(com.jiujin.shijuan.cuoti.R.id.x4);
        BeanAdapter adapter = new BeanAdapter();
        listView.setAdapter(adapter);

        // 设置列表项点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    int value = (int) l;
                    RecycleItemCallback itemCallback = (RecycleItemCallback) listener;
                    RecycleListActivity activity = itemCallback.activity;
                    // The restore below reads activity.currentPath, which is set here from the
                    // callback's path.
                    activity.currentPath=itemCallback.path;
                    //恢复
                    if(value==0){
                        if(!activity.checkVipAccess()){

                        }else{
                            // The record file is copied into the document path named by its last
                            // path segment.
                            String dir=FileUtils2.getDataJsonPath(FileUtils2.getLastPathSegment(activity.currentPath));
                            String pathYml=activity.currentPath;
                            if(!FileUtils2.copyFile(pathYml,dir)){
                                dismiss();
                                return;
                            }

                            //图片恢复
                            String jsonString=FileUtils2.readFileText(pathYml);

                            try {
                                JSONObject jsonObject=new JSONObject(jsonString);
                                if(jsonObject.has("img")){
                                    JSONArray array=jsonObject.getJSONArray("img");
                                    // Each image moves from the recycle path to the image path,
                                    // together with its "_edit" variant. Each move is a copy
                                    // followed, once the copy succeeds, by deleting the source.
                                    for (int j=0;j<array.length();j++){
                                        String file=array.getString(j);
                                        String pathImage=FileUtils2.getRecycleImagePath(file);
                                        String pathImageEdit=FileUtils2.getRecycleImagePath(file+"_edit");

                                        String pathImageNew=FileUtils2.getImagePath(file);
                                        String pathImageEditNew=FileUtils2.getImagePath(file+"_edit");

                                        File fImagePath=new File(pathImage);
                                        File fImageEditPath=new File(pathImageEdit);
                                        // Files missing from the recycle area are skipped without
                                        // error.
                                        if(fImagePath.exists() && FileUtils2.copyFile(pathImage,pathImageNew)){
                                            FileUtils2.deleteFile(pathImage);
                                            fImagePath.delete();
                                        }


                                        if(fImageEditPath.exists() && FileUtils2.copyFile(pathImageEdit,pathImageEditNew)){
                                            FileUtils2.deleteFile(pathImageEdit);
                                            fImageEditPath.delete();
                                        }
                                    }
                                }

                                //类型为4时恢复text中的文件
                                if(jsonObject.has("text") && jsonObject.optInt("type")==4){
                                    // "text" maps each image to its spreadsheet file name, "" where none was made.
                                    JSONObject text=jsonObject.getJSONObject("text");
                                    Iterator<String> keys=text.keys();
                                    while (keys.hasNext()){
                                        String file=text.getString(keys.next());
                                        String pathImage=FileUtils2.getRecycleImagePath(file);
                                        String pathImageNew=FileUtils2.getImagePath(file);

                                        File fImagePath=new File(pathImage);
                                        if(fImagePath.isFile() && FileUtils2.copyFile(pathImage,pathImageNew)){
                                            FileUtils2.deleteFile(pathImage);
                                            fImagePath.delete();
                                        }

                                    }
                                }

                                //pdf恢复
                                if(jsonObject.has("pdf")){
                                    String pdf=jsonObject.getString("pdf");
                                    String pathPdf=FileUtils2.getRecycleImagePath(pdf);
                                    String pathPdfNew=FileUtils2.getImagePath(pdf);

                                    File fPdf=new File(pathPdf);
                                    if(fPdf.exists() && FileUtils2.copyFile(pathPdf,pathPdfNew)){
                                        FileUtils2.deleteFile(pathPdf);
                                        fPdf.delete();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                                return;
                            }

                            //删除原文件
                            File file=new File(pathYml);
                            if(file.exists()){
                                file.delete();
                            }

                            // The list is reloaded so the restored item drops out of it.
                            activity.loadRecycleList();
                        }
                    }

                    //删除
                    if(value==1){
                        activity.confirmDelete();
                    }
                }
                // The dialog closes after any tap, including a refused restore.
                dismiss();
            }
        });

        // 获取内容容器并创建初始布局参数
        final LinearLayout container = (LinearLayout) findViewById(com.jiujin.shijuan.cuoti.R.id.tx);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // 设置触摸事件，点击对话框外区域关闭对话框
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.parent);
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });
    }



    @Override
    public void show() {
        super.show();

        // 设置窗口尺寸为屏幕大小
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = PubDevice.width(context);
        attributes.height = PubDevice.height(context);
        getWindow().setAttributes(attributes);

        // 延迟计算位置，确保布局已完成
        final LinearLayout container = (LinearLayout) findViewById(com.jiujin.shijuan.cuoti.R.id.tx);
        container.setVisibility(View.INVISIBLE); // 初始不可见

        container.post(new Runnable() {
            @Override
            public void run() {
                // 获取对话框实际高度和宽度
                int dialogHeight = container.getHeight();
                int dialogWidth = container.getWidth();

                // 获取屏幕尺寸
                int screenWidth = PubDevice.width(getContext());
                int screenHeight = PubDevice.height(getContext());

                // 计算最终位置
                int finalX = anchorX;
                int finalY;
                int maxHeight;

                // 检查垂直方向空间
                if (anchorY + dialogHeight > screenHeight) {
                    // 下方空间不足，放在上方
                    maxHeight = anchorY - PubDevice.dip2px(context,20);
                    finalY = anchorY - Math.min(maxHeight, dialogHeight) - PubDevice.dip2px(context,20);
                } else {
                    // 下方空间足够
                    maxHeight = screenHeight - anchorY - PubDevice.dip2px(context,20);
                    finalY = anchorY - PubDevice.dip2px(context,20);
                }

                // 检查水平方向空间
                if (anchorX + dialogWidth > screenWidth) {
                    // 右侧空间不足，向左偏移
                    finalX = anchorX - dialogWidth;
                }

                // 更新布局参数
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                params.height = Math.min(maxHeight, dialogHeight);
                params.leftMargin = finalX;
                params.topMargin = finalY;
                container.setLayoutParams(params);

                // 设置为可见
                container.setVisibility(View.VISIBLE);
            }
        });
    }


    public class BeanAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int i) {
            return beans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(view==null){
                view=SkinUtils.inflateSkinView(context,com.jiujin.shijuan.cuoti.R.layout.fk,null);
            }
            DialogBean bean=beans.get(i);
            ((TextView)view.findViewById(com.jiujin.shijuan.cuoti.R.id.a8t)).setText(bean.title);
            ImageView imageView=(ImageView)view.findViewById(com.jiujin.shijuan.cuoti.R.id.tv);
            // A res of 0 means no icon. INVISIBLE keeps the space so titles stay aligned.
            imageView.setVisibility(bean.res!=0?View.VISIBLE:View.INVISIBLE);
            Glide.with(context).load(Integer.valueOf(bean.res)).into(imageView);
            return view;
        }
    }
}
