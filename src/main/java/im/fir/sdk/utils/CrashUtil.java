/*
 * Builds the SDK's JSON report bodies and handles the files they are kept in. Crash logs in
 * filesDir/crashLog are read whole into a map keyed by file name, and each is posted through
 * ApiClient with a CrashSendCallback that decides what happens to the file afterwards. Count files
 * in filesDir/count are read the same way by readCountFiles. The three build methods share one
 * envelope: app, device, ts in seconds, key, request_id, and a sign over ts. buildCrashReport adds
 * crash and customize sections to it. Each build also writes the package and version into the
 * static AppInfo fields, and any build failure returns null.
 */
package im.fir.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import im.fir.sdk.FIR;
import im.fir.sdk.data.ApiClient;
import im.fir.sdk.module.AppInfo;
import im.fir.sdk.module.CrashInfo;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 崩溃日志发送!
 */
public final class CrashUtil {

	/**
	 * 发送崩溃日志
	 * @param context
	 */
	public static void sendCrashLogs(Context context){
		// With no network, nothing is read or sent, and the log files stay on disk for a later
		// call.
		if(DeviceUtil.isNetworkAvailable(context)){
			HashMap<String, String> logs = readCrashLogs(context);
			Iterator<String> it = logs.keySet().iterator();
			// getInstance also creates the shared http client that the static sendCrashes uses, so
			// this call has to come before the loop.
			ApiClient client = ApiClient.getInstance();
			while (it.hasNext()) {
				String fileName = it.next();
				String log = logs.get(fileName);
				LogUtil.debug(log);
				try{
					StringEntity entity = new StringEntity(log);
					client.sendCrashes(context, entity, new CrashSendCallback(context,fileName));
				}catch (Exception e){
					// A failure while building or posting one entry skips only that file, and the
					// loop goes on with the rest.
					e.printStackTrace();
				}
			}
		}else{
			LogUtil.log("CrashUtil","please check your network");
		}
	}

	/**
	 * 有网络时执行 count 数据的发送任务
	 * @param context
	 */
	public static void checkUpdate(Context context){
		if(DeviceUtil.isNetworkAvailable(context)){
			// The network check is the only work done here; the count upload itself runs in
			// CountUploadTask through TaskRunner.
			TaskRunner.run(new CountUploadTask(context));
		}else{
			LogUtil.log("CrashUtil","please check your network");
		}
	}

	/**
	 * 写文件
	 * @param path
	 * @param fileName
	 * @param content
     */
	public static void writeFile(String path, String fileName , String content){
		try {
			File dir = new File(path);
			if (!dir.exists()){
				dir.mkdirs();
			}
			// path is joined to fileName directly, so it must end with a separator, as in
			// "/files/crashLog/" + "a.log".
			String fileFullPath = path  + fileName;
			try {
				// The file is opened in append mode, so writing twice to the same name adds to the
				// file instead of replacing it.
				OutputStream os = new BufferedOutputStream(new FileOutputStream(fileFullPath, true));
				try {
					os.write(content.getBytes());
					os.flush();
				} finally {
					os.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Errors from the outer steps, such as creating the directory, are logged here; the
			// inner I/O errors are only printed.
			LogUtil.error("an error occured while writing file... "+ e);
		}
	}

	/**
	 * Prints err's full trace, then each cause's trace in turn. printStackTrace already includes
	 * "Caused by" sections, so cause frames appear again in the returned text.
	 */
	private static String stackTraceOf(Throwable err) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		err.printStackTrace(pw);
		Throwable cause = err.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		return sw.toString();
	}

	/**
	 * 读取保存的所有未发送的崩溃日志
	 *
	 * @param context
	 *         context
	 * @return
	 *         map list of the crash logs
     */
	private static HashMap<String, String> readCrashLogs(Context context){
		HashMap<String, String> logs = new HashMap<String, String>();
		FileInputStream fis;
		try {
			String path = context.getFilesDir() + "/crashLog";
			File dir = new File(path);
			if (dir.exists()){
				File[] tempList = dir.listFiles();
				if (tempList.length > 0){
					for (int i = 0; i < tempList.length; i++) {
						String fileName = tempList[i].getName();
						fis = new FileInputStream(path + "/" + fileName);
						try {
							DataInputStream in = new DataInputStream(fis);
							// The buffer is sized by available() and filled by a single read, so
							// each file's content becomes one map value decoded as UTF-8.
							byte[] buffer = new byte[in.available()];
							in.read(buffer);
							String content = EncodingUtils.getString(buffer, "UTF-8");
							logs.put(fileName,content);
						} finally {
							fis.close();
						}
					}
				}
			}
		}catch (java.io.IOException e) {
			// An IOException on any file ends the loop. Files read before it stay in the returned
			// map, and the rest are left out.
			e.printStackTrace();
		}
		// The map is empty when the directory is missing or has no files.
		return logs;
	}

	/**
	 * 读取保存的所有 count 文件
	 *
	 * @param context
	 *         context
	 * @return
	 *         map list of the count files
	 */
	static HashMap<String, String> readCountFiles(Context context){
		// Uses the same read-whole-file logic as readCrashLogs, but over filesDir/count.
		HashMap<String, String> files = new HashMap<String, String>();
		FileInputStream fis;
		try {
			String path = context.getFilesDir() + "/count";
			File dir = new File(path);
			if (dir.exists()){
				File[] tempList = dir.listFiles();
				if (tempList.length > 0){
					for (int i = 0; i < tempList.length; i++) {
						String fileName = tempList[i].getName();
						fis = new FileInputStream(path + "/" + fileName);
						try {
							DataInputStream in = new DataInputStream(fis);
							byte[] buffer = new byte[in.available()];
							in.read(buffer);
							String content = EncodingUtils.getString(buffer, "UTF-8");
							files.put(fileName,content);
						} finally {
							fis.close();
						}
					}
				}
			}
		}catch (java.io.IOException e) {
			e.printStackTrace();
		}
		return files;
	}

	/**
	 * 创建崩溃请求时发送的 json，将会有设备信息和崩溃栈信息
	 * @param context
	 *         context
	 * @param exception
	 *         发生异常时的异常信息
	 * @param requestId
	 *         request id
	 * @param type
	 *         为 -1 时不附带崩溃信息
     * @return
     *         string of the json
     */
	public static String buildCrashReport(Context context, Throwable exception, String requestId, int type) {
		try {
			JSONObject deviceJson = DeviceUtil.getDeviceJson(context);

			AppInfo.packageName = context.getPackageName();
			AppInfo.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
			AppInfo.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			JSONObject appJson = AppInfo.toJson();
			String exceptionString = stackTraceOf(exception);
			String[] stack =  null;
			//按栈信息中出现的分隔形式拆分
			if (exceptionString.contains("\\r\\n")){
				stack = exceptionString.split("\\r\\n");
			}else if (exceptionString.contains("\\n")){
				stack = exceptionString.split("\\n");
			}else {
				stack =  exceptionString.split("\\n\\tat");
			}
			StringBuilder sb = new StringBuilder();
			// The first five stack entries (fewer for a shorter stack) feed the md5 identity below.
			for (int i = 0; i < 5 && i < stack.length; i++) {
				// The entries are joined with no separator, so only their text, not their line
				// layout, feeds the hash.
				sb.append(stack[i]);
			}
			JSONObject mainJson = new JSONObject();
			// With type -1 the crash section is left out entirely, even though sb has already been
			// built.
			if (type != -1){
				//本次崩溃的唯一性为 stack 前5行 + versionCode + versionName
				CrashInfo.md5 = Md5Util.md5(sb.toString() + AppInfo.versionCode + AppInfo.versionName);
				CrashInfo.title = exception.toString();
				CrashInfo.stack = exceptionString;
				CrashInfo.manualCommit = type;
				Bundle bundle = new Bundle();
				bundle.putString("title", CrashInfo.title);
				bundle.putString("md5", CrashInfo.md5);
				bundle.putInt("manual_commit", CrashInfo.manualCommit);
				bundle.putString("stack",CrashInfo.stack);
				mainJson.put("crash", JsonUtil.bundleToJson(bundle));
			}
            // ts is in Unix seconds, and the same value is signed at the sign step, so both must
            // come from this one reading.
            long time = System.currentTimeMillis() / 1000;
			// customizeJson is called twice, and each call rebuilds the object from
			// FIR.getCustomizeValue. The section is added only when the result is non-null and
			// non-empty.
			if (customizeJson() != null && customizeJson().length() > 0){
				mainJson.put("customize", customizeJson());
			}

		    mainJson.put("app", appJson);
		    mainJson.put("device", deviceJson);
		    mainJson.put("ts", String.valueOf(time));
		    mainJson.put("key", FIR.GENERAL_KEY);
		    mainJson.put("request_id", requestId);
		    mainJson.put("sign", SignUtil.sign(String.valueOf(time), FIR.GENERAL_KEY));
			return mainJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached after a JSON error or a failed package lookup, so callers get null instead of a
		// report body.
		return null;
	}

	/**
	 * Returns null if reading or converting the custom values throws, including when
	 * getCustomizeValue returns null and putAll fails.
	 */
	private static JSONObject customizeJson(){
		JSONObject jsonObject = null;
		try {
            Map<String, String> values = FIR.getCustomizeValue();
			values.putAll(values);
			jsonObject = JsonUtil.mapToJson(values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 创建打开的请求
	 * @param context
	 *         context
	 * @return
	 * 		   string of the json
	 */
	public static String buildOpeningRequest(Context context, String requestId) {
		try {
			JSONObject deviceJson = DeviceUtil.getDeviceJson(context);

			// Overwrites the same static AppInfo fields as buildCrashReport before building the
			// app section.
			AppInfo.packageName = context.getPackageName();
			AppInfo.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
			AppInfo.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			JSONObject appJson = AppInfo.toJson();
			long time = System.currentTimeMillis() / 1000;

			JSONObject mainJson = new JSONObject();
			mainJson.put("app", appJson);
			mainJson.put("device", deviceJson);
			mainJson.put("ts", String.valueOf(time));
			mainJson.put("key", FIR.GENERAL_KEY);
			mainJson.put("request_id", requestId);
			mainJson.put("sign", SignUtil.sign(String.valueOf(time), FIR.GENERAL_KEY));
            // The whole body, including key and sign, is written to the debug log.
            LogUtil.debug(mainJson.toString());
			return mainJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建激活的请求
	 * @param context
	 *         context
	 * @return
	 * 		   string of the json
	 */
	public static String buildActivedRequest(Context context, String requestId) {
		// Builds the same fields as buildOpeningRequest, with no crash or customize section.
		try {
			JSONObject deviceJson = DeviceUtil.getDeviceJson(context);

			AppInfo.packageName = context.getPackageName();
			AppInfo.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
			AppInfo.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			JSONObject appJson = AppInfo.toJson();
			long time = System.currentTimeMillis() / 1000;

			JSONObject mainJson = new JSONObject();
			mainJson.put("app", appJson);
			mainJson.put("device", deviceJson);
			mainJson.put("ts", String.valueOf(time));
			mainJson.put("key", FIR.GENERAL_KEY);
			mainJson.put("request_id", requestId);
			mainJson.put("sign", SignUtil.sign(String.valueOf(time), FIR.GENERAL_KEY));

            LogUtil.debug(mainJson.toString());
			return mainJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

}
