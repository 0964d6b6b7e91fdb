/*
 * Fetches one item's detail JSON by id and hands the parsed list to the owning DetailActivity.
 * load() pauses the calling thread, then loadServer() runs the HTTP GET on a pool thread.
 * paserJson() turns the reply into DetailInfo objects, and mHandler carries the result back so
 * that showDetail() runs on the handler's thread.
 */
package com.dortaza.DBuy.protocol;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.dortaza.DBuy.DetailActivity;
import com.dortaza.DBuy.domain.DetailInfo;
import com.dortaza.DBuy.manager.ThreadManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads detail entries on a pool thread and posts the parsed list back to the handler with what =
 * 1, which hands it to the DetailActivity that created this protocol.
 */
public class Detailprotocol {
    private DetailActivity activity;

    public Detailprotocol(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * object, so the object is built on the main thread. On a thread without a Looper, the
     * constructor throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // The list is null when the load failed or the reply is not valid JSON.
                case 1:
                    List<DetailInfo> detailInfos = (List<DetailInfo>) msg.obj;
                    activity.showDetail(detailInfos);
                    break;
                default:
                    break;
            }
        }
    };
    public void load(String id)
    {
            // Blocks the caller for 800 ms before the request is even queued.
            SystemClock.sleep(800);

        loadServer(id);
    }

    private void loadServer(String id)
    {

            // The id is appended as given: id 42 ends the query with op=detail&id=42.
            final String path="http://m.good.cc/Ajax/HandleIndex.aspx?op=detail&id="+id;
        System.out.println("detail path================" + path);
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(path);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    // Connect and read each time out after 5000 ms. A timeout throws and takes the
                    // catch path.
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(5000);
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    String line;
                    // readLine drops line breaks, so the body is joined into one string. JSON
                    // needs no breaks between its tokens.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    System.out.println("sb.toString()+++++++++++++++++++++++"+sb.toString());
                    String json = sb.toString();
                    List<DetailInfo> detailInfos = paserJson(json);
                    System.out.println("解析json---详情");
                    Message message = new Message();
                    message.what = 1;
                    message.obj = detailInfos;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    // Network and read failures are logged and reach the handler as a null list.
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1);
                } finally {
                    // Closes the socket that the reader reads from, whether or not the load succeeded.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 解析json
     */
    private List<DetailInfo> paserJson(String json)
    {
            List<DetailInfo> detailInfos=new ArrayList<>();
        try{
            // Each array element becomes one DetailInfo, whose nine constructor arguments come
            // from keys a through i in that order. An empty array yields an empty list.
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
                String content=jsonObject.getString("i");
                DetailInfo detailInfo=new DetailInfo(id,title,dislike,like,siteurl,price,time,imgurl,content);
                detailInfos.add(detailInfo);
                System.out.println(detailInfo);
            }
            return detailInfos;
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
