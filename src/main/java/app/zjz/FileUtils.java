/*
 * Static helpers that build paths under PubDevice's jsonData folders, make time-based ids and
 * write bitmaps as JPEG.
 */
package app.zjz;

import app.permission.IntLogger;

import android.graphics.Bitmap;

import com.obmeren.publicklib.model.PubDevice;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class FileUtils {
    public static String getDataPath(String dataName) {
        String dateRootPath = PubDevice.getPath("jsonData/data");
        // An empty name returns the folder path itself; a null name throws NullPointerException on
        // equals.
        if (!dataName.equals("")) {
            dateRootPath += "/" + dataName;
        }
        return dateRootPath;
    }
    public static String getImagePath(String imageName) {
        String dateRootPath = PubDevice.getPath("jsonData/image");
        if (!imageName.equals("")) {
            dateRootPath += "/" + imageName;
        }
        return dateRootPath;
    }
    public static String createUniqueId(){
        // The id is epoch seconds followed by four random digits. For example, seconds 1000 with
        // digits 3, 0, 7, 1 give "10003071". Two calls in the same second can yield the same id.
        String string = System.currentTimeMillis() /1000+"";
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            string += random.nextInt(10);
        }
        return string;
    }


    public static void saveBitmap(Bitmap bitmap, String path, int quality) {
        IntLogger.logWithNumber("writeBitmap...",quality);
        // A null bitmap writes nothing and creates no file.
        if(bitmap == null){
            return;
        }
        File file = new File(path);
        // try-with-resources closes the stream even if compress throws. Open and write failures
        // are only printed.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            //清除过程中部分没用掉的字节
            bos.flush();
            //关闭资源
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
}
