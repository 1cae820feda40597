package com.velvonix.android.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Performs HTTP GET and form POST requests on the calling thread and hands 
 * the body of the answer to a Handler, under the key RESPONSE of the message's data.
 * When the request fails, the handler gets the error's text under the same key.
 */
public class HTTPRequestHelper 
{
	// The key of the response body in the message's data.
	public static final String RESPONSE = "RESPONSE";
	
	// The response handler that reads the answer.
	private ResponseHandler<String> mResponseHandler;
	
	// The handler that is told when the request fails.
	private Handler mHandler;
	
	/**
	 * @param responseHandler 	- The response handler that reads the answer, see getResponseHandlerInstance.
	 * @param handler 			- The handler to send the error to if the request fails.
	 */
	public HTTPRequestHelper(ResponseHandler<String> responseHandler, Handler handler)
	{
		mResponseHandler = responseHandler;
		mHandler = handler;
	}
	
	/**
	 * @return A response handler that sends the body of the answer to the given handler.
	 */
	public static ResponseHandler<String> getResponseHandlerInstance(final Handler handler)
	{
		return new ResponseHandler<String>()
		{
			public String handleResponse(HttpResponse response) throws IOException
			{
				HttpEntity entity = response.getEntity();
				// A response without an entity gives an empty body, not an error. UTF-8 applies
				// only when the response names no charset of its own.
				String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
				// Every status code reaches the handler as a body. Error pages arrive under
				// RESPONSE just like answers.
				sendResponse(handler, body);
				return body;
			}
		};
	}
	
	/**
	 * Performs a GET request.
	 */
	public void performGet(String url, String user, String pass, Map<String,String> headers)
	{
		perform(new HttpGet(url));
	}
	
	/**
	 * Performs a POST request with the params form-urlencoded in its body.
	 */
	public void performPost(String url, String user, String pass, Map<String,String> headers, Map<String,String> params)
	{
		HttpPost post = new HttpPost(url);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// With null params the POST carries an empty form body.
		if (params != null)
		{
			for (Map.Entry<String,String> param : params.entrySet())
			{
				pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
			}
		}
		post.setEntity(new UrlEncodedFormEntity(pairs, Consts.UTF_8));
		perform(post);
	}
	
	private void perform(HttpRequestBase request)
	{
		// Plain http only: the https socket factory of httpclient 4.5 clashes with the platform's own
		// org.apache.http.conn.ssl classes, and the licence service is reached over http.
		CloseableHttpClient client = HttpClientBuilder.create().setConnectionManager(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
		try 
		{
			// Success goes to the handler inside mResponseHandler, and failure goes to mHandler.
			// These two can be different handlers.
			client.execute(request, mResponseHandler);
		}
		catch (IOException ex)
		{
			// Only IOException becomes an "Error - " message, and an https URL fails here as well.
			// Runtime exceptions reach the caller instead.
			sendResponse(mHandler, "Error - " + ex);
		}
		finally
		{
			try
			{
				// Each request builds its own client with one connection, and closing the client
				// releases that connection.
				client.close();
			}
			catch (IOException ex)
			{
			}
		}
	}
	
	private static void sendResponse(Handler handler, String response)
	{
		// handler must not be null; both the success path and the error path call it directly.
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString(RESPONSE, response);
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
