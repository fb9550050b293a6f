/*
 * Tracks per-file versions of downloadable game assets and fetches them on background threads. Two
 * JSON documents are loaded by initLocalVerJson into Config and saved back to app-internal
 * storage. NewVerJson holds the latest announced versions and LocalVerJson the versions already on
 * disk, each split into the groups client, config, remote and clientremote. isNewVer and isNewFile
 * compare the two to decide whether a path's copy is current. downloadFile queues JSON requests by
 * loadPath, nextDownload moves one queued group to the in-progress map, and downloadThread fetches
 * the file, records its version, answers each request through JsInterface and starts the next
 * group.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.ixlalia.base.WtFile;
import com.ixlalia.base.WtLog;
import com.ixlalia.base.WtUtil;
import com.ixlalia.download.Download;
import com.ixlalia.download.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealTimeVer {
	static String TAG = "RealTimeVer";

	/**
	 * These mirror the realtime flags of the client, config, remote and clientremote groups and
	 * are set only through setNewRealTime; isNewClient, isNewFile and setLocalNewClient read them
	 * instead of the JSON.
	 */
	static boolean mIsClientRealTime;
	static boolean mIsConfigRealTime;
	static boolean mIsRemoteRealTime;
	static boolean mIsClientRemoteRealTime;

	/**
	 * Internal-storage paths of NewVer.json and LocalVer.json, set by initLocalVerJson and used by
	 * the save methods.
	 */
	static String mNewVerPath;
	static String mLocalVerPath;

	/**
	 * Passed unchanged to each Download as its timeout.
	 */
	static int mDownloadTimeOut = 60000;
	/**
	 * Only downloadFile compares the running count against this limit; nextDownload does not, so
	 * each finishing thread hands its slot to at most one successor.
	 */
	static int mDownloadLimit = 5;
	/**
	 * Incremented before a download thread starts and decremented when it ends, unless
	 * mEndDownload is set, because canDownload(false) has already reset it to zero.
	 */
	static final AtomicInteger mDownloadCount = new AtomicInteger();

	/**
	 * Both maps key lists of raw request JSON strings by loadPath: the load map holds requests
	 * whose file is being fetched, the await map those still queued; they are guarded by
	 * mBlockLoadMap and mBlockAwaitMap respectively.
	 */
	static Map<String, ArrayList<String>> mDownloadLoadMaps;
	static Map<String, ArrayList<String>> mDownloadAwaitMaps;
	/**
	 * URLs whose running download should break; stopDownload adds entries and download() removes
	 * one when it returns.
	 */
	static List<String> stopUrls;
	/**
	 * Set by canDownload(false) to break running downloads through isBreak; reset to false at the
	 * start of each download().
	 */
	static boolean mEndDownload;

	/**
	 * Spin locks: a holder loops on compareAndSet(false, true) and releases with set(false);
	 * addDownloadParam is the only method holding both, taking the load lock first.
	 */
	static final AtomicBoolean mBlockAwaitMap = new AtomicBoolean();
	static final AtomicBoolean mBlockLoadMap = new AtomicBoolean();


	/**
	 * loge goes through WtLog with the shared Config.TAG, error writes straight to the Android
	 * log; both prefix the message with this class's TAG.
	 */
	private static void loge(String msg){ loge(msg, null); }
	private static void loge(String msg, Exception e){ WtLog.e(Config.TAG, TAG + ": " + msg, e); }
	private static void error(String msg){ error(msg, null); }
	private static void error(String msg, Exception e){ Log.e(Config.TAG,  TAG + ": " + msg, e); }

	/**
	 * Must run before any queuing or stopping call, since the maps and stopUrls stay null until
	 * here; a null result from readJson is replaced by an empty JSONObject.
	 */
	static void initLocalVerJson(){
		stopUrls = Collections.synchronizedList(new ArrayList<String>());
		mDownloadLoadMaps = new HashMap<String, ArrayList<String>>();
		mDownloadAwaitMaps = new HashMap<String, ArrayList<String>>();

		mNewVerPath = WtFile.getInteriorPath("NewVer.json");
		Config.NewVerJson = WtFile.readJson(mNewVerPath);
		if(Config.NewVerJson == null) Config.NewVerJson = new JSONObject();


		mLocalVerPath = WtFile.getInteriorPath("LocalVer.json");
		Config.LocalVerJson = WtFile.readJson(mLocalVerPath);
		if(Config.LocalVerJson == null) Config.LocalVerJson = new JSONObject();
	}

	static void canDownload(boolean canDownload){
		// Passing false ends running downloads at their next isBreak check, zeroes the running
		// count and drops both queued and in-progress requests, so their JavaScript callbacks are
		// never made.
		mEndDownload = !canDownload;
		if(mEndDownload){
			mDownloadCount.set(0);
			while(!mBlockAwaitMap.compareAndSet(false, true)){}
			mDownloadAwaitMaps.clear();
			mBlockAwaitMap.set(false);
			while(!mBlockLoadMap.compareAndSet(false, true)){}
			mDownloadLoadMaps.clear();
			mBlockLoadMap.set(false);
		}
	}

	/**
	 * Stores the first element of jArr as the announced version of key in the remote group; an
	 * empty array makes getString throw, which is logged only when WtLog.mIsLog is on.
	 */
	static void setNewRemote(String key, JSONArray jArr){
		JSONObject localNewVerJson = getNewVerJson("remote");
		try{
			localNewVerJson.put(key, jArr.getString(0));
		}catch(Exception e){
			if(WtLog.mIsLog) loge("setNewRemote put key = " + key + " val = " + jArr.toString() + " error: ", e);
		}
	}

	/**
	 * Same as setNewRemote, but writes into the clientremote group.
	 */
	static void setNewClientRemote(String key, JSONArray jArr){
		JSONObject localNewVerJson = getNewVerJson("clientremote");
		try{
			localNewVerJson.put(key, jArr.getString(0));
		}catch(Exception e){
			if(WtLog.mIsLog) loge("setNewRemote put key = " + key + " val = " + jArr.toString() + " error: ", e);
		}
	}

	/**
	 * The flag is written into NewVerJson[key] for any key, but only the four known group names
	 * also update a static flag.
	 */
	static void setNewRealTime(String key, boolean realtime){
		JSONObject localNewVerJson = getNewVerJson(key);
		try{
			localNewVerJson.put("realtime", realtime);
		}catch(Exception e){ loge("setNewRealTime put realtime name = " + key + " realtime = " + realtime + " error: ", e);
		}
		switch (key) {
			case "client":
				mIsClientRealTime = realtime;
				break;
			case "config":
				mIsConfigRealTime = realtime;
				break;
			case "remote":
				mIsRemoteRealTime = realtime;
				break;
			case "clientremote":
				mIsClientRemoteRealTime = realtime;
				break;
		}
	}


	/**
	 * Drops the whole remote group, realtime entry included, while mIsRemoteRealTime keeps its
	 * value.
	 */
	static void clearNewRemote(){
		if(Config.NewVerJson != null){
			Config.NewVerJson.remove("remote");
		}
	}

	static void clearNewClientRemote(){
		if(Config.NewVerJson != null){
			Config.NewVerJson.remove("clientremote");
		}
	}

	static void saveNewVerJson(){
		WtFile.saveJson(Config.NewVerJson, mNewVerPath);
	}

	static void saveLocalVerJson(){
		WtFile.saveJson(Config.LocalVerJson, mLocalVerPath);
	}

	/**
	 * Returns the group object for key, creating and attaching an empty one when it is missing or
	 * not an object, so writes into the result reach Config.NewVerJson.
	 */
	static JSONObject getNewVerJson(String key){
		if(Config.NewVerJson == null) Config.NewVerJson = new JSONObject();
		JSONObject jObj = null;
		try{ jObj = Config.NewVerJson.getJSONObject(key); } catch(Exception e){}
		if(jObj == null){
			jObj = new JSONObject();
			try{
				Config.NewVerJson.put(key, jObj);
			}catch(Exception e){
				loge("getNewVerJson: put new " + key + " error:", e);
			}
		}
		return jObj;
	}

	/**
	 * Same get-or-create lookup as getNewVerJson, applied to Config.LocalVerJson.
	 */
	static JSONObject getLocalVerJson(String key){
		if(Config.LocalVerJson == null) Config.LocalVerJson = new JSONObject();
		JSONObject jObj = null;
		try{ jObj = Config.LocalVerJson.getJSONObject(key); } catch(Exception e){}
		if(jObj == null){
			jObj = new JSONObject();
			try{
				Config.LocalVerJson.put(key, jObj);
			}catch(Exception e){
				loge("getLocalVerJson: put new " + key + " error:", e);
			}
		}
		return jObj;
	}


	/**
	 * Builds a map with the remote "url" and the local "path" under app-internal remote/. The
	 * first segment after splitting on File.separator chooses the source: three GameRes file names
	 * come from the client build, two from the config build, and other GameRes files from the
	 * resource host. res, assets or src paths come from the client build's web folder. Any other
	 * head yields an empty map.
	 */
	static Map<String, String> getDownloadUrl(String loadPath){
		Map<String, String> urlAndPath = new HashMap<String, String>();

		String[] loadPaths = loadPath.split(File.separator);
		String loadHead = loadPaths[0];
		String fileName = loadPaths[loadPaths.length - 1];
		String remotePath = WtFile.getInteriorPath("remote");
		String clientUrl = Config.ClientHost + "/" + Config.ClientDir + "/" + Config.ClientVer;
		if(loadHead.equals("GameRes")){
			String[] clientPngs = new String[]{ "com.png", "comp.tif", "import.tif" };
			String cloudPath = remotePath + "/res/" + loadPath;
			if(Arrays.asList(clientPngs).contains(fileName)){
				urlAndPath.put("url", clientUrl + "/" + fileName);
				urlAndPath.put("path", cloudPath);
			}else if(Arrays.asList(new String[]{ "coma.tif", "comb.tif" }).contains(fileName)){
				urlAndPath.put("url", Config.ConfigHost + "/" + Config.ConfigDir + "/" + Config.ConfigVer + "/" + fileName);
				urlAndPath.put("path", cloudPath);
			}else{
				// The URL replaces the leading GameRes segment with Config.ResDir, while the local
				// path keeps it: GameRes/ui/a.png is saved to remote/res/GameRes/ui/a.png.
				loadPaths[0] = Config.ResDir;
				urlAndPath.put("url", Config.ResHost + "/jx_res/" + WtUtil.jointStrArr(loadPaths, "/"));
				urlAndPath.put("path", cloudPath);
			}
		}else if(loadHead.equals("res") || loadHead.equals("assets") || loadHead.equals("src")){
			String url = clientUrl + "/web/" + WtUtil.jointStrArr(loadPaths, "/");
			String path = remotePath + "/web/" + loadPath;
			urlAndPath.put("url", url);
			urlAndPath.put("path", path);
		}

		return urlAndPath;
	}

	/**
	 * For a head that getDownloadUrl does not handle, both url and path are null.
	 */
	static boolean download(String loadPath){
		Map<String, String> urlAndPath = getDownloadUrl(loadPath);
		return download(urlAndPath.get("url"), urlAndPath.get("path"));
	}

	/**
	 * The result is read as soon as the Download constructor returns, so it reflects only
	 * callbacks made during construction; the one-element array carries the outcome out of the
	 * anonymous listener.
	 */
	static boolean download(String url, String path){
		mEndDownload = false;
		boolean[] succOrFail = new boolean[]{ false };
		new Download(url, path, mDownloadTimeOut, new DownloadListener() {

			@Override
			public boolean isBreak() {
				// Breaks when the activity context is gone, stopDownload has marked this url, or
				// canDownload(false) was called.
				boolean stop = AppActivity.getContext() == null || stopUrls.contains(url);
				if(!stop) stop = mEndDownload;
				return stop;
			}

			@Override
			public void onFinish() {
				succOrFail[0] = true;
			}

			@Override
			public void onFail() {
				succOrFail[0] = false;
			}

			@Override public void onProgress(int size, int curSize, int totalSize) {}

		});
		// Removes one stop mark for this url so a later request for the same file is not broken at
		// once.
		stopUrls.remove(url);
		return succOrFail[0];
	}

	/**
	 * Returns false when neither the cloud copy nor loadPath itself exists, or the recorded
	 * version differs. GameRes files are looked up without their first segment (GameRes/ui/a.png
	 * becomes ui/a.png), while res, assets and src paths use the whole path.
	 */
	static boolean isNewVer(String loadPath){
		boolean isNew = true;
		// A path without a separator, the two named script files and any unhandled head are
		// reported current.
		if(!loadPath.contains(File.separator)) return isNew;
		String[] loadPaths = loadPath.split(File.separator);
		String loadHead = loadPaths[0];
		String fileName = loadPaths[loadPaths.length - 1];

		if(fileName.equals("cocos2d-jsb.js") || fileName.equals("config.js")){
			isNew = true;
		}else if(loadHead.equals("GameRes")){
			String cloudPath = WtFile.getInteriorPath("remote/res/" + loadPath);
			if(WtFile.exists(cloudPath) || WtFile.exists(loadPath)){
				String verKey = loadPath.substring(loadHead.length() + 1);
				String[] clientPngs = new String[]{ "com.png", "comp.tif", "import.tif" };
				if(Arrays.asList(clientPngs).contains(fileName)){
					isNew = isNewClient(verKey);
				}else if(Arrays.asList(new String[]{ "coma.tif", "comb.tif" }).contains(fileName)){
					isNew = isNewConfig(verKey);
				}else{
					isNew = isNewRemote(verKey);
				}

			}else{
				isNew = false;
			}

		}else if(loadHead.equals("res") || loadHead.equals("assets") || loadHead.equals("src")){
			String cloudPath = WtFile.getInteriorPath("remote/web/" + loadPath);
			if(WtFile.exists(cloudPath) || WtFile.exists(loadPath)){
				isNew = isNewClient(loadPath);
			}else{
				isNew = false;
			}
		}
		return isNew;
	}

	/**
	 * clientremote takes precedence over client; with neither realtime flag set, the copy counts
	 * as current.
	 */
	static boolean isNewClient(String verKey){
		boolean isNew = true;
		if(mIsClientRemoteRealTime){
			isNew = isNewRemoteVer("clientremote", verKey);
		}else if(mIsClientRealTime){
			isNew = getNewVer("client", verKey);
		}
		return isNew;
	}

	static boolean isNewConfig(String verKey){
		return getNewVer("config", verKey);
	}

	static boolean isNewRemote(String verKey){
		return isNewRemoteVer("remote", verKey);
	}

	/**
	 * With realtime on in NewVerJson[key], compares the local entry with Config.ConfigVer for
	 * config or Config.ClientVer for any other key; a missing local group or entry is logged and
	 * gives false. With realtime off or unreadable, returns true.
	 */
	static boolean getNewVer(String key, String verKey){
		boolean isNew = false;

		boolean realtime = false;
		if(Config.NewVerJson != null){
			try{
				JSONObject jObj = Config.NewVerJson.getJSONObject(key);
				realtime = jObj.getBoolean("realtime");
			}catch(Exception e){
				loge("getNewVer " + key + " error: ", e);
			}
		}

		if(realtime && Config.LocalVerJson != null){
			try{
				JSONObject jObj = Config.LocalVerJson.getJSONObject(key);
				isNew =  jObj.getString(verKey).equals(key.equals("config") ? Config.ConfigVer : Config.ClientVer);
			}catch(Exception e){
				loge("getNewVer " + key + " error: ", e);
			}
		}else{
			isNew = true;
		}

		return isNew;
	}

	/**
	 * With realtime on and an announced version for verKey, returns true only when LocalVerJson
	 * holds an equal string, so a file never recorded gives false. For example, new "3" against
	 * local "2" gives false. After setLocalNewRemoteVer moves "3" across, the announced entry is
	 * gone and the check returns true.
	 */
	static boolean isNewRemoteVer(String key, String verKey){
		boolean isNew = false;

		boolean realtime = false;
		String newVer = null;
		String localVer = null;
		if(Config.NewVerJson != null){
			try{
				JSONObject jObj = Config.NewVerJson.getJSONObject(key);
				realtime = jObj.getBoolean("realtime");
				if(realtime)newVer = jObj.getString(verKey);
			}catch(Exception e){}
		}

		if(realtime && newVer != null){
			if(Config.LocalVerJson != null){
				try{
					JSONObject jObj = Config.LocalVerJson.getJSONObject(key);
					localVer = jObj.getString(verKey);
				}catch(Exception e){}
			}
			if(localVer != null) isNew = newVer.equals(localVer);

		}else{
			isNew = true;
		}

		return isNew;
	}

	/**
	 * Records the version of a downloaded file, choosing the group by the same file-name rules as
	 * getDownloadUrl.
	 */
	static void setLocalNewVer(String loadPath){
		String[] loadPaths = loadPath.split(File.separator);
		String loadHead = loadPaths[0];
		String fileName = loadPaths[loadPaths.length - 1];
		String verKey = loadPath.substring(loadHead.length() + 1);

		if(loadHead.equals("GameRes")){
			String[] clientPngs = new String[]{ "com.png", "comp.tif", "import.tif" };
			if(Arrays.asList(clientPngs).contains(fileName)){
				setLocalNewClient(verKey);
			}else if(Arrays.asList(new String[]{ "coma.tif", "comb.tif" }).contains(fileName)){
				setLocalNewConfig(verKey);
			}else{
				setLocalNewRemote(verKey);
			}

		}else if(loadHead.equals("res") || loadHead.equals("assets") || loadHead.equals("src")){
			setLocalNewClient(verKey);
		}
	}
	/**
	 * With clientremote realtime the announced per-file version is moved across; otherwise the
	 * current Config.ClientVer is recorded.
	 */
	static void setLocalNewClient(String verKey){
		if(mIsClientRemoteRealTime){
			setLocalNewRemoteVer("clientremote", verKey);
		}else{
			putLocalNewVer("client", verKey, Config.ClientVer);
		}
	}

	static void setLocalNewConfig(String verKey){
		putLocalNewVer("config", verKey, Config.ConfigVer);
	}

	static void setLocalNewRemote(String verKey){
		setLocalNewRemoteVer("remote", verKey);
	}

	/**
	 * Moves the announced version into LocalVerJson, deletes it from NewVerJson and saves both
	 * files; if none was announced, getString throws, the exception is swallowed and both files
	 * are still saved.
	 */
	static void setLocalNewRemoteVer(String key, String verKey){
		if(Config.NewVerJson != null){
			JSONObject newVerJson = getNewVerJson(key);
			JSONObject localNewVerJson = getLocalVerJson(key);
			try{
				localNewVerJson.put(verKey, newVerJson.getString(verKey));
				newVerJson.remove(verKey);
			}catch(Exception e){}
			saveNewVerJson();
			saveLocalVerJson();
		}
	}

	/**
	 * Writes val for verKey and saves LocalVer.json at once.
	 */
	static void putLocalNewVer(String key, String verKey, String val){
		JSONObject localNewVerJson = getLocalVerJson(key);
		try{
			localNewVerJson.put(verKey, val);
		}catch(Exception e){ loge("putLocalNewVer put " + key + " ver error: verKer = " + verKey, e); }
		saveLocalVerJson();
	}

	/**
	 * With remote realtime off, every path counts as current; otherwise a path with no copy under
	 * remote/res/ gives false, and an existing one goes through isNewVer.
	 */
	static boolean isNewFile(String loadPath){
		boolean isNew = true;
		if(!mIsRemoteRealTime) return isNew;
		isNew = false;
		String firstDir = WtFile.getInteriorPath("remote/res/");
		if(WtFile.exists(firstDir + loadPath)) isNew = isNewVer(loadPath);
		return isNew;
	}

	/**
	 * The request JSON carries loadPath, plus func and funcId for the reply; a request without
	 * loadPath is dropped silently.
	 */
	static void downloadFile(String jsonData){
		addDownloadParam(jsonData);
		if(mDownloadCount.get() < mDownloadLimit) nextDownload();
	}

	/**
	 * Drops queued and in-progress requests for loadPath without answering them; only when the
	 * file was already being fetched is its url added to stopUrls, which makes isBreak end that
	 * transfer.
	 */
	static void stopDownload(String loadPath){
		if(stopUrls != null){
			Map<String, String> urlAndPath = getDownloadUrl(loadPath);
			while(!mBlockAwaitMap.compareAndSet(false, true)){}
			mDownloadAwaitMaps.remove(loadPath);
			mBlockAwaitMap.set(false);
			while(!mBlockLoadMap.compareAndSet(false, true)){}
			ArrayList<String> loadList = removeDownloadParam(loadPath, mDownloadLoadMaps);
			mBlockLoadMap.set(false);
			if(loadList != null) {
				stopUrls.add(urlAndPath.get("url"));
				if(WtLog.mIsLog) loge("stopDownload: stopUrls = " + stopUrls.toString());
			}
		}
	}

	/**
	 * A request for a path already in progress joins that list and is answered when the transfer
	 * ends, so one download serves duplicates; otherwise it is appended to the path's queued list.
	 * Both locks stay held for the whole check-and-insert.
	 */
	static void addDownloadParam(String jsonData){
		String downLoadPath = null;
		try{ downLoadPath = new JSONObject(jsonData).getString("loadPath"); } catch(Exception e){  }
		if(downLoadPath != null){
			while(!mBlockLoadMap.compareAndSet(false, true)){}
			while(!mBlockAwaitMap.compareAndSet(false, true)){}
			ArrayList<String> loadList = mDownloadLoadMaps.get(downLoadPath);
			if(loadList != null){
				loadList.add(jsonData);
			}else{
				ArrayList<String> downloadList = mDownloadAwaitMaps.get(downLoadPath);
				if(downloadList == null){
					downloadList = new ArrayList<String>();
					mDownloadAwaitMaps.put(downLoadPath, downloadList);
				}
				downloadList.add(jsonData);
			}
			mBlockAwaitMap.set(false);
			mBlockLoadMap.set(false);
		}
	}

	/**
	 * Caller must hold the lock of the map passed in; returns the removed list, or null when the
	 * path is absent.
	 */
	static ArrayList<String> removeDownloadParam(String downLoadPath, Map<String, ArrayList<String>> downloadMaps){
		ArrayList<String>  loadList = null;
		if(!downloadMaps.isEmpty()){
			loadList = downloadMaps.get(downLoadPath);
			if(loadList != null) downloadMaps.remove(downLoadPath);
		}
		return loadList;
	}

	/**
	 * A parse failure leaves func or funcId null, and the call is still made; every reply passes
	 * true as the third argument.
	 */
	static void callDownloadParam(String loadParam){
		String funcId = null;
		String func = null;
		try{
			JSONObject jObj = new JSONObject(loadParam);
			func = jObj.getString("func");
			funcId = jObj.getString("funcId");
		} catch(Exception e){  }
		JsInterface.callJs(func, funcId, true);
	}

	/**
	 * HashMap iteration order picks the next queued path, so paths are not served in arrival
	 * order. The lock is released between the size check and the removal, so the map may empty
	 * meanwhile; loadPath is then null and nothing starts.
	 */
	static void nextDownload(){

		while(!mBlockAwaitMap.compareAndSet(false, true)){}
		int awaitSize =  mDownloadAwaitMaps.size();
		mBlockAwaitMap.set(false);
		if(awaitSize > 0){
			while(!mBlockAwaitMap.compareAndSet(false, true)){}
			ArrayList<String> loadList = null;
			Object[] keys = mDownloadAwaitMaps.keySet().toArray();
			String loadPath = keys.length > 0 ? (String)keys[0] : null;
			loadList = removeDownloadParam(loadPath, mDownloadAwaitMaps);
			mBlockAwaitMap.set(false);
			if(loadList != null){
				while(!mBlockLoadMap.compareAndSet(false, true)){}
				mDownloadLoadMaps.put(loadPath, loadList);
				mBlockLoadMap.set(false);

				// The first request's loadPath drives the transfer; the others in the list share
				// that path and are answered from the same download.
				downloadThread(loadList.get(0));
			}
		}
	}

	/**
	 * Counts the download before the thread starts, so downloadFile already sees the slot as
	 * taken.
	 */
	static void downloadThread(String jsonData){
		String downLoadPath = null;
		try{ downLoadPath = new JSONObject(jsonData).getString("loadPath"); } catch(Exception e){};
		if(downLoadPath != null){
			String thisLoadPath = downLoadPath;
			Map<String, String> urlAndPath = getDownloadUrl(downLoadPath);
			mDownloadCount.incrementAndGet();
			new Thread(() -> {
				boolean isSucc = download(urlAndPath.get("url"), urlAndPath.get("path"));
				// Only a successful download updates the recorded version; the queued requests are
				// answered either way.
				if(isSucc) setLocalNewVer(thisLoadPath);
				while(!mBlockLoadMap.compareAndSet(false, true)){}
				int loadSize = mDownloadLoadMaps.size();
				mBlockLoadMap.set(false);
				if(loadSize > 0){
					while(!mBlockLoadMap.compareAndSet(false, true)){}
					// Returns null if stopDownload or canDownload(false) already removed the list,
					// in which case no callback is made.
					ArrayList<String> loadList = removeDownloadParam(thisLoadPath, mDownloadLoadMaps);
					mBlockLoadMap.set(false);
					if(loadList != null && loadList.size() > 0){
						for(String lp : loadList) callDownloadParam(lp);
					}
				}
				// canDownload(false) already zeroed the count, so decrementing here would drive it
				// below zero.
				if(!mEndDownload) mDownloadCount.decrementAndGet();
				// Hands this thread's slot to the next queued path.
				nextDownload();
			}).start();
		}
	}
}
