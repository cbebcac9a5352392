/*
 * Sends HTTP GET or POST requests off the main thread and hands a non-null response body to a
 * ShiHeYiWebResult callback. Each request runs in a fresh AsyncTask that receives path, content
 * and method as positional parameters. A non-200 status or an exception gives null, and then the
 * callback is not called, so callers get no failure signal.
 */
package com.welveren.post;

import android.os.AsyncTask;
import android.util.Log;

import cn.zenvomex.littlesdk.imp.middle.common.ShyConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ShiHeYiWebAction {
	
	public static ShiHeYiWebAction shiheyiWebAction;

	private ShiHeYiWebAction() {}

	public static ShiHeYiWebAction getInstance() {
		// Created lazily on the first call.
		if (shiheyiWebAction == null) {
			shiheyiWebAction = new ShiHeYiWebAction();
		}
		return shiheyiWebAction;
	}

	public void doPostAction(String path, String content, ShiHeYiWebResult res) {
		// A new task is needed per request, because an AsyncTask instance can be executed only
		// once.
		ShiHeYiAcyncTask filetask = new ShiHeYiAcyncTask(false, res);
		String method = ShyConstants.HTTP_REQUEST_POST;
		// doInBackground reads these by index: 0 is the URL, 1 the parameters, 2 the method.
		filetask.execute(path, content.toString(), method);
	}

	public void doGetAction(String path, String content, ShiHeYiWebResult res) {
		String method = ShyConstants.HTTP_REQUEST_GET;
		ShiHeYiAcyncTask filetask = new ShiHeYiAcyncTask(false, res);
		filetask.execute(path, content.toString(), method);
	}

	/**
	 * A non-static inner class, so each task holds a reference to the outer singleton.
	 */
	class ShiHeYiAcyncTask extends AsyncTask<String, Integer, String> {
		private ShiHeYiWebResult mRes;
		private boolean bShowLoading;

		public ShiHeYiAcyncTask(boolean show, ShiHeYiWebResult res) {
			mRes = res;
			this.bShowLoading = show;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("shiheyi", "onPreExecute >>>>>>>>>>>>>>>>>>");
		}

		@Override
		protected String doInBackground(String... params) {
			// Logs only the part of the URL from index 29 on; Math.min keeps a shorter URL from
			// throwing, for example a 20-character URL logs as "".
			Log.d("shiheyi", "doInBackground >>>>>>>>>>>>>>>>>>" + "Method = "
					+ params[2] + ", " + "url = "
					+ params[0].substring(Math.min(29, params[0].length()))
					+ "  param = " + params[1]);
			if (params[2].equals(ShyConstants.HTTP_REQUEST_GET)) {
				HttpURLConnection httpConnection = null;
				try {
					String path = params[0] + "?" + params[1];
					URL url = new URL(path);
					httpConnection = (HttpURLConnection) url
							.openConnection();
					httpConnection.setRequestMethod(params[2]);
					// Any status other than 200 yields null, which skips the callback.
					if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream inputstream = httpConnection.getInputStream();
						ByteArrayOutputStream outStream = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int l = -1;
						while ((l = inputstream.read(buffer)) != -1) {
							outStream.write(buffer, 0, l);
						}
						inputstream.close();
						// Decoded with the platform default charset, UTF-8 on Android.
						String getString = new String(outStream.toByteArray());
						Log.e("shiheyi", "GET result = " + getString);
						return getString;
					} else
						return null;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (httpConnection != null) {
						httpConnection.disconnect();
					}
				}
			} else if (params[2].equals(ShyConstants.HTTP_REQUEST_POST)) {
				HttpURLConnection httpConnection = null;
				try {
					String path = params[0];
					URL url = new URL(path);
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setRequestProperty("Accept",
							"application/json;charset=UTF-8");
					httpConnection.setRequestMethod(params[2]);
					// Must be set before getOutputStream, or the connection will not accept a
					// request body.
					httpConnection.setDoOutput(true);
					DataOutputStream outStream = new DataOutputStream(
							httpConnection.getOutputStream());
					// 转换为字节数组
					byte[] data = params[1].getBytes();
					// 写入数据
					outStream.write(data);
					outStream.flush();
					outStream.close();
					// Reading the status code completes the request whose body was written above.
					if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream inputstream = httpConnection
								.getInputStream();
						ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int len = -1;
						while ((len = inputstream.read(buffer)) != -1) {
							outputstream.write(buffer, 0, len);
						}
						inputstream.close();
						outputstream.close();
						String result = new String(outputstream.toByteArray());
						Log.e("shiheyi", "POST result = " + result);
						return result;
					} else {
						return null;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (httpConnection != null) {
						httpConnection.disconnect();
					}
				}
			}
			// Reached when the method is neither GET nor POST, or when an exception was caught.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("shiheyi", "onPostExecute >>>>>>>>>>>>>>>>>");
			// Called on the main thread; a null result means the caller hears nothing.
			if (result != null) {
				mRes.result(result);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			Log.d("shiheyi", "onProgressUpdate >>>>>>>>>>>>>>>>>>");
		}

	}
}
