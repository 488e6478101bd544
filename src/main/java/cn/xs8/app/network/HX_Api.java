/*
 * Builds and sends requests to a remote API with the Apache HTTP client. Callers add trimmed
 * parameters to a key-sorted map and call run with a method name, which is appended to requestUri.
 * With signing on, the session's ssid and an MD5 sign are added and the parameters are posted as a
 * form; otherwise they are appended to the URL for a GET. Since run appends to both requestUri and
 * params, one instance serves one request. The file helpers use the Context given to setContext.
 */
package cn.xs8.app.network;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.xs8.app.content.Hx_Session;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.reader.util.Hx_SessionHelper;
import cn.xs8.app.utils.MD5util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

@SuppressLint("DefaultLocale")
public class HX_Api {
	/**
	 * Needed only by writeFile and readFile; both dereference it, so setContext must be called
	 * first.
	 */
	private Context context;
	private String requestUri = "http://androidclient.api.reader.example/AndroidClient/default.ashx?method=";
	
	/**
	 * A TreeMap keeps keys in ascending order, which fixes the order in which addSign concatenates
	 * them and in which they are sent; adding an existing key replaces its value.
	 */
	private SortedMap<String,String> params = new TreeMap<String,String>();
	
	private boolean needSign = false;
	private String client_key = AppConfig.getClientKey();
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setPreUrl(String url) {
		this.requestUri = url;
	}

	/**
	 * Both key and value are trimmed; a pair with a null key or value is silently dropped.
	 */
	public void addParam(String k,String v)
	{
		if ((k != null) && (v != null))
		{
			this.params.put(k.trim(), v.trim());
		}
	}

	/**
	 * Sets the signing flag for this and any later run call on the instance, then trims the method
	 * name before it is appended to the URL.
	 */
	public String run(String method,boolean needSign) {
		this.needSign = needSign;
		return run(method.trim());
	} 

	/**
	 * Returns "" when signing is required but no session exists, and null when the request throws
	 * or the status is not 200, so callers must handle both.
	 */
	public String run(String method) {
		String result = "";

		this.requestUri += method;
		// Stored as a parameter so it takes part in the signature; the senders skip this key
		// because the name is already in the URL.
		this.addParam("method", method);
		
		if (this.needSign) {
			Hx_Session session = this.getSession();
			if (session == null) {
				return result;
			}
			try {
				this.addSign(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = this.postUriContent();
		} else {
			result = this.getUriContent();
		}

		return result;
	}

	public String run()
	{
		return this.getUriContent();
	}
	
	public String run2(String method) {
		String result = "";

		this.requestUri += method;
		this.addParam("method", method);
		
		if (this.needSign) {
			Hx_Session session = this.getSession();
			if (session == null) {
				return result;
			}
			try {
				this.addSign(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = this.postUriContent();
		} else {
			result = this.getUriContent2();
		}

		return result;
	}

	private String getUriContent2() {
		String strResult = null;
		try {
			Iterator<String> iterator = this.params.keySet().iterator();
			if (iterator != null) {
				while (iterator.hasNext()) {
					String k = iterator.next(); 

					if (k == "method")
					{
						continue;
					}
					this.requestUri += "&" + k + "=" + URLEncoder.encode(this.params.get(k), "utf-8") + "&";
				}
			}
			Xs8_Log.log_v(this, "requestUri:" + this.requestUri);
			this.requestUri = "http://androidclient.api.reader.example/htm/store_jp1.htm";
			HttpGet httpRequest = new HttpGet(this.requestUri);
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				// Decodes the body as UTF-8 explicitly, unlike getUriContent, which leaves the
				// charset to EntityUtils' default handling.
				strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

				Xs8_Log.log_v(this, "strResult:" + strResult);
			}
		} catch (ClientProtocolException e) {
			strResult = null;
			e.printStackTrace();
		} catch (IOException e) {
			strResult = null;
			e.printStackTrace();
		} catch (Exception e) {
			strResult = null;
			e.printStackTrace();
		}		
		return strResult;
	}
	
	/**
	 * Appends every parameter except method to requestUri as URL-encoded UTF-8 values, then issues
	 * a GET; the appended text stays in requestUri afterwards.
	 */
	private String getUriContent()
	{
		String strResult = null;
		try {
			Iterator<String> iterator = this.params.keySet().iterator();
			if (iterator != null) {
				while (iterator.hasNext()) {
					String k = iterator.next(); 
					Xs8_Log.log_v(this, "requestUri params:" + k);

					if (k == "method")
					{
						continue;
					}
					this.requestUri += "&" + k + "=" + URLEncoder.encode(this.params.get(k), "utf-8") + "&";
				}
			}
			HttpGet httpRequest = new HttpGet(this.requestUri);
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				strResult = EntityUtils.toString(httpResponse.getEntity());

				Xs8_Log.log_v(this, "strResult:" + strResult);
			}
		} catch (ClientProtocolException e) {
			strResult = null;
			e.printStackTrace();
		} catch (IOException e) {
			strResult = null;
			e.printStackTrace();
		} catch (Exception e) {
			strResult = null;
			e.printStackTrace();
		}		
		return strResult;
	}
	
	/**
	 * Fetches any URL with GET, ignoring requestUri and params; returns the UTF-8 body on status
	 * 200, and null on other statuses or on any exception.
	 */
	public String runUrl(String url) {
		String strResult = null;
		try {
			HttpGet httpRequest = new HttpGet(url);
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				strResult = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
				Xs8_Log.log_v(this, "requestUri:" + url);
				Xs8_Log.log_v(this, "strResult:" + strResult);
			}else {
				Xs8_Log.log_v(this, "requestUri:" + url);
				Xs8_Log.log_v(this, "strResult:null");
			}
		} catch (ClientProtocolException e) {
			strResult = null;
			e.printStackTrace();
		} catch (IOException e) {
			strResult = null;
			e.printStackTrace();
		} catch (Exception e) {
			strResult = null;
			e.printStackTrace();
		}
		return strResult;
	}


	private String postUriContent()
	{
		String strResult = null;

		try {
			HttpPost httpRequest = new HttpPost(this.requestUri);
			List <NameValuePair> _params = new ArrayList<NameValuePair>();

			Iterator<String> iterator = this.params.keySet().iterator();
			while (iterator.hasNext()) {
				String k = iterator.next(); 
				if (k == "method")
				{
					continue;
				}
				_params.add(new BasicNameValuePair(k, this.params.get(k)));
				Xs8_Log.log_v(this, "requestUri:key:" + k + "; value:" + this.params.get(k));
			}
			Xs8_Log.log_v(this, "requestUri:" + this.requestUri);

			// The parameters travel in a UTF-8 form-encoded body, not in the URL, so the signed
			// values are never appended to requestUri.
			httpRequest.setEntity(new UrlEncodedFormEntity(_params, "UTF-8"));
			// Turns off Expect: 100-continue so the client sends the body at once instead of
			// waiting for an interim reply from the server.
			httpRequest.getParams().setBooleanParameter("http.protocol.expect-continue", false);

			//取得HttpResponse
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			Xs8_Log.log_v(this, String.valueOf(httpResponse.getStatusLine().getStatusCode()));
			//200表示连接成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				//取得返回的字符串
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			strResult = null;
			e.printStackTrace();
		} catch (IOException e) {
			strResult = null;
			e.printStackTrace();
		} catch (Exception e) {
			strResult = null;
			e.printStackTrace();
		}
		Xs8_Log.log_v(this, "strResult:" + strResult);
		return strResult;
	}

	private Hx_Session getSession() {
		Hx_Session sess = Hx_SessionHelper.getSession();
		
		return sess;
	}
	
	/**
	 * ssid is added before the loop so it is signed; sign is added after, so it is not. Each entry
	 * adds its lowercased key then its value, in sorted key order: for method=getBook and ssid=abc
	 * the string is methodgetBookssidabc, and the MD5 input is client_key, that string, then the
	 * session's sskey.
	 */
	private void addSign(Hx_Session session) {
		String signStr = "";
		this.addParam("ssid",session.getSsid());
		for(Map.Entry<String, String> param:this.params.entrySet()) 
		{
			signStr += param.getKey().toLowerCase() + param.getValue();
		}
		this.addParam("sign", MD5util.getMD5(this.client_key + signStr + session.getSskey()));
	}

	

	/**
	 * Creates or overwrites the private file, encoding the text with the platform default charset.
	 */
	public void writeFile(String fileName,String writestr) throws IOException{
	    try(FileOutputStream fout =context.openFileOutput(fileName, Context.MODE_PRIVATE)){
	         byte [] bytes = writestr.getBytes();
	         fout.write(bytes);
	        }
	}
	
	/**
	 * Sizes the buffer from available() and makes a single read call, decoding the bytes as UTF-8;
	 * any failure, including a missing file, is printed and "" is returned.
	 */
	public String readFile(String fileName) throws IOException{
	   String res="";
	    try(FileInputStream fin = context.openFileInput(fileName)){
	         int length = fin.available();
	         byte [] buffer = new byte[length];
	         fin.read(buffer);
	         res = EncodingUtils.getString(buffer, "UTF-8");
	        }
	         catch(Exception e){
	     e.printStackTrace();
	    }
	    return res;
	}

	/**
	 * strFrom is a regular expression, not literal text, and is matched case-insensitively; for
	 * example eregi_replace("abc", "x", "ABCabc") gives "xx". When nothing matches, strTarget is
	 * returned unchanged.
	 */
	public static String eregi_replace(String strFrom, String strTo, String strTarget)   
	{   
	    String strPattern = "(?i)"+strFrom;   
	    Pattern p = Pattern.compile(strPattern);   
	    Matcher m = p.matcher(strTarget);   
	    if(m.find())   
	    {   
	        return m.replaceAll(strTo);   
	    }   
	    else  
	    {   
	        return strTarget;   
	    }   
	}
}
