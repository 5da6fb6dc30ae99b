/*
 * Sends one HTTP request through HttpURLConnection and reports the outcome in an HttpOut: a 2xx
 * body decoded as trimmed UTF-8 text, or a NetError code for any other status or exception. Every
 * request overload funnels into the seven-argument version. That version first checks connectivity
 * through the static sContext, which must be set before any request. It then builds a GET query or
 * writes a POST body and optionally reports read progress to an HttpListener. A failed attempt is
 * retried by recursion, with a per-instance map counting the attempts for each tag.
 */
package com.galnorix.xingle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnorix.xingle.JMError.NetError;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class JMHttp {
	
	private static final int NETTYPE_NONE = 0;
	private static final int NETTYPE_WIFI = 1;
	private static final int NETTYPE_CMWAP = 2;
	private static final int NETTYPE_CMNET = 3;

	/**
	 * Default minimum gap in milliseconds between STEP_RUNNING progress reports.
	 */
	private static final long INTERVAL_LISTEN = 200l;//异步监听间隔
	/**
	 * Upper bound on the read buffer size, and the size used when the content length is unknown.
	 */
	private static final int BLOCK_STRING = 2048;
	
	private static final String METHOD_GET = "GET";
	
	/**
	 * Context
	 */
	public static Context sContext;

	/**
	 * Counts failures for each retry tag and is shared by every call on this instance; an entry is
	 * removed on success or once attempts run out.
	 */
	private final Map<String, Integer> mapRetry = new HashMap<String, Integer>();//分段请求HTTP错误重试统计
	
	/**
	 * 网络传输监听回调接口
	 */
	public interface HttpListener {
		/**
		 * 开始传输
		 */
        public static final int STEP_START = 0;
		/**
		 * 进行中
		 */
        public static final int STEP_RUNNING = 1;
        /**
         * 传输结束
         */
        public static final int STEP_ENDING = 2;
        public static final int STEP_MILESTONE = 4;

		/**
		 * 报告网络传输进度
		 * @param now 当前传输字节
		 * @param max 总字节
		 * @param step STEP_START(0), STEP_RUNNING(1), STEP_ENDING(2), STEP_MILESTONE(4)
		 */
		public void onRefresh(long now, long max, int step);
	}
	/**
     * 返回内容
     */
	public class HttpOut{//返回内容
		/**
		 * Stays null unless a 2xx response was read, because no other path assigns it.
		 */
		public String outStr = null;
		public NetError code = NetError.UNKNOW.setContentCode(0);
	}
	
	/**
	 * @return NETTYPE_NONE(0), NETTYPE_WIFI(1), NETTYPE_CMWAP(2), NETTYPE_CMNET(3)
	 */
	public int getNetworkType(){
		int netType = NETTYPE_NONE;
		// Dereferences sContext with no check, so a null static context throws here.
		ConnectivityManager connectivityManager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager == null){
			return NETTYPE_NONE;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();	        
        if (networkInfo != null && networkInfo.isConnected()) {
        	if(networkInfo.getState() == NetworkInfo.State.CONNECTED){
        		int nType = networkInfo.getType();
        		// A mobile link with no extra info, or one named "cmnet" in any letter case,
        		// counts as CMNET; any other name counts as CMWAP.
        		if(nType == ConnectivityManager.TYPE_MOBILE){
            		String networkName = networkInfo.getExtraInfo();
                    if(networkName == null || "".equals(networkName)){
                    	netType = NETTYPE_CMNET; 
                    }else if (networkName.toLowerCase().equals("cmnet")) {
                        netType = NETTYPE_CMNET;
                    } else {
                        netType = NETTYPE_CMWAP;
                    }
                }else if(nType == ConnectivityManager.TYPE_WIFI){
                	netType = NETTYPE_WIFI;
                }
        	}
        }        
        // Connected types other than mobile and Wi-Fi still give NETTYPE_NONE, which makes request
        // fail with NET_UNCONNECT.
        return netType;
	}
	
	/**
	 * 同步阻塞请求
	 * @param httpUrl 请求地址
     * @param param 参数列表,格式：key1=value1&key2=value2
     *              用“&”连接每一个参数，"="号两端不能有空格。value最好是UTF-8字符串，写入连接wap时必须转换字符集
	 * @param readType 请求方法，(GET,POST)
	 * @param httpOut 返回内容
	 */
	public HttpOut request(String httpUrl, String param, String readType, HttpOut httpOut){
		return request(httpUrl, param, readType, httpOut, null);
	}
	/**
	 * 异步阻塞请求
	 * @param httpUrl 请求地址
	 * @param param 参数列表,格式：key1=value1&key2=value2
	 *              用“&”连接每一个参数，"="号两端不能有空格。value最好是UTF-8字符串，写入连接wap时必须转换字符集
	 * @param readType 请求方法，(GET,POST)
	 * @param httpOut 返回内容
	 * @param httpListener 监听回调
	 */
	public HttpOut request(String httpUrl, String param, String readType, HttpOut httpOut, HttpListener httpListener){
		return request(httpUrl, param, readType, httpOut, httpListener, INTERVAL_LISTEN);
	}
	/**
	 * 异步阻塞请求
     * @param httpUrl 请求地址
     * @param param 参数列表,格式：key1=value1&key2=value2
     *              用“&”连接每一个参数，"="号两端不能有空格。value最好是UTF-8字符串，写入连接wap时必须转换字符集
     * @param readType 请求方法，(GET,POST)
     * @param httpOut 返回内容
	 * @param httpListener 监听回调
	 * @param intervalListen 监听间隔
	 */
	public HttpOut request(String httpUrl, String param, String readType, HttpOut httpOut, HttpListener httpListener, long intervalListen){
		return request(httpUrl, param, readType, httpOut, httpListener, intervalListen, null);
	}
	/**
	 * @param tagRetry 重试计数标识，为空时自动生成
	 */
	public HttpOut request(String httpUrl, String param, String readType, HttpOut httpOut, HttpListener httpListener, long intervalListen, String tagRetry){
		// The same instance is passed down every retry, so all attempts write into the object
		// finally returned.
		if(httpOut == null){
			httpOut = new HttpOut();
		}
		
		//访问参数检查
		if(httpUrl == null || "".equals(httpUrl)){
			// This return and the one below leave before the retry block, so these failures are
			// never retried.
			httpOut.code = NetError.PARAM_INVALID;
			return httpOut;
		}
		if(getNetworkType() == NETTYPE_NONE){
			httpOut.code = NetError.NET_UNCONNECT;
			return httpOut;
		}
		
		HttpURLConnection conn = null;
		PrintWriter outPrint = null;
		InputStream instream = null;
		try {
			//GET方法将参数加在URL后端 
			String requestUrl = httpUrl;
			// Only GET puts param in the URL and only POST writes it as a body; any other method
			// sends param nowhere.
			if(METHOD_GET.equals(readType)){
				if(param != null && !"".equals(param)){
					requestUrl += "?"+param;
				}
			}
			
			URL url = new URL(requestUrl);
			conn = (HttpURLConnection)url.openConnection();
			
			// Both timeouts are 10 s; when either expires a SocketTimeoutException is raised,
			// which maps to SERVER_BUSY.
			conn.setConnectTimeout(1000*10);
			conn.setReadTimeout(1000*10);
			
			conn.setRequestProperty("accept", "*/*"); 
			conn.setRequestProperty("connection", "Keep-Alive"); 
			conn.setRequestProperty("accept-Language","zh-cn,en-us;q=0.5");
			conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			
			conn.setRequestMethod(readType);
			if("POST".equals(readType)){
				if(param != null && !"".equals(param)){
					// Output is enabled only for a non-empty body, so an empty POST never opens
					// the output stream.
					conn.setDoOutput(true);
	            }
		        conn.setDoInput(true); 
		        if (param != null && !"".equals(param)){
		        	// The PrintWriter encodes param with the platform default charset, so the
		        	// caller must convert it beforehand where a specific charset is needed.
		        	outPrint = new PrintWriter(conn.getOutputStream());
		        	outPrint.write(param);
		        	outPrint.flush();
		        }
			}
			
			//HTTP状态码除了2xx以外都会判为无结果,服务生成内容为空
			int nResponseCode = conn.getResponseCode();
			// Integer division accepts 200 to 299; getResponseCode returns -1 for an unparseable
			// response, which gives 0 and falls to the UNKNOW branch with content code -1.
			if (nResponseCode/100 == 2){
				//返回正常
				long nTotal = conn.getContentLength();
				instream = conn.getInputStream();
				if(httpListener != null){
					httpListener.onRefresh(0, nTotal, HttpListener.STEP_START);
				}
				int nSize = (int) nTotal;
                long time = System.currentTimeMillis();
				// The buffer matches the body when it is small: a length of 500 gives 500 bytes,
				// while 10000 or -1 (unknown) gives 2048.
				if(nSize <= 0 || nSize > BLOCK_STRING){
					nSize = BLOCK_STRING;
				}
				java.io.ByteArrayOutputStream tempBuffer = new java.io.ByteArrayOutputStream();
            	byte bContent[] = new byte[nSize];
            	int nLenRead = 0;
            	int nRead = 0;
                while((nRead = instream.read(bContent)) != -1){
                    tempBuffer.write(bContent, 0, nRead);
					// Bytes are counted only when a listener exists, because the total is used for
					// nothing else.
					if(httpListener != null){
						nLenRead += nRead;
	                    long timeNow = System.currentTimeMillis();
	                    // Throttles the reports: with a 200 ms interval and reads finishing at 50,
	                    // 150 and 210 ms, only the read at 210 ms is reported.
	                    if(timeNow - time >= intervalListen){
	                        time = timeNow;
	                        httpListener.onRefresh(nLenRead, nTotal, HttpListener.STEP_RUNNING);
	                    }
	                }
                }
                httpOut.outStr = tempBuffer.toString("utf-8").trim();
                httpOut.code = NetError.OK;
				if(httpListener != null){
					// Reports nTotal as both values, so it is -1 when the server sent no content
					// length.
					httpListener.onRefresh(nTotal, nTotal, HttpListener.STEP_ENDING);
				}
			}else if(nResponseCode == HttpURLConnection.HTTP_BAD_REQUEST){
				httpOut.code = NetError.HTTP_BADREQ;
			}else if(nResponseCode == HttpURLConnection.HTTP_FORBIDDEN){
        		httpOut.code = NetError.HTTP_FORBIDDEN;
        	}else if(nResponseCode == HttpURLConnection.HTTP_NOT_FOUND){
        		httpOut.code = NetError.HTTP_NOTFOUND;
        	}else if(nResponseCode == HttpURLConnection.HTTP_BAD_METHOD){
        		httpOut.code = NetError.HTTP_NOTALLOWED;
        	}else if(nResponseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE){
        		httpOut.code = NetError.HTTP_NOTACCEPT;
        	}else if(nResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT){
        		httpOut.code = NetError.HTTP_REQTIMEOUT;
        	}else if(nResponseCode == HttpURLConnection.HTTP_INTERNAL_ERROR){
        		httpOut.code = NetError.HTTP_INSERVERERR;
        	}else if(nResponseCode == HttpURLConnection.HTTP_BAD_GATEWAY){
        		httpOut.code = NetError.HTTP_BADGATEWAY;
        	}else if(nResponseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
        		httpOut.code = NetError.HTTP_GATEWAYTIMEOUT;
        	}else if(nResponseCode == HttpURLConnection.HTTP_UNAVAILABLE){
        		httpOut.code = NetError.HTTP_UNAVAILABLE;
        	}else{
        		//未定义错误
        		httpOut.code = NetError.UNKNOW.setContentCode(nResponseCode);
        	}
		} catch (MalformedURLException e) {
			//URL路径非法
			httpOut.code = NetError.URL_INVALID;
			e.printStackTrace();
		} catch (SocketTimeoutException e){
			//访问超时/URL路径没有HTTP响应
			httpOut.code = NetError.SERVER_BUSY;
			e.printStackTrace();
		} catch (ConnectException e){
			httpOut.code = NetError.SERVER_REFUSED;
			// The message text is all that tells the socket errors apart, so each errno name is
			// matched as a substring, with SERVER_REFUSED as the fallback.
			String s = e.getMessage();
			//TCP REFUSED
			//TCP TIMEOUT
			//UNKNOW OTHER
			if(s!=null && s.contains("ECONNREFUSED")){
				//Connection refused: ECONNREFUSED
				httpOut.code = NetError.SERVER_REFUSED;
			}else if(s!=null && s.contains("ENETUNREACH")){
				//Network is unreachable: ENETUNREACH
				httpOut.code = NetError.NET_UNCONNECT;
			}else if(s!=null && s.contains("ETIMEDOUT")){
				//Connection timed out: ETIMEDOUT
				//服务器接到连接请求,在代理和目标服务器之间形成连接,目标服务器繁忙
				httpOut.code = NetError.NET_BUSY;
			}else if(s!=null && s.contains("EHOSTUNREACH")){
				//No route to host: EHOSTUNREACH
				//开启服务失败,服务器可能没有开启
				httpOut.code = NetError.SERVER_NOTOPEN;
			}else{
				httpOut.code = NetError.SERVER_REFUSED;
			}
			e.printStackTrace();
		}catch (Throwable t){
			//其他异常
			httpOut.code = NetError.UNKNOW;
			t.printStackTrace();
		}finally {
			// Each resource is closed in its own try, so a failure closing one still lets the
			// others close.
			if (instream != null) {
				try {
					instream.close();
				} catch (Exception e) {
				}
			}
			if (outPrint != null) {
				try {
					outPrint.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
				}
			}
		}
		//失败重试
		if(httpOut.code != NetError.OK){
			if(tagRetry == null){
				// A generated tag is passed into the recursive call, so every retry of this
				// request counts against the same entry.
				tagRetry = Long.toString(System.currentTimeMillis());
			}
			Integer i = mapRetry.get(tagRetry);
			int nCount = 0;
			if(i != null){
				nCount = i;
			}
			nCount++;
			// Up to six attempts in total: failures 1 to 5 store the count and recurse, and the
			// sixth removes the entry and stops.
			if(nCount > 5){
				mapRetry.remove(tagRetry);
				if(httpOut.code == NetError.UNKNOW){
					httpOut.code = NetError.HTTP_REQTIMEOUT;
				}
			}else{
				mapRetry.put(tagRetry, nCount);
				// The result of the recursive call is ignored because it writes into the same
				// httpOut, which this call then returns.
				request(httpUrl, param, readType, httpOut, httpListener, intervalListen, tagRetry);
			}
		}else{
			if(tagRetry != null){
				// Clears the count so a reused tag starts from zero next time; an untagged first
				// success never created an entry.
				mapRetry.remove(tagRetry);
			}
		}
		
		return httpOut;
	}
	/**
     * 同步阻塞请求
	 * 将返回内容直接转换为字符串返回
	 * @param httpUrl 请求地址
     * @param param 参数列表,格式：key1=value1&key2=value2
     *              用“&”连接每一个参数，"="号两端不能有空格。value最好是UTF-8字符串，写入连接wap时必须转换字符集
	 */
	public HttpOut getString(String httpUrl, String param){
		// Uses a fresh HttpOut with no listener and the default interval, so only the returned
		// object holds the result.
		return this.request(httpUrl, param, METHOD_GET, new HttpOut());
	}
}
