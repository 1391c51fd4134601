/*
 * Appends error and crash text to a file named by the current day under the app's external
 * "errorlogs" directory. appContext must be set before writeErrorLog runs. CrashHandler, once
 * installed as an uncaught-exception handler, writes the throwable chain and then the thread's
 * details as two separate entries. It then passes the crash on to defaultHandler when one has been
 * stored.
 */
package app.camera;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.DebugLog;

public class CrashLogger {

    /**
     * When null, CrashHandler only logs and the crash is not passed on.
     */
    public static Thread.UncaughtExceptionHandler defaultHandler;

    public static Context appContext;

    /**
     * The file name follows yyyy-MM-dd, so each day gets its own file. Returns without writing
     * when there is no external files directory or external storage is not mounted.
     */
    public static void writeErrorLog(String message) {
        DebugLog.error("error===" + message);
        String logPath = "";
        String logFileName = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        File externalDir = appContext.getExternalFilesDir("errorlogs");
        if (externalDir == null) {
            Log.d("mycrash", "SD card is not avaiable/writeable right now.");
            return;
        }
        logFileName = externalDir.getPath();
        logPath = sdf.format(new Date());
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //判断该手机的SD卡是否可用的
            Log.d("mycrash", "SD card is not avaiable/writeable right now.");
            return;
        }
        try {

            File Files = new File(logFileName);//路径
            File file = new File(logFileName, logPath);//文件
            if (!Files.exists()) {
                Log.d("mycrash", "Create the path:" + logFileName);
                boolean isSuccess = Files.mkdirs();
                if (!isSuccess) {
                    Log.e("mycrash", "Create the path fail");
                    return;
                }
            }
            if (!file.exists()) {
                Log.d("mycrash", "Create the file:" + logPath);
                boolean isSuccess = file.createNewFile();
                if (!isSuccess) {
                    Log.e("mycrash", "Create the file fail");
                    return;
                }
            }
            Log.d("mycrash", "Log file:" + file.getPath());//路径+时间
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            // Seeking to the current length makes each write append rather than overwrite earlier
            // entries.
            raf.seek(file.length());
            raf.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()).getBytes());
            // Each entry is a timestamp line followed by the message bytes, with no separator
            // written after the message.
            raf.writeBytes("\n");
            raf.write(message.getBytes());
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mycrash", "Error on writeFilToSD." + e.getMessage());
        }
    }


    // 未捕获异常处理器，记录日志后交给默认处理器
    public static class CrashHandler implements Thread.UncaughtExceptionHandler {

        public CrashHandler() {
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            String data;

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable throwable = e;
            // Prints each throwable and then each of its causes in turn into one string.
            while (throwable != null) {
                throwable.printStackTrace(pw);
                throwable = throwable.getCause();
            }

            data = sw.toString();
            pw.close();
            writeErrorLog(data);

            StringBuilder sb = new StringBuilder();
            if (t != null) {
                sb.append("ThreadInfo:\n");
                sb.append("id=");
                sb.append(t.getId());
                sb.append("\n");
                sb.append("name=");
                sb.append(t.getName());
                sb.append("\n");
                sb.append("priority=");
                sb.append(t.getPriority());
                sb.append("\n");
                if (t.getThreadGroup() != null) {
                    sb.append("groupName=");
                    sb.append(t.getThreadGroup().getName());
                    sb.append("\n");
                }
            }
            writeErrorLog(sb.toString());


            // Passing the crash on afterwards lets the platform's own handling run once the log
            // has been written.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }

    }
}
