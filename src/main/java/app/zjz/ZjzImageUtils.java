/*
 * Builds default photo specifications from embedded JSON, maps background color codes to
 * resources, draws a photo onto a solid or gradient background, and saves the result to shared
 * media storage with 300 DPI written into the JPEG or PNG header. renderPhotoWithBackground draws
 * the image and passes it to saveBitmapToGallery, which picks writeJpegWithDpi or writePngWithDpi
 * by format. Each of those two writers closes the stream it is given. loadSearchHistory reads a
 * JSON list back from shared preferences. saveCertificatePhoto copies an image into app storage
 * and then writes a small JSON record that refers to the copy by its unique id.
 */
package app.zjz;

import app.camera.Base64Codec;
import app.camera.FileOpenUtils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;

import com.google.gson.Gson;
import com.module.zjz.R;
import com.module.zjz.bean.ZjzItemBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;

import com.google.gson.reflect.TypeToken;

import logging.Logs;

import app.vip.VipConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZjzImageUtils {

    /**
     * 保存到相册 返回路径
     */
    public static String saveBitmapToGallery(Context context, String fileName, Bitmap image, String formatX) {
        // The MediaStore row is inserted first and the encoded image is then streamed into it. The
        // method returns an empty string when the insert gives no URI, when no stream opens, or
        // when anything throws.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            // From Android Q on, the file is placed by RELATIVE_PATH under DCIM. Older versions
            // instead get an absolute DATA path under the public Pictures folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
            } else {
                String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + fileName;
                values.put(MediaStore.Images.Media.DATA, storePath);
            }
            // Only the exact string "JPEG" selects JPEG. Any other value, null included, gives PNG
            // here and on the encoder choice below.
            values.put(MediaStore.MediaColumns.MIME_TYPE, "JPEG".equals(formatX) ? "image/JPEG" : "image/PNG");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (null != uri) {
                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                if (null != outputStream) {
                    Bitmap.CompressFormat compressFormat = "JPEG".equals(formatX) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
                    if (compressFormat == Bitmap.CompressFormat.JPEG) {
                        // Both writers close outputStream themselves, so it is not closed here.
                        writeJpegWithDpi(outputStream, image, 300);
                    } else {
                        writePngWithDpi(image, outputStream, 300);
                    }
                    // getPath returns the path part of the content URI, not a filesystem path.
                    String str = uri.getPath();
                    return str;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Empty or null input gives null. decodeByteArray also yields null when the decoded bytes are
     * not an image it can read.
     */
    public static Bitmap decodeBase64Bitmap(String src) {
        Bitmap photo = null;
        if (TextUtils.isEmpty(src)) return null;
        byte[] imageBytes = Base64Codec.decode(src);
        photo = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, null);
        return photo;
    }


    public static ZjzItemBean defaultPassportItem(){
        Gson gson = new Gson();
        ZjzItemBean bean = null;
        // The branch chooses between two fixed specs. The pixel sizes follow from print
        // millimetres at 300 DPI: 35 mm / 25.4 × 300 ≈ 413 px, and 45 mm gives ≈ 531 px.
        if(VipConfig.isGooglePlay()){
            String path = "{\n" +
                    "\t\t\t\t\t\"p_id\": 252,\n" +
                    "\t\t\t\t\t\"p_name\": \"passport\",\n" +
                    "\t\t\t\t\t\"p_print\": \"35x45\",\n" +
                    "\t\t\t\t\t\"p_pix\": \"413x531\",\n" +
                    "\t\t\t\t\t\"p_resolution\": 300,\n" +
                    "\t\t\t\t\t\"p_colors\": \"2\",\n" +
                    "\t\t\t\t\t\"p_size_min\": 0,\n" +
                    "\t\t\t\t\t\"p_size_max\": 0,\n" +
                    "\t\t\t\t\t\"p_format\": \"JPEG\",\n" +
                    "\t\t\t\t\t\"p_info\": \"Head width is 21mm-24mm, head height is 28mm-33mm, glasses, accessories, etc. cannot be worn, and dark clothes must be worn (white clothes or light-colored clothes close to white are not allowed)\",\n" +
                    "\t\t\t\t\t\"p_colors_name\": \"Blue\",\n" +
                    "\t\t\t\t\t\"p_colors_value\": \"#00bff3\",\n" +
                    "\t\t\t\t\t\"p_categoryid\": 6\n" +
                    "\t\t\t\t}";
            bean = gson.fromJson(path, ZjzItemBean.class);
        } else {
            String path = "{\n" +
                    "\t\t\t\t\t\"p_id\": 3,\n" +
                    "\t\t\t\t\t\"p_name\": \"二寸\",\n" +
                    "\t\t\t\t\t\"p_print\": \"35x49\",\n" +
                    "\t\t\t\t\t\"p_pix\": \"413x579\",\n" +
                    "\t\t\t\t\t\"p_resolution\": 300,\n" +
                    "\t\t\t\t\t\"p_colors\": \"1,2,3,4,5,6\",\n" +
                    "\t\t\t\t\t\"p_size_min\": 0,\n" +
                    "\t\t\t\t\t\"p_size_max\": 0,\n" +
                    "\t\t\t\t\t\"p_format\": \"JPEG\",\n" +
                    "\t\t\t\t\t\"p_info\": \"免冠，照片可见两耳轮廓和相当于男士喉结处的地方\",\n" +
                    "\t\t\t\t\t\"p_colors_name\": \"白色,蓝色,红色,蓝白,深蓝,灰白\",\n" +
                    "\t\t\t\t\t\"p_colors_value\": \"#ffffff,#00bff3,#ff0000,#00bff3|#ffffff,#6298ba,#656a7d|#ffffff\",\n" +
                    "\t\t\t\t\t\"p_categoryid\": 1\n" +
                    "\t\t\t\t}";
            bean = gson.fromJson(path, ZjzItemBean.class);
        }
        return bean;
    }

    /**
     * Maps the codes used in p_colors to resource ids. Codes 4 and 6 return drawables rather than
     * colors, and any other code, null included, returns 0.
     */
    public static int getColorIdByCode(String colorCode){
        if("1".equals(colorCode)){
            return R.color.zjz_white;
        }
        if("2".equals(colorCode)){
            return R.color.zjz_blue;
        }
        if("3".equals(colorCode)){
            return R.color.zjz_red;
        }
        if("4".equals(colorCode)){
            return R.drawable.zjz_color_bg_graient_a_rec;
        }
        if("5".equals(colorCode)){
            return R.color.zjz_blue_dark;
        }
        if("6".equals(colorCode)){
            return R.drawable.zjz_color_bg_graient_b_rec;
        }
        return 0;
    }

    public static ZjzItemBean defaultVisaItem(){
        Gson gson = new Gson();
        ZjzItemBean bean = null;
        if(VipConfig.isGooglePlay()){
            String path = "{\n" +
                    "\t\t\t\t\t\"p_id\": 248,\n" +
                    "\t\t\t\t\t\"p_name\": \"US Visa\",\n" +
                    "\t\t\t\t\t\"p_print\": \"51x51\",\n" +
                    "\t\t\t\t\t\"p_pix\": \"602x602\",\n" +
                    "\t\t\t\t\t\"p_resolution\": 300,\n" +
                    "\t\t\t\t\t\"p_colors\": \"2\",\n" +
                    "\t\t\t\t\t\"p_size_min\": 0,\n" +
                    "\t\t\t\t\t\"p_size_max\": 0,\n" +
                    "\t\t\t\t\t\"p_format\": \"JPEG\",\n" +
                    "\t\t\t\t\t\"p_info\": \"Do not wear glasses, 25-35mm from the top of the head (including hair) to the chin, 28-35mm from the bottom of the eyes, no hat on the front, no strabismus, and exposed ears are better\",\n" +
                    "\t\t\t\t\t\"p_colors_name\": \"Blue\",\n" +
                    "\t\t\t\t\t\"p_colors_value\": \"#00bff3\",\n" +
                    "\t\t\t\t\t\"p_categoryid\": 6\n" +
                    "\t\t\t\t}";
            bean = gson.fromJson(path, ZjzItemBean.class);
        } else {
            String path = "{\n" +
                    "\t\t\t\t\t\"p_id\": 6,\n" +
                    "\t\t\t\t\t\"p_name\": \"一寸\",\n" +
                    "\t\t\t\t\t\"p_print\": \"25x35\",\n" +
                    "\t\t\t\t\t\"p_pix\": \"295x413\",\n" +
                    "\t\t\t\t\t\"p_resolution\": 300,\n" +
                    "\t\t\t\t\t\"p_colors\": \"1,2,3,4,5,6\",\n" +
                    "\t\t\t\t\t\"p_size_min\": 0,\n" +
                    "\t\t\t\t\t\"p_size_max\": 0,\n" +
                    "\t\t\t\t\t\"p_format\": \"JPEG\",\n" +
                    "\t\t\t\t\t\"p_info\": \"免冠，照片可见两耳轮廓和相当于男士喉结处的地方\",\n" +
                    "\t\t\t\t\t\"p_colors_name\": \"白色,蓝色,红色,蓝白,深蓝,灰白\",\n" +
                    "\t\t\t\t\t\"p_colors_value\": \"#ffffff,#00bff3,#ff0000,#00bff3|#ffffff,#6298ba,#656a7d|#ffffff\",\n" +
                    "\t\t\t\t\t\"p_categoryid\": 1\n" +
                    "\t\t\t\t}";
            bean = gson.fromJson(path, ZjzItemBean.class);
        }
        return bean;
    }

    /**
     * Creates a printW × printH canvas, fills the background for the given code, draws the photo
     * over it, and saves the result through saveBitmapToGallery. It returns that method's path, or
     * an empty string if saving fails.
     */
    public static String renderPhotoWithBackground(Context context, Bitmap bitmap, ZjzItemBean definition, String color, int printW, int printH, String fromType) {
        Bitmap combained = Bitmap.createBitmap(printW, printH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combained);
        Paint paint = new Paint();
        // src covers the whole photo and dest the whole canvas, so the photo is stretched to
        // printW × printH whatever its aspect ratio.
        Rect src = new Rect(0,0, bitmap.getWidth(), bitmap.getHeight());
        Rect dest = new Rect(0,0, printW, printH);
        // This is a substring test, so any code containing "4" takes this branch, and it is
        // checked before "6".
        if(color.contains("4")){
            int ta = context.getResources().getColor(R.color.zjz_color4_1);
            int tb = 0xFFFFFFFF;
            int[] colors = {ta, tb};
            // The gradient runs vertically from the resource color at the top to opaque white at
            // the bottom, spanning exactly the canvas height.
            LinearGradient linearGradient = new LinearGradient(0,0,0,printH, colors, null, Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
            canvas.drawRect(dest, paint);
        } else if(color.contains("6")){
            int ta = context.getResources().getColor(R.color.zjz_color6_1);
            int tb = 0xFFFFFFFF;
            int[] colors = {ta, tb};
            LinearGradient linearGradient = new LinearGradient(0,0,0,printH, colors, null, Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
            canvas.drawRect(dest, paint);
        } else {
            // Codes 1, 2, 3 and 5 reach this branch and are filled with their solid color
            // resource.
            canvas.drawColor(context.getResources().getColor(getColorIdByCode(color)));
        }
        // The photo is drawn after the background, so the background shows only through the
        // photo's transparent pixels.
        canvas.drawBitmap(bitmap, src, dest, new Paint());
        // The file name is fromType, an underscore, the current milliseconds, a dot, and p_format;
        // for example "visa_1700000000000.JPEG".
        String path = saveBitmapToGallery(context, fromType + "_" + System.currentTimeMillis() + "." +definition.p_format , combained, definition.p_format);
        return path;
    }

    public static List<ZjzItemBean> loadSearchHistory(Context context){
        // When the key is absent, the empty default is passed on to Gson.
        String json = FileOpenUtils.getInstance(context).prefs.getString("_key_zjz_search", "");
        if(json != null){
            Gson gson = new Gson();
            List<ZjzItemBean> hots = gson.fromJson(json, new TypeToken<List<ZjzItemBean>>(){}.getType());
            return hots;
        }
        return null;
    }


    /**
     * Re-encodes the bitmap as PNG and copies it chunk by chunk to out. Any existing pHYs chunk is
     * dropped, and a new one is inserted just before the first IDAT chunk. The stream is closed on
     * success and on failure.
     */
    public static void writePngWithDpi(Bitmap bitmap, OutputStream out, double setDpi){
        try {
            Logs.debugObject("png set dpi start:" + setDpi);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            stream.close();

            byte[] chunkLen = new byte[4];
            // 偏移量
            int offset = 0;
            // 保存基本信息
            out.write(byteArray, 0, 8);
            // Copying stops after the 8-byte PNG signature; chunk parsing starts from offset 8.
            offset = 8;
            byte[] chunkType = new byte[4];
            // Each chunk is a 4-byte big-endian length, a 4-byte type, the data, and a 4-byte CRC.
            // The loop ends only when it reaches IDAT or an exception is thrown.
            while (true) {
                // 读取当前节点信息
                System.arraycopy(byteArray, offset, chunkLen, 0, 4);
                int len = (int)(
                        (chunkLen[0] & 0xff) << 24
                                | (chunkLen[1] & 0xff) << 16
                                | (chunkLen[2] & 0xff) << 8
                                | (chunkLen[3] & 0xff)
                );
                offset += 4;
                System.arraycopy(byteArray, offset, chunkType, 0, 4);
                offset += 4;
                String chunkName = new String(chunkType, "ISO_8859_1");
                // The old pHYs is neither written nor kept: offset moves past its data and its
                // CRC, so only the new chunk ends up in the output.
                if (chunkName.equals("pHYs")) {
                    // 跳过几个字节的校验段
                    offset += (4 + len);
                } else if (chunkName.equals("IDAT")) {
                    // 开始写入PNG DPI信息
                    double dotsPerMeter = setDpi / 0.0254;
                    // 更新 DPI信息
                    int ppu = (int)(dotsPerMeter + 0.5);

                    // 21 bytes: a 4-byte length, a 4-byte type, 9 data bytes (X, Y and the unit),
                    // and a 4-byte CRC.
                    byte[] tmpByte = new byte[21];
                    tmpByte[0] = 0;// 00 00 00 09 为数据区长度 9
                    tmpByte[1] = 0;
                    tmpByte[2] = 0;
                    tmpByte[3] = 9;
                    byte[] bytePhys = "pHYs".getBytes("ISO_8859_1");
                    int index = 4;
                    tmpByte[index++] = bytePhys[0];
                    tmpByte[index++] = bytePhys[1];
                    tmpByte[index++] = bytePhys[2];
                    tmpByte[index++] = bytePhys[3];// 0x70 0x48 0x59 0x73 为 "pHYs"
                    //以下宽度和高度数值表示分辨率，为每米的像素数
                    tmpByte[index++] = (byte)(ppu >> 24 & 0xff);
                    tmpByte[index++] = (byte)(ppu >> 16 & 0xff);
                    tmpByte[index++] = (byte)(ppu >> 8 & 0xff);
                    tmpByte[index++] = (byte)(ppu & 0xff);
                    tmpByte[index++] = (byte)(ppu >> 24 & 0xff);
                    tmpByte[index++] = (byte)(ppu >> 16 & 0xff);
                    tmpByte[index++] = (byte)(ppu >> 8 & 0xff);
                    tmpByte[index++] = (byte)(ppu & 0xff);
                    // Unit value 1 means the X and Y values are pixels per metre.
                    tmpByte[index++] = 1;
                    // 0x01 为长度单位
                    CRC32 crc = new CRC32();
                    // The CRC covers the type and data (13 bytes starting at index 4) but not the
                    // length field, as PNG requires.
                    crc.update(tmpByte, 4, 13);
                    int crcValue = (int)crc.getValue();
                    tmpByte[index++] = (byte)(crcValue >> 24 & 0xff);
                    tmpByte[index++] = (byte)(crcValue >> 16 & 0xff);
                    tmpByte[index++] = (byte)(crcValue >> 8 & 0xff);
                    tmpByte[index++] = (byte)(crcValue & 0xff);
                    out.write(tmpByte);// 写入pHYs头域
                    // The IDAT length and type already read are written again, followed by
                    // everything from the IDAT data to the end of the file, unchanged.
                    out.write(chunkLen);
                    out.write(chunkType);
                    out.write(byteArray, offset, byteArray.length - offset);
                    // out is closed here, so the caller must not write to it afterwards.
                    out.close();
                    Logs.debugObject("png set dpi finish:" + setDpi);
                    return;
                } else {
                    // Chunks other than pHYs and IDAT are copied unchanged, including their CRC
                    // (the 4 in 4 + len).
                    out.write(chunkLen);
                    out.write(chunkType);
                    out.write(byteArray, offset, (4 + len));
                    offset = offset + 4 + len;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            try {
                out.close();
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * 插入DPI
     */
    public static boolean writeJpegWithDpi(OutputStream out, Bitmap bitmap, int dpi) {
        // Compresses to JPEG at quality 100 and patches the density fields in place before
        // writing. It returns true after closing out, or false if anything throws.
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] jpg = stream.toByteArray();
            stream.close();

            //更改dpi:
            //单位索引13
            //X轴dpi索引14
            //Y轴dpi索引16
            int index = 13;
            Logs.debugObject("dpi:" + (int)jpg[index] + ", " + (int)jpg[index + 1] + "," + (int)jpg[index + 2] + ", " + (int)jpg[index + 3] + ", " + (int)jpg[index + 4]);
            // Unit 1 means the densities are dots per inch.
            jpg[index] = (byte) 1;
            index++;
            // For example, 300 splits into the high byte 0x01 and the low byte 0x2C, for both X
            // and Y.
            jpg[index] = (byte) (dpi >> 8);
            index++;
            jpg[index] = (byte) (dpi & 0xff);

            index++;
            jpg[index] = (byte) (dpi >> 8);
            index++;
            jpg[index] = (byte) (dpi & 0xff);
            Logs.debugObject("dpi:" + (int)jpg[13] + ", " + (int)jpg[14] + "," + (int)jpg[15] + ", " + (int)jpg[16] + ", " + (int)jpg[17]);
            out.write(jpg);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                out.close();
            } catch (Exception ignored) {
            }
            return false;
        }
    }

    /**
     * 保存证件照
     */
    public static void saveCertificatePhoto(Context context, String imagePath) {
        // Copies the source image to a temp file named by a new unique id, then writes a JSON
        // record into a dated file in the data folder. No record is written if the copy step fails
        // or returns early.
        String path = app.zjz.FileUtils.getDataPath("");
        File file = new File(path + "/" + "证件照");
        if (!file.exists()) {
            file.mkdirs();
        }

        // The record file name is a localized prefix followed by the current local date and time.
        String photoName = context.getString(R.string.image_new_file) + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String photoPath = file.getAbsolutePath() + "/" + photoName;

        String uniqueId = app.zjz.FileUtils.createUniqueId();
        String tempFile = app.zjz.FileUtils.getImagePath(uniqueId);
        try {

            // Content URIs are copied through the resolver helper; any other value is treated as a
            // filesystem path.
            if(imagePath.startsWith("content")) {
                FileUtils.copyContentUri(context, imagePath, tempFile);
            } else {
                //1。文件操作
                //1.5新开文件流
                File oldFile = new File(imagePath);
                int byteRead = 0;
                // A missing, non-file or unreadable source is only logged, and nothing is saved.
                if (!oldFile.exists()) { //文件不存在时
                    Log.e("--Method--", "copyFile:  oldFile not exist.");
                    return;
                } else if (!oldFile.isFile()) { //不为文件时
                    Log.e("--Method--", "copyFile:  oldFile not file.");
                    return;
                } else if (!oldFile.canRead()) { // 文件不能读取
                    Log.e("--Method--", "copyFile:  oldFile cannot read.");
                    return;
                } else {
                    FileInputStream inStream = new FileInputStream(imagePath);  //新建文件输入流
                    FileOutputStream fs = null;
                    try {
                        fs = new FileOutputStream(tempFile);
                        byte[] buffer = new byte[1024];
                        //文件流写入文件管道中
                        while ((byteRead = inStream.read(buffer)) != -1) {
                            fs.write(buffer, 0, byteRead);
                        }
                        fs.flush();
                    } finally {
                        inStream.close();
                        if (fs != null) {
                            fs.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("pdfscanner","006---"+e.getMessage());
            // Any copy exception ends the method here, so no record refers to an incomplete temp
            // file.
            return;
        }

        //2。数据封装
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            array.put(uniqueId);
            obj.put("img", array);
            obj.put("text", new JSONObject());
            obj.put("type", 6);

            String json = obj.toString();

            //3。文件保存
            try (FileOutputStream outputStream = new FileOutputStream(photoPath)) {
                outputStream.write(json.getBytes());
            }catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
