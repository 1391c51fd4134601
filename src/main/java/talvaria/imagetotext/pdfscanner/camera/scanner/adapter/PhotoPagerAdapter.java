/*
 * Pages through image paths in a ViewPager, building every page from scratch in instantiateItem.
 * Each page holds a zoomable PhotoView that Glide loads from a file or http URI. Below it are text
 * lines for the path, the file size with pixel dimensions, and a date taken from EXIF or the
 * file's modification time. The page object is the view itself: isViewFromObject compares it by
 * identity and destroyItem removes it. Since getItemPosition always returns POSITION_NONE,
 * notifyDataSetChanged rebuilds every page after paths changes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import gesture.OnViewTapListener;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jiujin.shijuan.cuoti.R;
import com.zxy.tiny.core.Oooo000_2;
import com.zxy.tiny.core.Oooo0_2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用photoview实现的，可以放大缩小
 */
public class PhotoPagerAdapter extends PagerAdapter {

    public Context context;
    public PhotoPagerListener listener;
    /**
     * The constructor replaces this empty default with the caller's list, which it keeps without
     * copying.
     */
    public List<String> paths = new ArrayList<>();
    public LayoutInflater inflater;

    public PhotoPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.f1, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.ve);
        TextView tvSize = (TextView)view.findViewById(R.id.acj);
        TextView tvPath = (TextView) view.findViewById(R.id.abv);
        TextView tvDate = (TextView) view.findViewById(R.id.aar);

        String path = paths.get(position);
        // Paths that begin with "http" are parsed as URIs; anything else is treated as a local
        // file path.
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        tvPath.setText("路径: " + path);


        File sizeFile = Oooo0_2.OooO0O0(path);
        // The length is -1 when Oooo000_2.OooO0o returns false for the file. The size part of the
        // text is then left empty.
        long length = Oooo000_2.OooO0o(sizeFile) ? sizeFile.length() : -1L;
        String size = "大小：" + (length == -1L ? "" : Oooo0_2.OooO00o(length));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the bounds are decoded. For remote or unreadable paths the dimensions print as "-1
        // x -1".
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        tvSize.setText(size+" "+w+" x "+h);

        String date ="";
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // The EXIF original date is shown as stored. If it is absent, or the file cannot be
            // opened, the last-modified time is formatted as "yyyy-MM-dd HH:mm:ss" in the default
            // time zone. A missing file reports 0, so the epoch time is shown.
            String dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if(dateTime == null){
                File file = new File(path);
                if(file.exists()){
                    System.out.println("File Exist.");
                }
                long modified = file.lastModified();
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(modified);
            }else{
                date = dateTime;
            }
        } catch (IOException e) {
            e.printStackTrace();
            File file = new File(path);
            if(file.exists()){
                System.out.println("File Exist.");
            }
            long modified = file.lastModified();
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(modified);
        }finally {
            // The finally block sets the date text on both the EXIF path and the IOException path.
            tvDate.setText(date);
        }

        //通过Glide加载图片。
        RequestOptions options1 = new RequestOptions();
        Glide.with(context).load(uri).apply(options1).into(photoView);
        photoView.setOnViewTapListener(new OnViewTapListener() {});
        // The page must be in the container before it is returned, because the pager matches it
        // back through isViewFromObject.
        container.addView(view);
        return view;
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface PhotoPagerListener {
    }

}
