/*
 * Shows a picture fetched by URL and caches it on disk under the upper-case hex MD5 of the URL.
 * setImage decodes a cached file at once on the calling thread. Otherwise it starts one background
 * download, which centre-crops to viewWidth by viewHeight when both are set, writes a PNG to the
 * cache path and messages reloadHandler. The handler decodes the file for whatever cachePath holds
 * at that moment, then clears loading. setImageBitmap reports each non-null bitmap to the
 * listener.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("AppCompatCustomView")
public class NetImageView extends ImageView {
    /**
     * Used as the zero x or y offset when cropping.
     */
    public static final int DEFAULT_VALUE = 0;
    public String cachePath=null;
    public String imageUrl=null;
    /**
     * -1 means unset; cropping happens only if both are set when the download finishes.
     */
    public int viewWidth=-1,viewHeight=-1;
    /**
     * True while a download runs. During that time a new uncached URL starts nothing, though
     * imageUrl and cachePath already point at it.
     */
    public boolean loading=false;
    public NetImageViewListener listener=null;
    public interface NetImageViewListener{
        public void onImageLoaded();
        public void onImageFailed();
    }
    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context) {
        super(context);
    }

    public void setImage(final String url){
        // A null or empty URL leaves the view unchanged.
        if(url==null) return;
        if(url.equals("")) return;
        String path=PubDevice.getPath("image_cache")+"/";
        MessageDigest digest=null;
        try{
            digest=MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(url.getBytes("UTF-8"));
        }
        catch (NoSuchAlgorithmException e1) {}
        catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        byte[] bs=digest.digest();
        StringBuffer hexString=new StringBuffer();
        for(int i=0;i<bs.length;i++){
            // Pads single-digit bytes with a zero so each byte gives two hex digits; e.g. 0x0A
            // gives "0a", later "0A", and the 16 MD5 bytes make 32 characters.
            if(Integer.toHexString(0xFF&bs[i]).length()==1)
            {
                hexString.append("0");
                hexString.append(Integer.toHexString(0xFF&bs[i]));
            }
            else
            {
                hexString.append(Integer.toHexString(0xFF&bs[i]));
            }
        }

        final String cachePath=path+hexString.toString().toUpperCase();
        if(this.imageUrl!=null && this.imageUrl.equals(url)){}
        this.cachePath=cachePath;
        this.imageUrl=url;
        File file=new File(cachePath);
        if(file.exists()){
            Bitmap bit=null;
            try {
                // BitmapFactory returns null for a file it cannot decode, and setImageBitmap then
                // ignores it.
                bit = BitmapFactory.decodeFile(cachePath);
                this.setImageBitmap(bit);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        else{
            if(this.loading) return;
            this.loading=true;
            // Captures url, cachePath and file from this call, so it writes the file for the URL
            // that started it.
            Thread th=new Thread(){
                @Override
                public void run() {
                    Bitmap bmp=null;
                    HttpGet httpRequest=null;
                    httpRequest=new HttpGet(url);
                    HttpClient httpclient=new DefaultHttpClient();
                    try {
                        HttpResponse response=httpclient.execute(httpRequest);
                        HttpEntity entity=response.getEntity();
                        BufferedHttpEntity bufHttpEntity=new BufferedHttpEntity(entity);
                        InputStream is=bufHttpEntity.getContent();
                        bmp=BitmapFactory.decodeStream(is);
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        httpclient.getConnectionManager().shutdown();
                    }

                    // Crops the longer side, centred, to the view's ratio. E.g. for a 200x100
                    // view, a 1000x400 bitmap gives newWidth 800, cut from x 100. A 400x400 bitmap
                    // instead gives newHeight 200, cut from y 100.
                    if(bmp!=null && viewWidth!=-1 && viewHeight!=-1) {
                        float sX = viewWidth;
                        float sY = viewHeight;
                        float r = sX / sY;
                        int newWidth = (int) (bmp.getHeight() * r);
                        if (bmp.getWidth() > newWidth) {
                            bmp = Bitmap.createBitmap(bmp, bmp.getWidth() / 2 - newWidth / 2, DEFAULT_VALUE, newWidth, bmp.getHeight());
                        } else {
                            r = (float) viewHeight / viewWidth;
                            int newHeight = (int) (bmp.getWidth() * r);
                            if (bmp.getHeight() > newHeight) {
                                bmp = Bitmap.createBitmap(bmp, DEFAULT_VALUE, bmp.getHeight() / 2 - newHeight / 2, bmp.getWidth(), newHeight);
                            }
                        }
                    }
                    try {
                        if(bmp!=null) file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FileOutputStream fos=null;
                    try {
                        if(bmp!=null) fos=new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try{
                        // PNG is lossless, so the quality value of 100 has no effect.
                        bmp.compress(Bitmap.CompressFormat.PNG,100,fos);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        System.out.println(cachePath);
                    }
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }catch (Exception e){}

                    // The bitmap is freed after saving because display goes through the cache file
                    // again.
                    if(bmp!=null) bmp.recycle();
                    // The handler shows the file for the URL the view wants now. A stale download
                    // still fills the cache and clears loading.
                    reloadHandler.sendEmptyMessage(0);
                }
            };
            th.start();
        }
    }

    /**
     * Built without an explicit Looper, so it runs on the thread that created the view, which lets
     * the download thread hand control back to it.
     */
    public Handler reloadHandler=new Handler(){
        @Override
        public void handleMessage(android.os.Message msg){
            File f=new File(cachePath);
            if(f.exists()){
                    try {
                        setImageBitmap(BitmapFactory.decodeFile(cachePath));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
            }
            loading=false;
        }
    };

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored without telling the listener.
        if(bitmap==null){
            return;
        }
        else if(bitmap.getWidth()==0 || bitmap.getHeight()==0){
            // An empty bitmap counts as a failure and is not shown.
            if(listener!=null) listener.onImageFailed();
            return;
        }
        else{
            // The listener hears of success before the bitmap is installed.
            if(listener!=null) listener.onImageLoaded();
        }
        super.setImageBitmap(bitmap);
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }
    public void setNetImageViewListner(NetImageViewListener listener){
        this.listener=listener;
    }
}
