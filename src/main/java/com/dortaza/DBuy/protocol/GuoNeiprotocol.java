/*
 * Loads one page of the guonei list synchronously. It builds the page URL, reads the whole HTTP
 * reply into a string and parses it into GuoNeiInfo objects. load() just passes the index through.
 * The caller gets the list, or null when the request or the parse fails, and has to call it off
 * the main thread because it does blocking network work.
 */
package com.dortaza.DBuy.protocol;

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

public class GuoNeiprotocol {


    public List<GuoNeiInfo> load(int index)
    {
        return loadServer(index);
    }

    private List<GuoNeiInfo> loadServer(int index)
    {

            String url1= "http://m.good.cc/Ajax/HandleIndex.aspx?op=page&p=";
            // For index 2 the query ends in p=2&h=guonei. The index is not range-checked.
            String url2=index+"&h=guonei";
        String path=url1+url2;
        System.out.println("path================" + path);
        StringBuffer sb=new StringBuffer();
        HttpURLConnection httpURLConnection = null;
        try{
            URL url=new URL(path);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(5000);
            // Connect and read each time out after 5000 ms. A timeout lands in the catch, and the
            // method returns null.
            httpURLConnection.setReadTimeout(5000);
            BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            String line;
            while((line = br.readLine())!=null)
            {
                sb.append(line);
            }
            String json=sb.toString();
            List<GuoNeiInfo> list=paserJson(json);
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
    private List<GuoNeiInfo> paserJson(String json)
    {
            List<GuoNeiInfo> guoneiInfos=new ArrayList<>();
        try{
            // Keys a through h fill the eight GuoNeiInfo constructor arguments in order. An empty
            // array gives an empty list. A missing key or a non-object element throws, and null is
            // returned instead of a partial page.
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
                GuoNeiInfo guoneiInfo=new GuoNeiInfo(id,title,dislike,like,siteurl,price,time,imgurl);
                guoneiInfos.add(guoneiInfo);

            }
            return guoneiInfos;
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
