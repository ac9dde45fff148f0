/*
 * Requests a URL through HttpLoaderAsync and turns the XML reply into a list of GetLanguageModel
 * objects for the caller's Handler. A non-empty errMsg sends ERROR with that text. Otherwise a
 * pull parser walks the document, creating one model per languagedetails element and adding it to
 * the list at its closing tag. At the end of the document the list goes out as SUCCESS under the
 * key response, or as ERROR if no language counts as found. A parse exception also sends ERROR.
 */
package com.dorlalin.xr.java.userinfo.parsers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorlalin.xr.java.helpers.HttpLoaderAsync;
import com.dorlalin.xr.java.userinfo.model.GetLanguageModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetLanguageDetailsParser extends HttpLoaderAsync {

	public static final int SUCCESS = 1;
	public static final int ERROR = 0;

	/**
	 * Created once per parser. Each path through handleResponse fills and sends this same Message
	 * once.
	 */
	private Message msg = new Message();
	private Bundle msgData = new Bundle();
	private Handler mResponseHandler;

	/**
	 * GetLanguageInformation constructor for Loading data from host using its
	 * own Async
	 *
	 * @param ctx
	 * @param url
	 *            [String] contains URL for Loding Data from Host
	 * @param mResponseHandler
	 *            [Handler] to comminuicate with UI Thread
	 */
	public GetLanguageDetailsParser(final Context ctx, String url, Handler mResponseHandler) {
		super(ctx, url);
		super.execute();
		
		Log.i("", "@@# URL: "+url);

		this.mResponseHandler = mResponseHandler;
	}

	@Override
	public void handleResponse(final String inputStream, String errMsg) {
		Log.i("", "@@# handleResponse inputStream : "+inputStream);
		Log.i("", "@@# handleResponse errMsg : "+errMsg);
		if (errMsg.length() != 0) {
			this.msg.what = ERROR;
			this.msgData.putString("error", errMsg);
			this.msg.setData(this.msgData);
			this.mResponseHandler.sendMessage(this.msg);
		} else {
			try {

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(inputStream));

				String currentTag;
				// languageFound is set by any languagedetails element and cleared by a closing
				// error tag. If it is false at the end of the document, the result is an ERROR.
				boolean languageFound = false;
				// Nothing sets done, so the loop leaves only by returning at END_DOCUMENT or by an
				// exception.
				boolean done = false;
				GetLanguageModel languageModel = null;
				ArrayList<GetLanguageModel> languageArray = null;
				int eventType = parser.getEventType();
				while (!done) {
					currentTag = parser.getName();

					switch (eventType) {
					case XmlPullParser.END_DOCUMENT:
						if (!languageFound) {
							// For example, a lone error element sends ERROR with the text set at
							// its start tag. A document with neither element sends ERROR with the
							// empty incoming errMsg.
							this.msg.what = ERROR;
							this.msgData.putString("error", errMsg);
							this.msg.setData(this.msgData);
							this.mResponseHandler.sendMessage(this.msg);
							return;
						}
						this.msg.what = SUCCESS;
						this.msgData.putSerializable("response", languageArray);
						this.msg.setData(this.msgData);
						this.mResponseHandler.sendMessage(this.msg);
						return;

					case XmlPullParser.START_TAG:
						if (currentTag.equalsIgnoreCase("error")) {
							errMsg = "error in server response.";
							break;
						} else if (currentTag.equalsIgnoreCase("languagedetails")) {
							languageModel = new GetLanguageModel();
							languageFound = true;
						} else if (currentTag.equalsIgnoreCase("LanguageID")) {
							languageModel.setLagnuageID(parser.nextText());
						} else if (currentTag.equalsIgnoreCase("LanguageName")) {
							languageModel.setLanuageName(parser.nextText());
						}
						break;

					case XmlPullParser.END_TAG:
						if (currentTag.equalsIgnoreCase("languagedetails")) {
							languageArray.add(languageModel);
							languageModel = null;
						} else if (currentTag.equalsIgnoreCase("error")) {
							// An error element after the entries thus turns the whole reply into
							// ERROR, while one before them is overridden by any later
							// languagedetails.
							languageFound = false;
						}
						break;

					case XmlPullParser.START_DOCUMENT:
						languageArray = new ArrayList<GetLanguageModel>();
						break;

					}
					eventType = parser.next();
				}

			} catch (final Exception e) {
				e.printStackTrace();
				// Malformed XML or any other failure reports a fixed message, not the exception
				// text.
				this.msg.what = ERROR;
				this.msgData.putString("error", "error in server response.");
				this.msg.setData(this.msgData);
				this.mResponseHandler.sendMessage(this.msg);
			}
		}
	}
}
