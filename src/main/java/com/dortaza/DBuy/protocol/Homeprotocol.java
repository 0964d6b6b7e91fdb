/*
 * Searches one page of the all list for a keyword. load() pauses 800 ms on the calling thread,
 * then loadServer() builds the query, performs a blocking HTTP GET and parses the reply into
 * HomeInfo objects. The caller receives the list, an empty list for an empty JSON array, or null
 * on any network or parse failure. It must call this off the main thread.
 */
package com.dortaza.DBuy.protocol;

import android.net.Uri;
import android.os.SystemClock;

import com.dortaza.DBuy.domain.HomeInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homeprotocol {
    
    public List<HomeInfo> load(int index,String keyword)
    {
            // The pause comes before any network work and is added to every call, whether or not
            // the request later succeeds.
            SystemClock.sleep(800);

        return loadServer(index,keyword);
    }

    private List<HomeInfo> loadServer(int index,String keyword)
    {
           String url1= "http://m.good.cc/Ajax/HandleIndex.aspx?op=page&p=";
            // The keyword is sent as UTF-8 URL text. For page 1 and keyword "abc" the query ends
            // p=1&h=all&k=abc.
            String url2=index+"&h=all"+"&k="+Uri.encode(keyword);
        String path=url1+url2;
        System.out.println("path================" + path);
        StringBuffer sb=new StringBuffer();
        HttpURLConnection httpURLConnection = null;
        try{
            URL url=new URL(path);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(5000);
            // Connect and read each time out after 5000 ms. A timeout throws into the catch below,
            // which ends in null.
            httpURLConnection.setReadTimeout(5000);
            BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            String line;
            // readLine strips line breaks, so the reply is concatenated into a single JSON string.
            while((line = br.readLine())!=null)
            {
                sb.append(line);
            }
            System.out.println("homesb.toString()+++++++++++++++++++++++"+sb.toString());
            String json=sb.toString();
            List<HomeInfo> list=paserJson(json);
            System.out.println("解析json");
            return list;
        }catch (Exception e)
                {
                    e.printStackTrace();
                }
        finally
        {
            // Closes the socket that the reader reads from, whether or not the load succeeded.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        return null;
    }

    /**
     * 解析json
     */
    private List<HomeInfo> paserJson(String json)
    {
            List<HomeInfo> homeInfos=new ArrayList<>();
        try{
            // Keys a through h map in order to the eight HomeInfo constructor arguments. A missing
            // key throws, so one bad element discards the whole page.
            JSONArray jsonArray=new JSONArray(json);
            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                String id=jsonObject.getString("a");
                String title=jsonObject.getString("b");
                String dislike=jsonObject.getString("c");
                String like=jsonObject.getString("d");
                String siteurl=jsonObject.getString("e");
                String price=jsonObject.getString("f");
                String time=jsonObject.getString("g");
                String imgurl=jsonObject.getString("h");
                HomeInfo homeInfo=new HomeInfo(id,title,dislike,like,siteurl,price,time,imgurl);
                homeInfos.add(homeInfo);
            }
            return homeInfos;
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
