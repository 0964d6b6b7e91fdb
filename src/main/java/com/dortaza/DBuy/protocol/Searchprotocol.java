/*
 * Fetches one page of search results for a keyword over HTTP GET and parses the JSON array in the
 * response into GuoNeiInfo objects. load delegates to loadServer, which builds the URL, reads the
 * body into one string and hands it to paserJson; any network or parse failure yields null rather
 * than an empty list.
 */
package com.dortaza.DBuy.protocol;

import android.net.Uri;

import com.dortaza.DBuy.domain.GuoNeiInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Searchprotocol {
	public List<GuoNeiInfo> load(int p_index,String words) {
		return loadServer(p_index,words);
	}

	private List<GuoNeiInfo> loadServer(int p_index,String words) {
		// Uri.encode keeps spaces and non-ASCII keywords valid in the query string.
		String path = "http://m.dealsite.example/Ajax/HandleIndex.aspx?op=page&p="+p_index+"&h=all&k="+Uri.encode(words);
		System.out.println("searchpath================"+path);
		StringBuffer searchjson = new StringBuffer();
		HttpURLConnection connection = null;
		try {
			String line;
			URL url = new URL(path);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("GET");
			// A connect or read that exceeds 5000 ms throws, so the method returns null.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			// Lines are joined without their breaks, which JSON parsing does not need.
			while ((line = buffer.readLine()) != null) {
				searchjson.append(line);
			}
			List<GuoNeiInfo>   guoNeiInfo= paserJson(searchjson.toString());
			System.out.println("解析json");
			return guoNeiInfo;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the socket that the reader reads from, whether or not the load succeeded.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	private List<GuoNeiInfo> paserJson(String json1) {
		List<GuoNeiInfo> infos = new ArrayList<GuoNeiInfo>();
		try {
			// The body must be a top-level JSON array; getString throws if any element lacks one
			// of the keys "a" to "h", which discards the whole page.
			JSONArray obj = new JSONArray(json1);
			for(int i=0;i<obj.length();i++){
				JSONObject dj = obj.getJSONObject(i);
				String id = dj.getString("a");
				String hot_title = dj.getString("b");
				String dislike = dj.getString("c");
				String like = dj.getString("d");
				String siteurl = dj.getString("e");
				String price = dj.getString("f");
				String time = dj.getString("g");
				String itemImg = dj.getString("h");
				GuoNeiInfo guoNeiInfo = new GuoNeiInfo(id,hot_title,dislike,like,siteurl,price,time,itemImg);
				infos.add(guoNeiInfo);
			}
			return infos;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
