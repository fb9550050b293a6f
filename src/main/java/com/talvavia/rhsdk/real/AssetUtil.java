/*
 * Reads files bundled in the app's assets, either as one string made of all lines or as key/value
 * pairs from a properties file. Both methods return early on a null context or a blank name, and
 * both catch read errors.
 */
package com.talvavia.rhsdk.real;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AssetUtil {
	
	public static String readAsset(Context context, String fileName) {
		String text = null;
		// Bad arguments give null, which callers can tell apart from an empty asset, since an
		// empty asset gives "".
		if (context == null || fileName == null || fileName.trim().isEmpty()) {
			return text;
		}
		try (InputStreamReader isr = new InputStreamReader(context.getResources().getAssets().open(fileName));
			 BufferedReader bufferedReader = new BufferedReader(isr)) {
			String line = null;
			text = "";
			while ((line = bufferedReader.readLine()) != null) {
				// Line breaks are dropped, so an asset holding "a", newline, "b" comes back as
				// "ab".
				text += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure partway through, including a missing asset, returns null rather than the
			// text read so far.
			text = null;
		}
		return text;
	}
	
	public static Map<String, String> loadProperties(Context context, String fileName) {
		Map<String, String> configMap = new HashMap<String, String>();
		// The result is never null; bad arguments or a failed load give an empty map.
		if (context == null || fileName == null || fileName.trim().isEmpty()) {
			return configMap;
		}
		try (InputStream is = context.getAssets().open(fileName)) {
			Properties p = new Properties();
			p.load(is);
			for (String name : p.stringPropertyNames()) {
				configMap.put(name, p.getProperty(name));
				System.out.println(name + " : " + p.getProperty(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return configMap;
	}

}
