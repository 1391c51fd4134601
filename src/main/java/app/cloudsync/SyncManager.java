/*
 * Syncs local files with a cloud object-storage bucket, keeping each key under the user's numeric
 * id with "[EXP]" in place of "/". synTry builds the shared COS service and calls synGetList,
 * whose handler retries queued removals and hands the remote key list to SyncTask; SyncRunHandler
 * then fills the static upload and download queues. uploadNext and downloadNext each start one
 * transfer, and that transfer's success handler calls them again, so files move one after another.
 * After the last download the bucket is listed again to refresh remoteList and the size, then
 * notifySyncEnd clears isSyncing and tells listeners.
 */
package app.cloudsync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.common.CryptoUtil;
import app.util.ResultHolder;
import app.vip.VipConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.PubLibSynManager;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.bucket.GetBucketRequest;
import com.tencent.cos.xml.model.bucket.GetBucketResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.model.object.DeleteObjectResult;
import com.tencent.cos.xml.model.tag.ListBucket;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import prefs.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import logging.Logs;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.camera.PreferenceUtils;

public class SyncManager extends PubLibSynManager
{
	public static final String bucket = "scannerdata-YOUR_APP_ID";
	/**
	 * When true, the listing handler in synGetList returns at once whatever the outcome, so no
	 * removal retry, transfer or end notice follows; synTry resets it.
	 */
	public static boolean cancelled = false;
	public static CosXmlService cosService;
	/**
	 * remoteSize is the byte total of all listed keys and remoteSizeText its formatted form; both
	 * are set only after the last page of a listing.
	 */
	public static String remoteSizeText;
	public static long remoteSize = 0;
	/**
	 * Keys from the latest complete listing, with the user prefix removed and "[EXP]" turned back
	 * into "/"; null until a listing succeeds, which makes containsRemote answer false.
	 */
	public static JSONArray remoteList = null;
	/**
	 * Set when the download queue runs out, so the relisting it triggers ends the sync instead of
	 * starting another run.
	 */
	public static boolean downloadFinished = false;
	/**
	 * Current download queue and the index of the next entry to start; assigned by SyncRunHandler.
	 */
	public static JSONArray downloadList;
	public static int downloadIndex;
	/**
	 * Current upload queue and its index, assigned the same way; uploadNext expects uploadList to
	 * be set.
	 */
	public static JSONArray uploadList;
	public static int uploadIndex;
	/**
	 * True from synTry until the run ends; a second synTry while it is set only notifies
	 * listeners.
	 */
	public static boolean isSyncing = false;
	public static ArrayList<SyncCallback> listeners;

	/**
	 * Ends a run: clears isSyncing, hides the main activity's sync indicator if an activity
	 * exists, then calls every listener.
	 */
	public static void notifySyncEnd() {
		isSyncing = false;
		PubBaseMainActivity mainActivity = PubBaseMainActivity.activity;
		if(mainActivity != null) {
			mainActivity.hideSyn();
		}
		if(listeners == null) {
			return;
		}
		// The list is iterated directly, so a listener must not add or remove listeners from
		// inside synManagerHandle.
		for(SyncCallback listener : listeners) {
			listener.synManagerHandle();
		}
	}

	/**
	 * Sync is on only when the user is logged in, the stored auto_syn flag is 1 and
	 * VipConfig.synShow is true.
	 */
	public static boolean isSynOpen(Context context)
	{
		if(!UserResultData.isLogin(context)) {
			return false;
		}
		return AppPreferences.getInstance(context).store.preferences.getInt("auto_syn", 0)==1&&VipConfig.synShow ;
	}

	public static void synTry(final Context context)
	{
		// When sync is off or already running, listeners are still notified, but isSyncing is
		// restored afterwards so an ongoing run stays marked as running.
		if(!isSynOpen(context) || isSyncing) {
			boolean running = isSyncing;
			notifySyncEnd();
			isSyncing = running;
			return;
		}
		// Set before any request so an overlapping synTry is turned away.
		isSyncing = true;
		cancelled = false;
		CosCredentialProvider qCloudCredentialProvider = new CosCredentialProvider(context);

		String region = "ap-shanghai";

		CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
				.setRegion(region)
				.isHttps(true) // 使用 https 请求
				.builder();
		// Replaces the shared cosService that later list, upload and download calls use.
		cosService = new CosXmlService(context, serviceConfig, qCloudCredentialProvider);
		synGetList(context);
	}

    /**
     * Lists every key under the user's prefix, following pages until the listing is complete, and
     * reports through getListHandler: what 0 after a full listing, 1 on failure.
     */
    public static void synGetList(final Context context)
    {
        Logs.debugObject("SYN: synGetList");
        final JSONArray fileList = new JSONArray();
        // fileList is filled by the listing callbacks across all pages and read here once the
        // final page has arrived.
        final Handler getListHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg)
			{
				if(cancelled) return;
                // A failed listing ends the run; a listing made after the last download, flagged
                // by downloadFinished, also ends it and clears the flag for the next run.
                if(msg.what != 0 || downloadFinished) {
                    downloadFinished = false;
                    notifySyncEnd();
                    return;
                }
                Context syncContext = context;
                JSONArray remoteFiles = fileList;
                Logs.debugObject("SYN: synStart:" + remoteFiles.toString());
                final JSONArray uploadList = new JSONArray();
                final JSONArray downloadList = new JSONArray();

                SyncRunHandler synRunHandler = new SyncRunHandler(downloadList, uploadList, syncContext);
				Logs.debugObject("run run");
				// Retry removals that failed during an earlier run
				String removeListPath = PubDevice.getPath("temp/remove_list");
				// An unreadable or malformed queue file is skipped, and the reset below still
				// runs.
				try
				{
					String jsonString = FileUtils.readTextFile(removeListPath);
					if(jsonString.equals("")) {
						jsonString = "[]";
					}
					JSONArray removeList = new JSONArray(jsonString);
					for(int i = 0; i < removeList.length(); i++) {
						synRemove(syncContext, removeList.getString(i));
					}
				}catch (Throwable e) {
					e.printStackTrace();
				}

				// The queue is reset to an empty array after the retries are issued; deletions are
				// asynchronous, so a retry that fails again appends its path when its failure is
				// reported.
				try
				{
					FileOutputStream pf1 = new FileOutputStream(removeListPath);
					pf1.write("[]".getBytes());
					pf1.close();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// SyncTask receives the remote keys together with the two empty queues and the
				// handler that starts the transfers.
				new SyncTask(remoteFiles, uploadList, downloadList, synRunHandler).start() ;
            }
        };

        GetBucketRequest getBucketRequest = new GetBucketRequest(bucket);
		String userId = "";
		int userid = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("userid", 0);
		// The prefix is the numeric user id as text, then "[EXP]". The id is "0" when no id is stored.
		userId += userid;
		String dir = userId + "[EXP]";
		Logs.debugObject("SYN: dir:" + dir);
		getBucketRequest.setPrefix(dir);
		getBucketRequest.setMaxKeys(10000000);
		// A one-element array lets the anonymous listener keep a running byte total across pages.
		final long[] listedSize = {0};
		cosService.getBucketAsync(getBucketRequest, new CosXmlResultListener() {
			@Override
			public void onSuccess(CosXmlRequest request, CosXmlResult result) {
				GetBucketResult getBucketResult = (GetBucketResult) result;
				String userIDPath = PreferenceUtils.getInt2(context,"userid") + "";
				Logs.debugObject("SYNGET:" + "getBucketResult:" + getBucketResult.listBucket.contentsList.size());
				long size = 0;
				String sizeText = "";
				for (ListBucket.Contents contents : getBucketResult.listBucket.contentsList) {
					Logs.debugObject("SYNGET:" + contents.key);
					// Example: with id 42, key "42[EXP]jsonData[EXP]a.json" becomes
					// "jsonData[EXP]a.json" and then "jsonData/a.json".
					String key2 = contents.key.replaceAll(userIDPath + "\\[EXP\\]", "");
					size += contents.size;
					String key = key2.replaceAll("\\[EXP\\]", "/");
					fileList.put(key);
				}
				// A truncated page re-sends the same request from nextMarker with this listener,
				// keeping fileList and adding this page's bytes to listedSize.
				if (getBucketResult.listBucket.isTruncated) {
					listedSize[0] += size;
					getBucketRequest.setMarker(getBucketResult.listBucket.nextMarker);
					cosService.getBucketAsync(getBucketRequest, this);
					return;
				}
				// Only the last page reaches here, so its own bytes plus the earlier pages' total
				// give the full size.
				size += listedSize[0];
				try {
					Logs.debugObject("size:" + size);
					// Picks the largest unit the size reaches; e.g. 1,572,864 bytes gives "1.50MB"
					// and 1,536 bytes "1.50KB", while 512 bytes gives ".50KB" since "#.00" forces
					// no leading zero.
					DecimalFormat decimalFormat = new DecimalFormat("#.00");
					if (size >= 1024 * 1024 * 1024) {
						sizeText = decimalFormat.format(size / 1024.0 / 1024 / 1024) + "GB";
					} else if (size >= 1024 * 1024) {
						sizeText = decimalFormat.format(size / 1024.0 / 1024) + "MB";
					} else {
						sizeText = decimalFormat.format(size / 1024.0) + "KB";
					}
				}catch (Throwable e) {
				}
				remoteSize = size;
				remoteSizeText = sizeText;
				remoteList = fileList;
				getListHandler.sendEmptyMessage(0);
			}

			@Override
			public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException exception, CosXmlServiceException serviceException) {
				Logs.debugObject("SYNGET:onFail");
				getListHandler.sendEmptyMessage(1);

				if (exception != null)
				{
					Logs.debugObject("SYNGET:onFail:" + exception.getMessage());
					exception.printStackTrace();
				}
				else
				{
					Logs.debugObject("SYNGET:onFail:" + serviceException.getMessage());
					serviceException.printStackTrace();
				}
			}
		});
    }

	/**
	 * Deletes a document's key and, when its JSON lists images under "img", each image's key and
	 * its "_edit" key; jsonPath is the local file path, whose local root prefix is stripped to
	 * form the key.
	 */
	public static void synRemove(final Context context, final String jsonPath)
	{
		if(!isSynOpen(context)) {
			return;
		}

		String relativePath = jsonPath.replaceAll(CryptoUtil.getLocalPath("") + "/", "");
		String key = relativePath;
		CosCredentialProvider qCloudCredentialProvider = new CosCredentialProvider(context);

		String region = "ap-shanghai";

		CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
				.setRegion(region)
				.isHttps(true) // 使用 https 请求
				.builder();
		cosService = new CosXmlService(context, serviceConfig, qCloudCredentialProvider);
		key = key.replaceAll("/", "[EXP]");
		// Example: with id 42 and relative path "jsonData/a.json", the key is
		// "42[EXP]jsonData[EXP]a.json".
		String cosFile = "" + context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("userid", 0) + "[EXP]" + key;

		ArrayList<String> cosFileArr = new ArrayList<>();
		cosFileArr.add(cosFile);

		// If the JSON cannot be read or has no "img" array, the error is logged and only the keys
		// collected so far are deleted.
		try
		{
			Logs.debugObject("json: "+FileUtils.readTextFile(jsonPath));
			JSONObject image_json =
					new JSONObject(FileUtils.readTextFile(jsonPath));
			JSONArray img = image_json.optJSONArray("img");
			for(int i = 0; i < img.length(); i ++) {
				String image = img.optString(i);
				String imagePaht = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("userid", 0) +
						"[EXP]" + "jsonData" + "[EXP]" + "image" + "[EXP]" + image;
				String imagePaht_edit = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("userid", 0) +
						"[EXP]" + "jsonData" + "[EXP]" + "image" + "[EXP]" + image + "_edit";

				cosFileArr.add(imagePaht);
				cosFileArr.add(imagePaht_edit);
				Logs.debugObject("imagePaht:"+imagePaht);
			}
		} catch (Throwable e)
		{
			Logs.error("error:" + e);
		}

		// Each key gets its own delete request, and results are not awaited.
		for(String cosFile_delete:cosFileArr) {
			Logs.debugObject("synRemove:"+ cosFile_delete);

			DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucket, cosFile_delete);
			cosService.deleteObjectAsync(deleteObjectRequest, new CosXmlResultListener() {
				@Override
				public void onSuccess(CosXmlRequest request, CosXmlResult result) {
					DeleteObjectResult objectResult = (DeleteObjectResult) result;
					Logs.debugObject("synRemove:"+"SUCCESS:" + result);
				}

				@Override
				public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException exception, CosXmlServiceException serviceException) {
					Logs.debugObject("synRemove:"+"FAILED");
					// Remember the path so the next sync retries the removal
					String remove_list_path = PubDevice.getPath("temp/remove_list");
					// The lock keeps concurrent failures from interleaving their read and rewrite
					// of the queue file; each failing key appends the document path, so one
					// document may be queued more than once.
					synchronized (SyncManager.class) {
					try
					{
						String jsonString = FileUtils.readTextFile(remove_list_path);
						if(jsonString.equals("")) {
							jsonString = "[]";
						}
						JSONArray removeArray = new JSONArray(jsonString);
						removeArray.put(jsonPath);

						try
						{
							FileOutputStream pf1 =
									new FileOutputStream(remove_list_path);
							pf1.write(removeArray.toString().getBytes());
							pf1.close();
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}catch (Throwable e) {
						e.printStackTrace();
					}
					}
					if(exception != null) {
						exception.printStackTrace();
					}else {
						serviceException.printStackTrace();
					}
				}
			});
		}
	}

    /**
     * Starts the download at downloadIndex, whose success handler calls back here. When the queue
     * is null or exhausted it sets downloadFinished and lists the bucket again, which refreshes
     * the remote data and then ends the run.
     */
    public static void downloadNext(Context context)
    {
        Logs.debugObject("SYN: downLoadRun");
        if(downloadList == null)
        {
            downloadFinished = true;
            synGetList(context);
            return;
        }
        else if(downloadIndex >= downloadList.length())
        {
            downloadFinished = true;
            synGetList(context);
            return;
        }

        try
        {
			cosDownload(context, downloadList.getString(downloadIndex));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The index advances as soon as the download starts, not when it finishes.
        downloadIndex ++;
    }

    /**
     * Uploads the entry at uploadIndex, mapping its relative path to the local file via
     * CryptoUtil.getLocalPath and to the key with "/" as "[EXP]"; once the queue is exhausted,
     * downloads start from index 0.
     */
    public static void uploadNext(Context context)
    {
        if(uploadIndex >= uploadList.length())
        {
            Logs.debugObject("SYN: downloadStart");
            downloadIndex = 0;
            downloadNext(context);
            return;
        }

        try {
			String pth = CryptoUtil.getLocalPath(uploadList.getString(uploadIndex));
			String CosFile = uploadList.getString(uploadIndex);
			CosFile = CosFile.replaceAll("/", "[EXP]");
			cosUpload(context, CosFile, pth);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        uploadIndex ++;
    }

    /**
     * Walks a directory under the local root recursively and returns a flat array of {path, md5}
     * objects, one per file; e.g. "jsonData" yields paths like "jsonData/sub/a.json". The
     * directory must exist, since listFiles is iterated directly.
     */
    public static JSONArray listLocalFiles(String relativePath)
    {
        JSONArray ret = new JSONArray();

        File dir = new File(CryptoUtil.getLocalPath(relativePath));


        for(File f : dir.listFiles())
        {
            String p = relativePath + "/" + f.getName();
            if(f.isDirectory())
            {
                JSONArray listSub = listLocalFiles(p);
                try
                {
                    for (int i = 0; i < listSub.length(); i++)
                    {
                        ret.put(listSub.getJSONObject(i));
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                JSONObject json = new JSONObject();
                try
                {
                    json.put("path", p);
					String md5 = FileUtils.getFileMd5(f);
                    json.put("md5", md5);
                    ret.put(json);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * True only when the document at this local path and every image it references appear in
     * remoteList; a read or parse error skips the image checks, leaving only the document check.
     */
    public static boolean isSyn(Context context, String relativePath)
	{
		try
		{
			String json_text = FileUtils.readTextFile(relativePath);
			JSONArray img = CryptoUtil.getImageArray(new JSONObject(json_text));
			for(int i = 0; i < img.length(); i ++) {
				String image = img.getString(i);
				if(!image.equals("")) {
					image = "/" + image;
				}
				String imagePaht = PubDevice.getPath("jsonData/image") + image;
				if(!containsRemote(imagePaht)) {
					return false;
				}
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
        return containsRemote(relativePath);
    }

    /**
     * Strips the local root plus "/" from the path and compares the rest with each remoteList
     * entry by exact string match.
     */
    public static boolean containsRemote(String relative)
    {
        if(remoteList == null) return false;
        relative = relative.replaceAll(CryptoUtil.getLocalPath("") + "/", "");
		JSONArray list = remoteList;
		try {
			for (int i = 0; i < list.length(); i++) {
				if (relative.equals(list.getString(i))) {
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return false;
    }

    /**
     * Accepts only URLs that start with "http". The outcome is reported through
     * CommonUtils.postEvent with a ResultHolder, as well as returned.
     */
    public static boolean downloadFile(String downUrl, String savePath) {
		// An empty or non-http URL returns false without posting any event.
		if(!TextUtils.isEmpty(downUrl)) {
			if(downUrl.startsWith("http")) {
				Logs.debugObject("downUrl:"+downUrl+", savePath:"+savePath);
			}else {
				return false;
			}
		}else{
			return false;
		}
		HttpClient httpclient = null;
		InputStream in = null;
		FileOutputStream fout = null;
		try {
			HttpGet httpRequest = new HttpGet(downUrl);
			httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status outside 200 to 299 counts as failure.
			if (statusCode < 200 || statusCode >= 300) {
				CommonUtils.postEvent(new ResultHolder(false, savePath));
				return false;
			}
			HttpEntity entity = response.getEntity();
			// The body is buffered fully, then copied into savePath in 1 KB chunks with a flush
			// after each chunk.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			in = bufHttpEntity.getContent();
			fout = new FileOutputStream(savePath);
			byte[] buff = new byte[1024]; //buff用于存放循环读取的临时数据
			int rc = 0;
			while ((rc = in.read(buff)) != -1) {
				fout.write(buff, 0, rc); //将buff中的内容写到文件中
				fout.flush();
			}
			fout.close();
			in.close();
			CommonUtils.postEvent(new ResultHolder(true, savePath));

			return true;
		} catch (ClientProtocolException e) {
			CommonUtils.postEvent(new ResultHolder(false, savePath));
			e.printStackTrace();
		} catch (IOException e) {
			CommonUtils.postEvent(new ResultHolder(false, savePath));
			e.printStackTrace();
		}catch (Throwable e) {
			CommonUtils.postEvent(new ResultHolder(false, savePath));
		} finally {
			try { if (fout != null) fout.close(); } catch (IOException ignored) {}
			try { if (in != null) in.close(); } catch (IOException ignored) {}
		}
		return false;
	}

    /**
     * Uploads one file to key "<userid>[EXP]" + CosFile; success notifies listeners as progress
     * and calls uploadNext, failure ends the run through notifySyncEnd.
     */
    public static void cosUpload(final Context context, String CosFile, String filePath)
    {
        final Handler uploadHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg)
            {
                if(msg.what != 0)
                {
                    notifySyncEnd();
                    return;
                }
                if(listeners != null) {
                    for(SyncCallback listener : listeners) {
                        listener.synManagerHandle();
                    }
                }
                uploadNext(context);
            }
        };

        // A new TransferManager is built per file on the shared cosService, so synTry or synRemove
        // must have set that field first.
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosService, transferConfig);
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("userid", 0) + "[EXP]" + CosFile, filePath, null);
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener()
        {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult)
            {
                COSXMLUploadTask.COSXMLUploadTaskResult result = (COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult;
                uploadHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1)
            {
                uploadHandler.sendEmptyMessage(1);

                if (e != null)
                {
                    e.printStackTrace();
                }
                else
                {
                    e1.printStackTrace();
                }
            }
        });
    }

	/**
	 * Downloads one key into the matching local file; success notifies listeners and calls
	 * downloadNext, failure ends the run.
	 */
	public static void cosDownload(final Context context, final String relativePath) {
		Logs.debugObject("SYN: cosDownload");
		Handler downloadHandler = new Handler() {
			@Override
			public void handleMessage(@NonNull Message msg) {
				if(msg.what == 0) {
					if(listeners != null) {
						for(SyncCallback listener : listeners) {
							listener.synManagerHandle();
						}
					}
					downloadNext(context);
				}else {
					notifySyncEnd();
				}
			}
		};
		TransferConfig transferConfig = new TransferConfig.Builder().build();
		TransferManager transferManager = new TransferManager(cosService, transferConfig);
		// COS keys use [EXP] in place of path separators
		final String local = relativePath.replaceAll("/", "[EXP]");
		String cosPath = "" + context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("userid", 0) + "[EXP]" + local;
		String savePathDir = "";
		String savedFileName = "";
		// Splits the relative path into directory and file name, e.g. "jsonData/image/abc" gives
		// directory "jsonData/image" and file "abc".
		String[] paths = relativePath.split("/");
		for(int i = 0; i < paths.length; i ++) {
			if(i == paths.length - 1) {
				savedFileName = paths[i];
			}else {
				savePathDir = savePathDir + (savePathDir.equals("") ? "" : "/");
				savePathDir += paths[i];
			}
		}
		savePathDir = CryptoUtil.getLocalPath(savePathDir);
		COSXMLTask downloadTask = transferManager.download(context.getApplicationContext(), bucket, cosPath, savePathDir, savedFileName);
		Logs.debugObject("SYN: cosDownload cosPath:"+cosPath);
		Logs.debugObject("SYN: cosDownload savePathDir:"+savePathDir);
		Logs.debugObject("SYN: cosDownload savedFileName:"+savedFileName);
		Logs.debugObject("SYN: cosDownload key:"+relativePath);

		downloadTask.setCosXmlResultListener(new CosXmlResultListener() {
			@Override
			public void onSuccess(CosXmlRequest request, CosXmlResult result) {
				COSXMLDownloadTask.COSXMLDownloadTaskResult downloadResult = (COSXMLDownloadTask.COSXMLDownloadTaskResult) result;
				Logs.debugObject("SYN: cosDownload Success");
				downloadHandler.sendEmptyMessage(0);
			}

			@Override
			public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
				downloadHandler.sendEmptyMessage(1);
				if (clientException != null) {
					Logs.debugObject("SYN: cosDownload Failed ：" + clientException.getMessage());
				} else {
					Logs.debugObject("SYN: cosDownload Failed ：" + serviceException.getMessage());
				}
			}
		});
	}

	/**
	 * Creates the list on first use; a listener added twice is called twice.
	 */
	public static void addListener(SyncCallback listener) {
		if(listeners == null) {
			listeners = new ArrayList<>();
		}
		listeners.add(listener);
	}

	/**
	 * Removes one occurrence and does nothing if no listener was ever added.
	 */
	public static void removeListener(SyncCallback syncCallback) {
		if(listeners == null) {
			return;
		}
		listeners.remove(syncCallback);
	}

	/**
	 * Called when a run ends and after each successful upload or download.
	 */
	public interface SyncCallback {
		void synManagerHandle();
	}
}
