/*
 * Loads one page of the haitao list on the calling thread. It builds the page URL, reads the full
 * HTTP reply and turns it into HaiTaoInfo objects. load() simply forwards the index. A network
 * error, timeout or malformed reply yields null, so callers check for null and keep the call off
 * the main thread.
 */
package com.dortaza.DBuy.protocol;

import com.dortaza.DBuy.domain.HaiTaoInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaiTaoprotocol {


    public List<HaiTaoInfo> load(int index)
    {
        return loadServer(index);
    }

    private List<HaiTaoInfo> loadServer(int index)
    {

            String url1= "http://m.good.cc/Ajax/HandleIndex.aspx?op=page&p=";
            // Index 3, for example, produces a query ending in p=3&h=haitao.
            String url2=index+"&h=haitao";
            String path=url1+url2;
        System.out.println("path================" + path);
        StringBuffer sb=new StringBuffer();
        HttpURLConnection httpURLConnection = null;
        try{
            URL url=new URL(path);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(5000);
            // Both the connect and the read give up after 5000 ms. Either timeout throws into the
            // catch, which leads to null.
            httpURLConnection.setReadTimeout(5000);
            BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            String line;
            while((line = br.readLine())!=null)
            {
                sb.append(line);
            }
            String json=sb.toString();
            List<HaiTaoInfo> list=paserJson(json);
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

    private List<HaiTaoInfo> paserJson(String json)
    {
            List<HaiTaoInfo> haiTaoInfos=new ArrayList<>();
        try{
            // Each element's keys a through h are passed in order as the eight HaiTaoInfo
            // constructor arguments. An empty array returns an empty list. One missing key or
            // non-object element discards the whole page as null.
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
                HaiTaoInfo haiTaoInfo=new HaiTaoInfo(id,title,dislike,like,siteurl,price,time,imgurl);
                haiTaoInfos.add(haiTaoInfo);

            }
            return haiTaoInfos;
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
