/*
 * Builds SOAP envelopes by string concatenation and posts them to AppConstants.URL with the Apache
 * HttpClient, setting the soapaction header to SOAP_ACTION plus the operation name. Each request
 * method creates its own client with connect and read timeouts and shuts its connection manager
 * down in a finally block, so calls share no connection state. Results of the ads-details, header
 * and footer calls are cut out of the reply by locating the operation's result tags rather than by
 * parsing XML. Only the ads-details text is URL-decoded, while updateACULog1 returns the whole
 * reply. Caught exceptions are printed and yield null.
 */
package android.engine;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class AdsWebService {

	public static String NAMESPACE = "http://tempuri.org/";
	/**
	 * The soapaction header is this prefix plus one of the METHOD_ names, for example SOAP_ACTION
	 * + METHOD_GET_HEADER_ADS.
	 */
	public static String SOAP_ACTION = "http://tempuri.org/IAndroid/";
	public static String METHOD_GET_ADS_DETAILS = "getAdsDetails1";
	public static String METHOD_GET_HEADER_ADS = "getHeaderAds1";
	public static String METHOD_GET_FOOTER_ADS = "getFooterAds1";
	public static String METHOD_UPDATE_ADS = "updateAds1";
	public static String METHOD_UPDATE_ACU = "updateAcu1";
	//TestWcf
	public static String METHOD_TEST_WCF = "TestWcf";
	
	// URL-decodes the string: '+' becomes a space, "%XX" becomes the byte XX
	public static String decode(String s) {

	    // The output can never exceed the input length, since each three-character %XX escape
	    // yields one byte and every other character one byte.
	    ByteArrayOutputStream out = new ByteArrayOutputStream( s.length() );

	    for( int i=0; i<s.length(); i++ ) {
	        int c = s.charAt( i );
	        if (c == '+' ){
	            out.write( ' ' );
	        }
	        else if( c == '%' ) {
	            // Both hex digits are read by advancing i; for "%41", c1 = 4 and c2 = 1, so 4*16+1
	            // = 65 is written. A '%' with fewer than two characters after it throws
	            // StringIndexOutOfBoundsException.
	            int c1 = Character.digit( s.charAt( ++i ), 16 );
	            int c2 = Character.digit( s.charAt( ++i ), 16 );
	            out.write( c1 * 16 + c2 );
	        }
	        else {
	            // ByteArrayOutputStream.write keeps only the low eight bits of c, so the input is
	            // expected to be ASCII.
	            out.write( c );
	        }
	    }
	    // The bytes become a String through the platform default charset.
	    return out.toString();
	}
	
	/**
	 * Returns a new string with every occurrence of pattern swapped for replace; str itself is
	 * left unchanged.
	 */
	public String replace(String str, char pattern, char replace) {
    char[] data=str.toCharArray();
    
	    for(int i=0;i<data.length;i++)
	    {
	    	if(data[i]==pattern)
	    		data[i]=replace;
	    }
	    return new String(data);
	}
	
	/**
	 * Both the connect and socket read timeouts are 3000 ms; only updateACULog1 and getAdsDetails1
	 * use these, while the header and footer calls build their own with a 5000 ms read timeout.
	 */
	public HttpParams getTimouts(){
		HttpParams httpParameters = new BasicHttpParams();

		int timeoutConnection = 3000;
		
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

		int timeoutSocket = 3000;
		
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return httpParameters;
	}

	public String updateACULog1(String url, String offset, String duc, String total , String success,String EngeinVersion){

		// Values are inserted into the XML without escaping, so '&' in the url is swapped for '*'
		// first; a raw '&' would make the body invalid XML.
		String soapString = getUpdateACULogSoap(replace(url,'&','*'),offset, duc, total , success ,EngeinVersion);
		DefaultHttpClient hc = new DefaultHttpClient(getTimouts());
		try {
			
			// BasicResponseHandler returns the body as text and throws HttpResponseException for a
			// status of 300 or more, which the catch below turns into a null result.
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(AppConstants.URL);
			
			postMethod.setHeader("soapaction", SOAP_ACTION + METHOD_UPDATE_ACU);
			postMethod.setHeader("Content-Type", "text/xml; charset=utf-8");
			HttpEntity entity = new StringEntity(soapString, "UTF-8");
			postMethod.setEntity(entity);
			
			return hc.execute(postMethod, res);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so each call's client is closed and no connection
			// survives to the next call.
			hc.getConnectionManager().shutdown();
		}
		return null;
	
	}

	
	/**
	 * Element names and order here are what the updateAcu1 operation receives; values are
	 * concatenated as given, so markup characters in them pass through unescaped.
	 */
	public String getUpdateACULogSoap(String url, String offset, String duc, String total, String sucess, String version)
	{
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"  xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>"
				+ "<updateAcu1 xmlns=\""
				+ NAMESPACE
				+ "\">"
				+ "<url>"
				+ url
				+ "</url>"
				+ "<offset>"
				+ offset
				+ "</offset>"
				+ "<duc>"
				+ duc
				+ "</duc>"
				+ "<total>"
				+ total
				+ "</total>"
				+ "<succcess>"
				+ sucess
				+ "</succcess>"
				+ "<version>"
				+ version
				+ "</version>"
				
				+ "</updateAcu1>"
				+ "</soap:Body>" + "</soap:Envelope>";
		return body;
	}

	
	/**
	 * Header and footer envelopes carry the same fields, except that only the header one adds
	 * ClickAdsIds from ads_ides; backGround goes into the element named b.
	 */
	public String getHeaderSoap(String Duc, String PId, String W, String H, String AdsId,String sessionId,String IMEI,String User_Agent,String backGround,String EngineVersion,String android_id,String ads_ides,String device_hieght,String device_width)
	{
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"  xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>"
				+ "<getHeaderAds1 xmlns=\""
				+ NAMESPACE
				+ "\">"
				+ "<Duc>"
				+ Duc
				+ "</Duc>"
				+ "<PId>"
				+ PId
				+ "</PId>"
				+ "<W>"
				+ W
				+ "</W>"
				+ "<H>"
				+ H
				+ "</H>"
				+ "<AdsId>"
				+ AdsId
				+ "</AdsId>"
				+ "<sessionId>"
				+ sessionId
				+ "</sessionId>"
				+ "<IMEI>"
				+ IMEI
				+ "</IMEI>"
				+ "<User_Agent>"
				+ User_Agent
				+ "</User_Agent>"
				+ "<b>"
				+ backGround
				+ "</b>"
			    	+ "<version>"
				+ EngineVersion
				+ "</version>"
				+ "<AndroidId>"
				+ android_id
				+ "</AndroidId>"
				+ "<ClickAdsIds>"
				+ ads_ides
				+ "</ClickAdsIds>"
				+ "<p_height>"
				+ device_hieght
				+ "</p_height>"
				+ "<p_width>"
				+ device_width
				+ "</p_width>"
				+ "</getHeaderAds1>"
				+ "</soap:Body>" + "</soap:Envelope>";
		return body;
	}

	public String getFooterSoap(String Duc, String PId, String W, String H, String AdsId,String sessionId,String IMEI,String User_Agent,String backGround,String EngineVersion,String android_id,String device_hieght,String device_width)
	{
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"  xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>"
				+ "<getFooterAds1 xmlns=\""
				+ NAMESPACE
				+ "\">"
				+ "<Duc>"
				+ Duc
				+ "</Duc>"
				+ "<PId>"
				+ PId
				+ "</PId>"
				+ "<W>"
				+ W
				+ "</W>"
				+ "<H>"
				+ H
				+ "</H>"
				+ "<AdsId>"
				+ AdsId
				+ "</AdsId>"
				+ "<sessionId>"
				+ sessionId
				+ "</sessionId>"
				+ "<IMEI>"
				+ IMEI
				+ "</IMEI>"
				+ "<User_Agent>"
				+ User_Agent
				+ "</User_Agent>"
				+ "<b>"
				+ backGround
				+ "</b>"
			    + "<version>"
				+ EngineVersion
				+ "</version>"
				+ "<AndroidId>"
				+ android_id
				+ "</AndroidId>"
			    + "<p_height>"
				+ device_hieght
				+ "</p_height>"
				+ "<p_width>"
				+ device_width
				+ "</p_width>"
				+ "</getFooterAds1>"
				+ "</soap:Body>" + "</soap:Envelope>";
		return body;
	}

	
	/**
	 * Posts getAdsDetails1 with the shared 3000 ms timeouts and returns the URL-decoded text
	 * between the result tags, or null on any caught failure.
	 */
	public String getAdsDetails1(String Pid, String DUC, String IMEI ,String EngindVersion) {
		
		String soapString = getAdsDetailsSoap(Pid, DUC, IMEI,EngindVersion);
		DefaultHttpClient hc = new DefaultHttpClient(getTimouts());
		try {
			
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(AppConstants.URL);
			
			postMethod.setHeader("soapaction", SOAP_ACTION + METHOD_GET_ADS_DETAILS);
			postMethod.setHeader("Content-Type", "text/xml; charset=utf-8");
			HttpEntity entity = new StringEntity(soapString, "UTF-8");

			postMethod.setEntity(entity);

			String response = hc.execute(postMethod, res);
			Log.d(AppConstants.tag, "response = "+response);
	 // 22 is the length of "<getAdsDetails1Result>", so the cut starts right after the opening
	 // tag; if the closing tag is missing, the end index is -1, substring throws and the result is
	 // null.
	 response = decode(response.substring(response.indexOf("<getAdsDetails1Result>") + 22,
					response.indexOf("</getAdsDetails1Result>")));
			
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			hc.getConnectionManager().shutdown();
		}
		return null;
	}

	
	public String getAdsDetailsSoap(String PId, String Duc, String IMEI,String EV)
	{
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"  xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>"
				+ "<getAdsDetails1 xmlns=\""
				+ NAMESPACE
				+ "\">"
				+ "<Pid>"
				+ PId
				+ "</Pid>"
				+ "<DUC>"
				+ Duc
				+ "</DUC>"
				+ "<IMEI>" 
				+ IMEI
				+ "</IMEI>"
				+ "<version>"
				+ EV
				+ "</version>"
			  	+ "</getAdsDetails1>"
				+ "</soap:Body>" + "</soap:Envelope>";
		return body;
	}
	
	/**
	 * Returns a fixed TestWcf envelope; none of the three parameters is used.
	 */
	public String getTestWcfSoap(String PId, String Duc, String IMEI)
	{
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"  xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><TestWcf xmlns=\"http://tempuri.org/\"><name>Alex</name></TestWcf></soap:Body></soap:Envelope>"; 
		
		return body;
	}

	/**
	 * Unlike the methods above, reads the entity of any response regardless of status code, then
	 * cuts out the getFooterAds1Result text without URL-decoding it.
	 */
	public String getFooterPostData(String duc,String PId,String w,String h,String adsId,String sessionId,String IMEI,String user_Agent,String bg_count,String android_id,String device_hieght,String device_width) {
	
	    String responseBody = null;
	    try {
	    	
	    	 HttpParams httpParams = new BasicHttpParams();
	    	    HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
	    	    HttpConnectionParams.setSoTimeout(httpParams, 5000);
	    		
		     HttpClient httpclient = new DefaultHttpClient(httpParams);
		  
		    
	    	// The engine version sent here is always the literal "4", not a caller value.
	    	String soapString = getFooterSoap(duc,PId,w,h, adsId,sessionId,IMEI,user_Agent,bg_count,"4",android_id,device_hieght,device_width);
			HttpEntity entity = new StringEntity(soapString, "UTF-8");
		     HttpPost httppost = new HttpPost(AppConstants.URL);
		    
		    httppost.setHeader("soapaction",SOAP_ACTION+METHOD_GET_FOOTER_ADS);
			httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
			
		    httppost.setEntity(entity);
		   // Execute HTTP Post Request
			try {
				HttpResponse response = httpclient.execute(httppost);
				
				responseBody = EntityUtils.toString(response.getEntity());
				
				// 21 is the length of "<getFooterAds1Result>"; the text between the tags is kept
				// as the result.
				responseBody = responseBody.substring(responseBody.indexOf("<getFooterAds1Result>") + 21,
						responseBody.indexOf("</getFooterAds1Result>"));
				System.out.println("new footer :  " + responseBody);

			} catch(SocketTimeoutException ex){
			
				System.out.println("new footer error timeout:  " + ex.getMessage());
			
			} 
			catch (Throwable e) {
				System.out.println("new footer error :  " + e.getMessage());
		        responseBody = null;
		    } finally {
				httpclient.getConnectionManager().shutdown();
			}
	    }catch(Throwable t)
	    {
	    	 System.out.println("new footer error :  " + t.getMessage());
	    }
	    return responseBody;
	}              

	/**
	 * Same flow as getFooterPostData with the header operation, plus the clicked ad ids in
	 * ClickAdsIds; the two size values are printed before the request.
	 */
	public String getHeaderPostData(String duc,String PId,String w,String h,String adsId,String sessionId,String IMEI,String user_Agent,String bg_count,String android_id,String ads_ides,String device_hieght,String device_width) {
		System.out.println("P res width  2 asds "+device_width);
		System.out.println("P res hieght 2 ads "+device_hieght);
	    String responseBody = null;
	    try {
	    	 HttpParams httpParams = new BasicHttpParams();
	    	    HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
	    	    HttpConnectionParams.setSoTimeout(httpParams, 5000);
	    		
		    HttpClient httpclient = new DefaultHttpClient(httpParams);
		  
		    String soapString = getHeaderSoap(duc,PId,w,h, adsId,sessionId,IMEI,user_Agent,bg_count,"4",android_id,ads_ides,device_hieght,device_width);
			HttpEntity entity = new StringEntity(soapString, "UTF-8");
			 HttpPost httppost = new HttpPost(AppConstants.URL);
			    
			    httppost.setHeader("soapaction",SOAP_ACTION+METHOD_GET_HEADER_ADS);
				httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
				
			    httppost.setEntity(entity);
		   // Execute HTTP Post Request
			    try {
					HttpResponse response = httpclient.execute(httppost);
				 
					responseBody = EntityUtils.toString(response.getEntity());
					 // 21 is the length of "<getHeaderAds1Result>" as well, so both cuts use the
					 // same offset.
					 responseBody = responseBody.substring(responseBody.indexOf("<getHeaderAds1Result>") + 21,
								responseBody.indexOf("</getHeaderAds1Result>"));
					 System.out.println("new header Response: "+responseBody);
				    
				}catch(SocketTimeoutException ex){
					
					System.out.println("new header error -timeout-: "  + ex.getMessage());
				
				} 
			catch (Throwable e) {
				System.out.println("new header error :  " + e.getMessage());
		        responseBody = null;
		    } finally {
				httpclient.getConnectionManager().shutdown();
			}
	    }catch(Throwable t)
	    {
	    	System.out.println("new header error :  " + t.getMessage());
	    }
	    return responseBody;
	}  
	
}
