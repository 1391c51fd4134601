/*
 * Static helpers for an OCR and image translation flow over HTTP: downloading a file and posting
 * its outcome as a ResultHolder event, getting and caching an access token, sending an image for
 * recognition, turning the recognition JSON into text, and uploading an image for translation.
 * VipConfig.ocrApiType selects the recognition backend. When it is 2, recognizeImage uploads the
 * file with the user token and parseOcrResult reads data.result. Otherwise recognizeImage sends
 * the Base64 image with a token from getBaiduToken, and parseOcrResult reads words_result and
 * result. The token and its expiry are kept in preferences, so later calls reuse one token until
 * it expires.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils;

import app.doclist.LogUtils;

import android.app.Activity;
import android.text.TextUtils;

import app.keys.ChannelKeys;
import app.permission.FileExistence;
import app.util.ResultHolder;
import app.vip.VipConfig;

import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import logging.Logs;

import app.camera.ApiEndpoints;
import app.camera.Base64Codec;
import app.camera.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduOcrUtils {
	
	/**
	 * 下载文件
	 * <p/>
	 * 先删除之前的文件，在重新下载文件
	 *
	 * @param downloadUrl 下载地址
	 * @param localPath   文件保存路径
	 */
	public static void downloadFile(String downloadUrl, String localPath) {
		// Any earlier file is removed first, so the exists check below normally finds no file; the
		// else branch runs only if the path still exists after this delete.
		if (FileExistence.exists2(localPath)) {
			new File(localPath).delete();
		}
		
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		// Set only by the IOException handler, so the finally block can tell a failed transfer
		// from a normal one when it posts the result.
		boolean failed = false;
		try {
			URL url = new URL(downloadUrl);
			conn = (HttpURLConnection) url.openConnection();
			File file = new File(localPath);
			in = conn.getInputStream();
			if (!file.exists()) {
				file.createNewFile();
				out = new FileOutputStream(file);
				byte[] b = new byte[4096];
				int length;
				// Copies in 4096-byte chunks until read returns a non-positive count; a
				// 10,000-byte body is written as 4096, 4096 and 1808 bytes.
				while ((length = in.read(b)) > 0) {
					out.write(b, 0, length);
				}
				out.flush();
			} else {
				System.out.println("exits");
			}
		} catch (IOException e) {
			failed = true;
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			// The result event is posted only from this block. Success is sent after a normal
			// close of a complete download and failure if the download or close fails. When the
			// file already existed, no event is posted.
			try {
				// 文件已存在或下载失败时 out 为 null，close 抛出的空指针在下面输出 "null"
				out.close();
				// Here out closed normally but the transfer had failed, so the failure is rethrown
				// and the catch below posts a false result.
				if (failed) {
					throw new IOException("download incomplete");
				}
				System.out.println("success");
				CommonUtils.postEvent(new ResultHolder(true, localPath));
			} catch (IOException e) {
				System.out.println("fail");
				CommonUtils.postEvent(new ResultHolder(false, localPath));
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
				System.out.println("null");
				if (failed) {
					CommonUtils.postEvent(new ResultHolder(false, localPath));
				}
			}
		}
	}
	
	// 获取百度接口的token
	/*
	使用 client_id 和 client_secret 实现
 */
	public static String getBaiduToken(Activity context, String clientId, String clientSecret) {
		long timeStamp = System.currentTimeMillis();
		
		// The cache works in whole seconds: a timeStamp of 1,700,000,000,123 ms gives a nowTime of
		// 1,700,000,000, which is compared with the stored expiry second.
		long nowTime = timeStamp / 1000;
		// The stored token is reused only when it is non-empty and the current second is before
		// the stored expiry; otherwise a new token is requested.
		if (!PreferenceUtils.getString2(context, "baidu_token").equals("") && nowTime < Long.parseLong(PreferenceUtils.getString2(context, "baidu_token_expire"))) {
			return PreferenceUtils.getString2(context, "baidu_token");
		}
		
		final String url = com.obmeren.publicklib.model.PubApi.HOST + "/oauth/2.0/token";
		
		HashMap<String, String> params = new HashMap<>();
		params.put("grant_type", "client_credentials");
		params.put("client_id", clientId);
		params.put("client_secret", clientSecret);
		
		
		// An empty or unparsable reply, or one lacking access_token or expires_in, leaves the
		// cache unchanged and ends in an empty return.
		String resultString = HttpUtils.postFormSync(url, params);
		if (!TextUtils.isEmpty(resultString)) {
			try {
				JSONObject jsonObject = new JSONObject(resultString);
				if (jsonObject.has("access_token") && jsonObject.has("expires_in")) {
					// Expiry is stored as an absolute second: with a nowTime of 1,700,000,000 and
					// an expires_in of 2,592,000 the stored value is 1,702,592,000.
					long timeStampToken = timeStamp / 1000 + jsonObject.getLong("expires_in");
					PreferenceUtils.putString2(context, "baidu_token", jsonObject.getString("access_token"));
					PreferenceUtils.putString2(context, "baidu_token_expire", timeStampToken + "");
					return jsonObject.getString("access_token");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	/**
	 * 识别图片
	 *
	 * @param context 上下文
	 * @param url     识别接口的url
	 * @param file    图片文件
	 */
	public static void recognizeImage(final Activity context, String url, String file, HttpUtils.ResponseCallback callback) {
		
		// If reading, encoding or a request throws, the exception is printed and callback is
		// called with a null result.
		try {
			// ocrApiType 为 2 时上传文件到 PICTURE_TEXT_TI_URL，否则调用百度接口
			if (VipConfig.ocrApiType != 2) {
				String encoded = Base64Codec.encode(FileUtils.readFileBytes(file));
				
				final HashMap<String, String> params = new HashMap<>();
				params.put("image", encoded);
				
				// An empty token from getBaiduToken is still appended, giving a query whose
				// access_token is empty.
				String baiduToken = BaiduOcrUtils.getBaiduToken(context, ChannelKeys.accessKey, ChannelKeys.secretKey);
				url = url + "?access_token=" + baiduToken;
				// In this branch the callback goes to postFormAsync, while the other branch calls
				// it directly with the upload reply.
				HttpUtils.postFormAsync(context, url, params, callback);
				
			} else {
				HashMap<String, String> headerParams = new HashMap<>();
				headerParams.put("token", UserResultData.getToken());
				headerParams.put("isforceIdentify", "1");
				Logs.debugObject("headerParams:" + headerParams.keySet());
				
				HashMap<String, String> bodyParams = new HashMap<>();
				bodyParams.put("character", "0");
				bodyParams.put("straighten", "0");
				
				bodyParams.put("isCheck", VipConfig.ocrCheckContent);
				
				String postResult = HttpUtils.uploadFileWithPartsSync(file, ApiEndpoints.PICTURE_TEXT_TI_URL, headerParams, bodyParams);
				Logs.debugObject("postResult:" + postResult);
				
				// The upload reply goes to the callback unparsed, with null as the second
				// argument.
				callback.onResponse(postResult, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onResponse(null, null);
		}
	}
	
	/**
	 * Json 字符串
	 *
	 * @return 返回结果字符串
	 * 该方法用于将识别结果的Json转化为字符串
	 */
	public static String parseOcrResult(JSONObject jsonObject) {
		String result = "";
		if (VipConfig.ocrApiType == 2) {
			try {
				// optInt gives 0 when code is missing, so any reply without code 200 leaves the
				// result empty.
				int code = jsonObject.optInt("code");
				if (code == 200) {
					JSONObject dataObject = jsonObject.optJSONObject("data");
					result = dataObject.getString("result");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				// 方案一：判断 分字符数组类型 和 Object字符串类，获取Json字符串
				if (jsonObject.has("words_result")) {
					// The check compares exact classes. An array of words objects is joined with
					// single newlines, so [{words:A},{words:B}] gives A\nB.
					if (jsonObject.get("words_result").getClass() == JSONArray.class) {
						JSONArray jArray = jsonObject.getJSONArray("words_result");
						result = "";
						for (int i = 0; i < jArray.length(); ++i) {
							String tempStr = jArray.getJSONObject(i).getString("words");
							result += result.equals("") ? "" : "\n";
							result += tempStr;
						}
					} else if (jsonObject.get("words_result").getClass() == JSONObject.class) {
						JSONObject jObject = jsonObject.getJSONObject("words_result");
						result = "";
						// Each key becomes a block of the form key\ntext, and blocks are separated
						// by a blank line; {Name:{words:X}} gives Name\nX.
						Iterator<String> it = jObject.keys();
						while (it.hasNext()) {
							String key = it.next();
							if (jObject.get(key).getClass() == JSONArray.class) {
								// Array entries are joined with no separator and empty strings are
								// skipped; an array that yields no text adds no block.
								JSONArray tknJSon = jObject.getJSONArray(key);
								if (tknJSon.length() > 0) {
									String tempStr = "";
									for (int i = 0; i < tknJSon.length(); ++i) {
										String tempStr1 = tknJSon.getString(i);
										if (!tempStr1.equals("")) {
											tempStr += tempStr1;
										}
									}
									if (!tempStr.equals("")) {
										result += result.equals("") ? "" : "\n\n";
										result += key + "\n" + tempStr;
									}
								}
							} else if (jObject.get(key).getClass() == JSONObject.class) {
								String tempStr = jObject.getJSONObject(key).getString("words");
								result += result.equals("") ? "" : "\n\n";
								result += key + "\n" + tempStr;
							} else if (jObject.get(key).getClass() == String.class) {
								String tempStr = jObject.getString(key);
								result += result.equals("") ? "" : "\n\n";
								result += key + "\n" + tempStr;
							}
						}
					}
				}
				
				// Values under result are added after any words_result text, each read as a string
				// under its key, with the same blank-line separation.
				if (jsonObject.has("result")) {
					JSONObject jObject = jsonObject.getJSONObject("result");
					Iterator<String> it = jObject.keys();
					while (it.hasNext()) {
						String key = it.next();
						String tempStr = jObject.getString(key);
						result += result.equals("") ? "" : "\n\n";
						result += key + "\n" + tempStr;
					}
				}
			} catch (JSONException e) {
				// A JSONException stops parsing but keeps the text built up to that point.
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static String translateImage(String file, String from, String to) {
		HashMap<String, String> headerParams = new HashMap<>();
		HashMap<String, String> bodyParams = new HashMap<>();
		// On the Google Play build the request is identified by an openId header; otherwise the
		// user token is sent.
		if (VipConfig.isGooglePlay()) {
			headerParams.put("openId", "OPEN_ID_PLACEHOLDER");
		} else {
			headerParams.put("token", UserResultData.getToken());
		}
		headerParams.put("isforceIdentify", "1");
		bodyParams.put("from", from);
		bodyParams.put("to", to);
		bodyParams.put("paste", "1");
		Logs.debugObject("imageTrans：" + headerParams.keySet());
		
		String postResult = HttpUtils.uploadFileWithPartsSync(file, ApiEndpoints.IMAGE_TRANS_URL, headerParams, bodyParams);
		LogUtils.log("imageTrans: ", postResult);
		
		// Every failure path returns an empty string, so callers cannot tell a failed request from
		// empty text.
		if (postResult == null) {
			return "";
		}
		try {
			JSONObject jsonObject = new JSONObject(postResult);
			// This reply is checked through status, not code. A missing status throws
			// JSONException and ends in the empty return, and only status 200 yields data.data.
			int code = jsonObject.getInt("status");
			if (code == 200) {
				//获取成功JSONObject data
				JSONObject object = jsonObject.getJSONObject("data");
				String data = object.getString("data");
				return data;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
