/*
 * Shows a web page or document in a WebView, in one of three modes chosen from the launching
 * Intent: a banner ad URL, a brochure or coupon document (remote, or a local copy when urlLocal is
 * given), or the bundled terms page. For brochures and coupons, MyWebViewClient checks the saved
 * table after each load and raises a save prompt. The prompt's negative callback or the save
 * button runs saveDocument, which starts downloadDocument and inserts a database row. When the
 * download succeeds for a PDF, the rendered WebView is captured into an image file. Static fields
 * keep the latest instance's values so the static shareDocumentScreenShot can build a share after
 * Util.showShareDailog.
 */
package com.dorlalin.xr.java.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.dataset.DownloadDocumentAsync;
import com.dorlalin.xr.java.dialog.CustomAlertDialog;
import com.dorlalin.xr.java.dialog.DailogListner;
import com.dorlalin.xr.java.helpers.XRDataBaseHelper;
import com.dorlalin.xr.java.historyfavorites.DBModel;
import com.dorlalin.xr.java.menu.MainScreen;
import com.dorlalin.xr.java.progressdailog.ProgressSpinner;
import com.dorlalin.xr.java.socialmedia.facebook.PublishOnWallActivity;
import com.dorlalin.xr.java.socialmedia.twitter.TwitterShareHelper;
import com.dorlalin.xr.java.utils.Util;
import com.sun.pdfview.PDFImage;
import com.sun.pdfview.PDFPaint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements DailogListner so the save prompt that onPageFinished raises calls back into this
 * activity.
 */
public class WebViewActivity extends Activity implements View.OnClickListener, DailogListner
{
	private WebView webView;
	private ImageButton btnDone, btnSaveDoc, btnShareDoc;
	private TextView txtTitle;
	private View btnBack; 
	/**
	 * isDoneClicked is passed to Util.finishActivity. isDocumentSavedToDB is set by a successful
	 * insert in saveDocument and cleared when the download handler shows the success alert.
	 */
	private boolean isDoneClicked, isTermsAndCondition, isBannerAds, isDocumentSavedToDB;
	private XRDataBaseHelper mXRBaseHelper;
	/**
	 * Public static flag: true from onCreate until onDestroy.
	 */
	public static boolean isWebViewAlertDailog; 
	/**
	 * url, urlLocal, titleId and filePathDocument are static so shareDocumentScreenShot, which has
	 * no instance, can read the values set by the most recent onCreate.
	 */
	public static String url;
	/**
	 * When non-null, the document counts as already stored: save is hidden, share is shown, and
	 * saveDocument is skipped.
	 */
	private static String urlLocal; 
	/**
	 * Local path where downloadDocument stores a .pdf document; the download success handler
	 * passes it to pdfToImage.
	 */
	private String pdfLocalSource; 
	/**
	 * String resource id from the "title" extra, or -1. It also selects brochure or coupon
	 * behaviour in every method here.
	 */
	public static int titleId;
	private MyWebViewClient myWebViewClient;
	private DownloadDocumentAsync downloadDocumentAsync;
	/**
	 * Target file written by pdfLoadImages; the download success handler sets it before pdfToImage
	 * runs.
	 */
	private String destinationImagePath;
	/**
	 * Latest instance, used as the Context when the static share method starts activities.
	 */
	private static WebViewActivity activityWV;
	private Bitmap bitmap;
	/**
	 * File for urlLocal; shareDocumentScreenShot checks that it exists and shares its path.
	 */
	private static File filePathDocument;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		Log.w("", "@@# WebViewActivity::onCreate():urlLocal="+urlLocal);
		// The static state is reset before the extras are read, so a missing extra cannot keep a
		// value left by an earlier instance.
		activityWV=null;
		titleId=-1;
		url=null;
		urlLocal=null;
		filePathDocument=null;
		
		activityWV=this;
		isWebViewAlertDailog=true;
		
		txtTitle = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.docFile);
		btnDone = (ImageButton) findViewById(R.id.btn_done);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnSaveDoc = (ImageButton) findViewById(R.id.btn_save_doc);
		btnShareDoc = (ImageButton) findViewById(R.id.btn_share_doc);
		btnDone.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		// Missing extras fall back to false, -1 or null. A null url leads to the terms-page branch
		// below.
		isTermsAndCondition = getIntent().getBooleanExtra("isTermsAndCondition", false);
		isBannerAds = getIntent().getBooleanExtra("isBannerAds", false);
		titleId = getIntent().getIntExtra("title", -1);
		url = getIntent().getStringExtra("url");
		urlLocal = getIntent().getStringExtra("urlLocal");
		Log.i("JPluginUIBinding", "@@# WebViewActivity::onCreate(): Util.MARKER_ID="+Util.MARKER_ID+" urlLocal="+urlLocal);
		myWebViewClient = new MyWebViewClient();
		Log.i("JPluginUIBinding", "@@# WebViewActivity::onCreate(): MyWebViewClient="+myWebViewClient);
		
		// Banner mode enables JavaScript and loads url. The anonymous client loads each link
		// itself in this view and returns false.
		if(isBannerAds){
			btnBack.setVisibility(View.INVISIBLE);
			btnSaveDoc.setVisibility(View.GONE);
			btnShareDoc.setVisibility(View.GONE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
		} else if (url != null && !(TextUtils.isEmpty(url))) {
			btnBack.setVisibility(View.INVISIBLE);
			// The save button is wired only for brochure and coupon titles; other titles keep the
			// layout's visibility for it.
			if (titleId == R.string.menu_brochures) {
				btnSaveDoc.setVisibility(View.VISIBLE);
				btnSaveDoc.setImageResource(R.drawable.btn_save_brochure);
				btnSaveDoc.setOnClickListener(this);
			} else if (titleId == R.string.menu_coupons) {
				btnSaveDoc.setVisibility(View.VISIBLE);
				btnSaveDoc.setImageResource(R.drawable.btn_save_coupon);
				btnSaveDoc.setOnClickListener(this);
			}

			// A local path means the document is already stored, so sharing replaces saving.
			if (urlLocal != null) {
				filePathDocument=new File(urlLocal);
				btnSaveDoc.setVisibility(View.GONE);
				btnShareDoc.setVisibility(View.VISIBLE);
				btnShareDoc.setOnClickListener(this);
			}else{
				btnShareDoc.setVisibility(View.GONE);
			}
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebViewClient(myWebViewClient);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setAppCacheEnabled(true);  
            // LOAD_NO_CACHE makes every load go to the network, so the app cache set on the
            // previous line is not read for these pages.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
			webView.getSettings().setBuiltInZoomControls(true);
			
			if(urlLocal != null && !(urlLocal.endsWith(".pdf"))) {
				File file=new File(urlLocal);
				if(file.exists()) {
					Uri localUriPath = Uri.fromFile(file); 
					Log.i("JPluginUIBinding", "@@# WebViewActivity::onCreate(): localUriPath="+localUriPath);
					webView.loadUrl(localUriPath.toString());
				} else {
					Log.e("JPluginUIBinding", "@@# WebViewActivity::onCreate():ERROR:File not exist="+file);
				}
			} else {
				if (url.endsWith(".pdf")) {
					String docURLString = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
					Log.i("JPluginUIBinding",
							"@@# WebViewActivity::onCreate(): docURLString=" + docURLString);
					webView.loadUrl(docURLString);
				} else {
					webView.loadUrl(url);
				}
			}
			Log.i("JPluginUIBinding", "@@# WebViewActivity::onCreate(): url="+url);
		} else {
			// Terms page mode. With the terms flag, only Back is shown; otherwise Back and Done
			// both are, and Done then finishes with true.
			if (isTermsAndCondition) {
				btnBack.setVisibility(View.VISIBLE);
				btnDone.setVisibility(View.INVISIBLE);
			} else {
				btnBack.setVisibility(View.VISIBLE);
				btnDone.setVisibility(View.VISIBLE);
			}
			btnSaveDoc.setVisibility(View.GONE);
			btnShareDoc.setVisibility(View.GONE);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.loadUrl("file:///android_asset/nexreftcs.html");
		}

		// Brochure and coupon views keep the layout's own title text; every other valid id
		// replaces it.
		if ((titleId != -1) && ((titleId != R.string.menu_brochures) && (titleId != R.string.menu_coupons))) {
			setTitle(titleId);
		}
	}

	/**
	 * Mirrors the title into the custom header TextView. It needs txtTitle, so it works only after
	 * onCreate has found the views.
	 */
	@Override
	public void setTitle(int titleId)
	{
		super.setTitle(titleId);
		txtTitle.setText(titleId);
	}

	/**
	 * Finishes through Util like the Back button, with false, instead of stepping back through the
	 * WebView's history.
	 */
	@Override
	public void onBackPressed()
	{
		isDoneClicked = false;
		Util.finishActivity(this, isDoneClicked);
	}

	@Override
	public void onClick(View v)
	{
		// Done passes true only in its last case: not banner, not terms, and no url, which is the
		// terms page opened without the terms flag.
		switch (v.getId())
		{
		case R.id.btn_done:

			if (isBannerAds) {
				isDoneClicked = false;
				Util.finishActivity(this, isDoneClicked);

			} else if (isTermsAndCondition) {
				isDoneClicked = false;
				Util.finishActivity(this, isDoneClicked);
			} else if (url != null && !(TextUtils.isEmpty(url))) {
				isDoneClicked = false;
				Util.finishActivity(this, isDoneClicked);
			} else {
				isDoneClicked = true;
				Util.finishActivity(this, isDoneClicked);
			}

			break;

		case R.id.btn_back:

			isDoneClicked = false;
			Util.finishActivity(this, isDoneClicked);

			break;
			
		// Saving is skipped when a local copy was given; in that case onCreate also hides this
		// button.
		case R.id.btn_save_doc: {
			if (urlLocal == null) {
				saveDocument();
			}
			break;
		}
			
		// Util.isSharingDocument is raised before the share dialog opens; onResume and onPause set
		// it back to false.
		case R.id.btn_share_doc:
			
			Log.i("JPluginUIBinding", "@@# WebViewActivity::onClick():btn_share pressed url="+url+" urlLocal="+urlLocal);
			if (urlLocal != null) {
				Util.isSharingDocument=true;
				Util.showShareDailog(this);
			}
			break;
			
		default:
			break;
		}

	}
	
	/**
	 * Starts the download first, then inserts a brochure or coupon row. The row copies the first
	 * matching history entry for Util.MARKER_ID, with url as its thumbnail, or is built from
	 * Util's marker fields when none matches. A positive insert result sets isDocumentSavedToDB,
	 * so the success alert appears when the download handler reports success. If the file already
	 * exists, downloadDocument starts no task, so that alert does not appear.
	 */
	private void saveDocument() {
		downloadDocument(url, Util.MARKER_ID);
		if (titleId == R.string.menu_brochures) {
			Log.i("JPluginUIBinding",
					"@@# WebViewActivity::saveDocument():menu_brochures url="
							+ url);
			if (mXRBaseHelper == null) {
				mXRBaseHelper = new XRDataBaseHelper();
			}
			
			ArrayList<DBModel> historyArrayList=XRDataBaseHelper.getHistoryDetails(XRDataBaseHelper.HISTORY_TABLE_INDEX);
			// The list is reversed before it is searched. If no marker matches, index stays -1, and
			// the row is built from the current marker as with an empty history.
			Collections.reverse(historyArrayList);
			
			int index=-1;
			
			for (int i = 0; i < historyArrayList.size(); i++) {
				if (Util.MARKER_ID != null
						&& Util.MARKER_ID.equalsIgnoreCase(historyArrayList.get(
								i).getMarkerID())) {

					Log.i("JPluginUIBinding",
							"@@# WebViewActivity::saveDocument():"+" Util.MARKER_ID="+Util.MARKER_ID+" HistoryList["+i+"].markerID="+historyArrayList.get(
								i).getMarkerID());

					index=i;
					break;
				}
			}
			Log.i("JPluginUIBinding",
					"@@# WebViewActivity::saveDocument():menu_brochures historyList.size()="+historyArrayList.size()+" @index="+index);
			
			if(index>=0) {
				String markerID=historyArrayList.get(index).getMarkerID();
				String markerTitle=historyArrayList.get(index).getMarkerTitle();
				String markerDesc=historyArrayList.get(index).getMarkerDescription();
				String scannedDate=historyArrayList.get(index).getMarkerScanedDate();
				String markerImageURL=historyArrayList.get(index).getMarkerImageUrl();
				String brochureTitle=historyArrayList.get(index).getHistoryTitle();
				String brochureDesc=historyArrayList.get(index).getHistoryDescription();
				String objectType=historyArrayList.get(index).getObjectType();
				String thumbNailsURL=historyArrayList.get(index).getThumbNailsURL();
				
				// The stored thumbnail is always the document URL, not the history row's value.
				thumbNailsURL=url; 
				
				long insertResult=mXRBaseHelper.insertBrochureDetails(markerTitle, brochureTitle, brochureDesc, scannedDate, markerDesc, markerImageURL, objectType, markerID, thumbNailsURL);
				Log.i("", "@@# WebViewActivity::saveDocument():insertBrochureDetails:l="+insertResult);
				if (insertResult > 0) {
					isDocumentSavedToDB = true;
				} else {
					// -99 shows the already-exists alert; zero or any other negative result is
					// silent.
					if(insertResult==-99) {
						new CustomAlertDialog(this).showViXRAlert(UIBinding._Activity.getResources().getString(R.string.already_exist_brochures));
					}
				}
			} else {
				//insert
				String markerID=Util.MARKER_ID;
				String markerTitle=Util.MARKER_NAME;
				String markerDesc="";
				String scannedDate="";
				String markerImageURL="";
				String brochureTitle="";
				String brochureDesc="";
				String objectType=Util.MARKER_OBJECT_TYPE;
				String thumbNailsURL=url;
				long insertResult=mXRBaseHelper.insertBrochureDetails(markerTitle, brochureTitle, brochureDesc, scannedDate, markerDesc, markerImageURL, objectType, markerID, thumbNailsURL);
				Log.i("", "@@# WebViewActivity::saveDocument():insertBrochureDetails:l="+insertResult);
				if (insertResult > 0) {
					isDocumentSavedToDB = true;
				} else {
					if(insertResult==-99) {
						new CustomAlertDialog(this).showViXRAlert(UIBinding._Activity.getResources().getString(R.string.already_exist_brochures));
					}
				}
			}
		} else if (titleId == R.string.menu_coupons) {
			Log.i("JPluginUIBinding",
					"@@# WebViewActivity::saveDocument():menu_coupons url="
							+ url);
			if (mXRBaseHelper == null) {
				mXRBaseHelper = new XRDataBaseHelper();
			}
			
			ArrayList<DBModel> historyArrayList=XRDataBaseHelper.getHistoryDetails(XRDataBaseHelper.HISTORY_TABLE_INDEX);
			// After reversing, the first match is the entry that getHistoryDetails returns last.
			Collections.reverse(historyArrayList);
			int index=-1;
			
			for (int i = 0; i < historyArrayList.size(); i++) {
				if (Util.MARKER_ID != null
						&& Util.MARKER_ID.equalsIgnoreCase(historyArrayList.get(
								i).getMarkerID())) {

					Log.i("JPluginUIBinding",
							"@@# WebViewActivity::saveDocument():"+" Util.MARKER_ID="+Util.MARKER_ID+" HistoryList["+i+"].markerID="+historyArrayList.get(
								i).getMarkerID());

					index=i;
					break;
				}
			}
			
			Log.i("JPluginUIBinding",
					"@@# WebViewActivity::saveDocument():menu_coupons historyList.size()="+historyArrayList.size()+" @index="+index);
			
			if(index>=0) {
				String markerID=historyArrayList.get(index).getMarkerID();
				String markerTitle=historyArrayList.get(index).getMarkerTitle();
				String markerDesc=historyArrayList.get(index).getMarkerDescription();
				String scannedDate=historyArrayList.get(index).getMarkerScanedDate();
				String markerImageURL=historyArrayList.get(index).getMarkerImageUrl();
				String couponTitle=historyArrayList.get(index).getHistoryTitle();
				String couponDesc=historyArrayList.get(index).getHistoryDescription();
				String objectType=historyArrayList.get(index).getObjectType();
				String thumbNailsURL=historyArrayList.get(index).getThumbNailsURL();
				thumbNailsURL=url;
				long insertResult=mXRBaseHelper.insertCouponDetails(markerTitle, couponTitle, couponDesc, scannedDate, markerDesc, markerImageURL, objectType, markerID, thumbNailsURL);
				Log.i("", "@@# WebViewActivity::saveDocument():insertCouponDetails:l="+insertResult);
				if (insertResult > 0) {
					isDocumentSavedToDB = true;
				} else {
					if(insertResult==-99) {
						new CustomAlertDialog(this).showViXRAlert(UIBinding._Activity.getResources().getString(R.string.already_exist_coupons));
					}
				}
			} else {
				//insert
				String markerID=Util.MARKER_ID;
				String markerTitle=Util.MARKER_NAME;
				String markerDesc="";
				String scannedDate="";
				String markerImageURL="";
				// Unlike the brochure branch, the coupon title falls back to the marker name.
				String couponTitle=Util.MARKER_NAME;
				String couponDesc="";
				String objectType=Util.MARKER_OBJECT_TYPE;
				String thumbNailsURL=url;
				long insertResult=mXRBaseHelper.insertCouponDetails(markerTitle, couponTitle, couponDesc, scannedDate, markerDesc, markerImageURL, objectType, markerID, thumbNailsURL);
				Log.i("", "@@# WebViewActivity::saveDocument():insertCouponDetails:l="+insertResult);
				if (insertResult > 0) {
					isDocumentSavedToDB = true;
				} else {
					if(insertResult==-99) {
						new CustomAlertDialog(this).showViXRAlert(UIBinding._Activity.getResources().getString(R.string.already_exist_coupons));
					}
				}
			}
		}
	}
	
	/**
	 * Called only for changes the activity declares it handles, so the activity is not recreated
	 * and the WebView keeps its page; this override only logs.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("JPluginUIBinding", "@@# WebViewActivity::onConfigurationChanged():newConfig="+newConfig);
	}
	
	@Override
	public void onPositiveButtonListner(String msg) {
		Log.i("JPluginUIBinding", "@@# WebViewActivity::onPositiveButtonListner():msg="+msg);
	}
	
	/**
	 * The save prompt's negative callback saves the document unless a local copy was given; the
	 * other two callbacks only log.
	 */
	@Override
	public void onNagitiveButtonListner(String msg) {
		Log.i("JPluginUIBinding", "@@# WebViewActivity::onNagitiveButtonListner():msg="+msg);
		if(urlLocal == null) {
			saveDocument();
		}		
	}
	
	@Override
	public void onNeutralButtonListner(String msg) {
		Log.i("JPluginUIBinding", "@@# WebViewActivity::onNeutralButtonListner():msg="+msg);
	}
	
	/**
	 * Shows a ProgressSpinner while pages load. After each load of a brochure or coupon, it offers
	 * to save one that is not yet in its table.
	 */
	private class MyWebViewClient extends WebViewClient {
		/**
		 * Built with the activity as context when onCreate creates the client, so a single spinner
		 * serves every load.
		 */
		ProgressSpinner progressSpinner = new ProgressSpinner(WebViewActivity.this);
		private boolean isRedirected;
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("JPluginUIBinding",
					"@@# WebViewActivity::shouldOverrideUrlLoading():url="
							+ url);
			view.loadUrl(url);
			isRedirected = true;
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("JPluginUIBinding",
					"@@# WebViewActivity::onPageStarted():url="
							+ url);
			// The isShowing check stops repeated page starts from stacking dialogs. show() is
			// wrapped because it throws once the activity's window is gone.
			if (progressSpinner != null
					&& !progressSpinner.isShowing()) {
				try {
					progressSpinner.show();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("JPluginUIBinding",
							"@@# WebViewActivity::onPageStarted():ERROR=" + e.toString());
				}
			}
			isRedirected = false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i("JPluginUIBinding",
					"@@# WebViewActivity::onPageFinished():url="
							+ url);
			// The spinner is dismissed on every finish, whichever title is shown.
			if (progressSpinner != null) {
				progressSpinner.dismiss();
				
				if (titleId == R.string.menu_brochures) {
					if (mXRBaseHelper == null) {
						mXRBaseHelper = new XRDataBaseHelper();
					}
					
					// This reads the saved brochures. A match on the current marker
					// ID, ignoring case, suppresses the prompt.
					ArrayList<DBModel> brochureArrayList=XRDataBaseHelper.getHistoryDetails(XRDataBaseHelper.BROCHURE_TABLE_INDEX);
					Collections.reverse(brochureArrayList);
					
					Log.i("JPluginUIBinding",
							"@@# WebViewActivity::onPageFinished():menu_brochures brochureArrayList.size()="+brochureArrayList.size());
					
					boolean isAvailable=false;
					for (int i = 0; i < brochureArrayList.size(); i++) {
						if (Util.MARKER_ID != null
								&& Util.MARKER_ID
										.equalsIgnoreCase(brochureArrayList.get(
												i).getMarkerID())) {
							isAvailable=true;
							Log.i("JPluginUIBinding",
									"@@# WebViewActivity::onPageFinished():"+" Util.MARKER_ID="+Util.MARKER_ID+" Brochure["+i+"].markerID="+brochureArrayList.get(
												i).getMarkerID());
							break;
						}
					}
					
					// The brochure prompt also requires isRedirected to be false; the coupon
					// prompt below ignores it.
					if(!isAvailable && !isRedirected) {
						new CustomAlertDialog(WebViewActivity.this).showAlert(WebViewActivity.this,
								UIBinding._Activity.getResources().getString(R.string.app_name),
								UIBinding._Activity.getResources().getString(R.string.save_to_brochures), true, true, false,
								UIBinding._Activity.getResources().getString(R.string.btn_not_now), 
								UIBinding._Activity.getResources().getString(R.string.btn_yes), 
								null);
					}
				} else if (titleId == R.string.menu_coupons) {
					if (mXRBaseHelper == null) {
						mXRBaseHelper = new XRDataBaseHelper();
					}
					
					// Same check as for brochures, but on the saved coupons.
					ArrayList<DBModel> couponArrayList=XRDataBaseHelper.getHistoryDetails(XRDataBaseHelper.COUPONS_TABLE_INDEX);
					Collections.reverse(couponArrayList);
					
					Log.i("JPluginUIBinding",
							"@@# WebViewActivity::onPageFinished():menu_brochures couponArrayList.size()="+couponArrayList.size());
					
					boolean isAvailable=false;
					for (int i = 0; i < couponArrayList.size(); i++) {
						if (Util.MARKER_ID != null
								&& Util.MARKER_ID
										.equalsIgnoreCase(couponArrayList.get(
												i).getMarkerID())) {
							isAvailable=true;
							Log.i("JPluginUIBinding",
									"@@# WebViewActivity::onPageFinished():"+" Util.MARKER_ID="+Util.MARKER_ID+" Coupon["+i+"].markerID="+couponArrayList.get(
												i).getMarkerID());
							break;
						}
					}
					
					if(!isAvailable) {
						new CustomAlertDialog(WebViewActivity.this).showAlert(WebViewActivity.this,
								UIBinding._Activity.getResources().getString(R.string.app_name),
								UIBinding._Activity.getResources().getString(R.string.save_to_coupons), true, true, false,
								UIBinding._Activity.getResources().getString(R.string.btn_not_now), 
								UIBinding._Activity.getResources().getString(R.string.btn_yes), 
								null);
					}
				}
			}
		}
		
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("JPluginUIBinding",
					"@@# WebViewActivity::onReceivedError():url="+url);
            view.loadData("<html><body><h1>" + description + "</h1></body></html>", "text/html", "utf-8");
            if (progressSpinner != null) {
    			try {
    				progressSpinner.dismiss();
    			} catch(Exception e) {
    				e.printStackTrace();
    				Log.e("JPluginUIBinding",
    						"@@# WebViewActivity::onReceivedError():ERROR=" + e.toString());
    			}
    		}
        }
	}
	
	/**
	 * Clears the flag that onCreate set.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isWebViewAlertDailog=false;
	}
	
	/**
	 * Sets the PDF library's static render flags and reads the whole file into memory. The (int)
	 * cast of the length wraps for files of 2 GiB or more. Any failure is printed, and the bitmap
	 * field is returned either way.
	 */
	public Bitmap pdfToImage(final String sourcePDFPath)
	{
		Log.i("", "@@# WebViewActivity::pdfToImage():sourcePDFPath=" + sourcePDFPath+" destinationImagePath="+destinationImagePath);
		PDFImage.sShowImages = true;
		PDFPaint.s_doAntiAlias = true;
		try
		{
			RandomAccessFile raf = new RandomAccessFile(new File(sourcePDFPath), "r");

			byte[] buf = new byte[(int) raf.length()];
			raf.readFully(buf);
			raf.close();
			pdfLoadImages(buf);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * The anonymous task's field initializers run on the calling thread when it is created. The
	 * progress dialog therefore shows, and the WebView's current picture is captured, before
	 * execute; doInBackground only draws and compresses.
	 */
	private void pdfLoadImages(final byte[] buf)
	{
		try
		{
			new AsyncTask<Void, Void, String>()
			{
				ProgressDialog progressDialog = ProgressDialog.show(WebViewActivity.this, "", "Saving...");
				Picture picture=webView.capturePicture();
				
				@Override
				protected void onPostExecute(String html)
				{
					progressDialog.dismiss();
				}

				@Override
				protected String doInBackground(Void... params)
				{
					try 
			        {
			            // Keeps the top 70% of the captured page
			            Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight()*70/100, Bitmap.Config.ARGB_8888);
			            Canvas canvas = new Canvas(bitmap);
			            Log.i("", "@@# WebViewActivity::pdfLoadImages()");
			            // The picture draws clipped to the shorter canvas. A 1080x3000 capture
			            // gives 1080*... rows: 3000*70/100 = 2100, so a 1080x2100 image;
			            // multiplying first keeps integer precision.
			            picture.draw(canvas);
			            // JPEG data is written to the path set by the handler, which ends in .png.
			            // shareDocumentScreenShot derives the same name from the PDF path.
			            FileOutputStream fos = new FileOutputStream(destinationImagePath);

			            if (fos != null)
						{
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();
						}

			        } catch (Exception e) {
			            e.printStackTrace();
			        }
					return null;
				}
				
			}.execute();
			
			System.gc();
		}
		catch (Exception e)
		{
			Log.i("", "@@# ERROR:WebViewActivity::pdfLoadImages():e= " + e.toString());
		}
	}
	
	/**
	 * Builds the local path from UIBinding.datapathDocuments, a brochure_ or coupon_ prefix,
	 * docName, and the extension of the url field (not documentUrl). For example, ".../a.pdf" with
	 * docName M1 gives datapathDocuments/brochure_M1.pdf. A url with no '.' makes the whole url
	 * the extension.
	 */
	public void downloadDocument(String documentUrl, String docName) {
		Log.v("", "@@# WebViewActivity::downloadDocument("+documentUrl+", "+docName+");");
		// A running earlier task is only logged; a new task is still created below.
		if(downloadDocumentAsync != null) {
			AsyncTask.Status status = downloadDocumentAsync.getStatus();

			if (status == AsyncTask.Status.RUNNING) {
				Log.w("", "@@# WebViewActivity::downloadDocument(): downloadDocumentAsync= RUNNING");
			}
		}
		
		String docLocal=UIBinding.datapathDocuments;
		if(titleId==R.string.menu_brochures) {
			docLocal=docLocal+File.separator+"brochure_"+docName;
		} else if(titleId==R.string.menu_coupons) {
			docLocal=docLocal+File.separator+"coupon_"+docName;
		}
		
		String extension=url.substring(url.lastIndexOf(".")+1);
		docLocal=docLocal+"."+extension;
		Log.i("", "@@# WebViewActivity::downloadDocument(): extension="+extension+" docLocal="+docLocal);
		
		if(url.endsWith(".pdf")) {
			pdfLocalSource=docLocal;
		}
		
		File docFile=new File(docLocal);
		// A task starts only when the file is missing; an existing file leads to no download and
		// no handler callbacks.
		if(!docFile.exists()) {
			try {
				// The no-argument Handler binds to the calling thread's looper, so handleMessage
				// runs on the UI thread that called saveDocument.
				downloadDocumentAsync = new DownloadDocumentAsync(this, docLocal, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								// The task's message 11 is handled as success, 12 as failure, and
								// anything else is ignored.
								case 11: {
									Log.v("",
											"@@# WebViewActivity::downloadDocument():Doc downloading completed success!!!");
									
									// The image name uses Util.MARKER_ID, the same docName that
									// saveDocument passed, so the image sits beside the PDF with a
									// .png suffix.
									if(url.endsWith(".pdf")) {
										if(titleId==R.string.menu_brochures) {
											destinationImagePath=UIBinding.datapathDocuments+File.separator+"brochure_" + Util.MARKER_ID + ".png";
										} else if(titleId==R.string.menu_coupons) {
											destinationImagePath=UIBinding.datapathDocuments+File.separator+"coupon_" + Util.MARKER_ID + ".png";
										}
										pdfToImage(pdfLocalSource);	
									}
									
									// Clearing the flag makes the success alert show once per
									// insert.
									if(isDocumentSavedToDB) {
										isDocumentSavedToDB = false;
										if (titleId == R.string.menu_brochures) {
											new CustomAlertDialog(WebViewActivity.this).showViXRAlert(UIBinding._Activity.getResources().getString(R.string.successfully_added_to_brochures));
										} else if (titleId == R.string.menu_coupons) {
											new CustomAlertDialog(WebViewActivity.this).showViXRAlert(UIBinding._Activity.getResources().getString(R.string.successfully_added_to_coupons));
										}
									}
									break;
								}

								case 12: {
									Log.v("",
											"@@# WebViewActivity::downloadDocument():Doc downloading failure!!!");
									break;
								}
								default: {
									break;
								}
								}
							}
						});
						downloadDocumentAsync.execute(new String[]{documentUrl});
			} catch(Exception e) {
				Log.e("", "@@# ERROR:WebViewActivity::downloadDocument():e = "+e.getMessage());
			}
		} else {
			Log.v("", "@@# WebViewActivity::downloadDocument():File already exist at docLocal = "+docLocal);
		}
	}
	
	/**
	 * Static; uses the values of the latest onCreate. It acts only when urlLocal is set and its
	 * file exists, then branches on MainScreen.btnShareTapped. It clears that field afterwards, so
	 * a repeat call does nothing until a new choice is made.
	 */
	public static void shareDocumentScreenShot(String conditions) {
		if(urlLocal!=null) {
			Log.w("", "@@# WebViewActivity::shareDocumentScreenShot(): btnShareTapped="+MainScreen.btnShareTapped+" filePathDocument="+filePathDocument.getAbsolutePath());
	
			if(!filePathDocument.exists()){
				Log.e("", "@@# WebViewActivity::shareDocumentScreenShot(): ERROR: filePathDocument not exist. filePathDocument="+filePathDocument);
			} else {
				/********** FB Share ************/
				if(MainScreen.btnShareTapped == "FBIcon") {
					String message=null, imgStringFilePath = filePathDocument.getAbsolutePath();
					if(titleId==R.string.menu_brochures) {
						// Html.fromHtml returns a Spanned, and %s formats it with toString, so the
						// message holds the link text without its URLs.
						message = String.format("%s\n\n\n%s\n\n%s\n\n%s", "Check Out this Brochure", "Hey check out this brochure that I scanned using ViXR app.",
								url,
								Html.fromHtml("Download the free ViXR app today on the " + "<a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a>" + " or " + "<a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>."
								+ "<br><br>Start scanning the future now!"));
					} else {
						message = String.format("%s\n\n\n%s\n\n%s\n\n%s", "Check Out this Coupon", "Hey check out this coupon that I scanned using ViXR app.",
								url,
								Html.fromHtml("Download the free ViXR app today on the " + "<a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a>" + " or " + "<a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>." 
								+ "<br><br>Start scanning the future now!"));
					}
					
					Intent intent=new Intent(activityWV, PublishOnWallActivity.class);					
					intent.putExtra("massage", message);
					
					// For a PDF, the shared image is the capture beside it, for example
					// ".../brochure_M1.pdf" becomes ".../brochure_M1.png". replace changes every
					// ".pdf" in the path.
					if(urlLocal.endsWith(".pdf")) {
						Log.i("", "@@# WebViewActivity::shareDocumentScreenShot(): urlLocal="+urlLocal+" imgStringFilePath="+imgStringFilePath);
						imgStringFilePath = urlLocal.replace(".pdf", ".png");
						Log.i("", "@@# WebViewActivity::shareDocumentScreenShot(): imgStringFilePath="+imgStringFilePath);
					}
					intent.putExtra("bitmap", imgStringFilePath);
					intent.putExtra("isVideo", false);
					activityWV.startActivity(intent);
				} else if(MainScreen.btnShareTapped == "TwitterIcon") {
					String imagePath=filePathDocument.getAbsolutePath(); 
					// Passes the title resource id as text and wraps url in an HTML link.
					new TwitterShareHelper(activityWV, imagePath, String.valueOf(titleId), urlLocal, ("<a href='"+url+"'>Link to the video</a>"));
				} else if(MainScreen.btnShareTapped == "MailIcon") {
					String imagePath=filePathDocument.getAbsolutePath(); 
					String subject=null, body=null; 
					// Any title other than brochures gets the coupon wording. The body is HTML
					// markup with links.
					if(titleId==R.string.menu_brochures) {
						subject="Check Out this Brochure";
						body = String.format("%s\n\n%s\n\n%s", "Hey check out this brochure that I scanned using ViXR app.<br><br>",
								("<br><br> <a href='"+url+"'>Link to the Brochure</a>."),
								("<br><br>Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
					} else {
						subject="Check Out this Coupon";
						body = String.format("%s\n\n%s\n\n%s", "Hey check out this coupon that I scanned using ViXR app.<br><br>",
								("<br><br> <a href='"+url+"'>Link to the Coupon</a>."),
								("<br><br>Download free ViXR App today on the <a href='https://itunes.apple.com/us/app/xr/id722372951?mt=8'>Apple App Store</a> or <a href='https://play.google.com/store/apps/details?id=com.dorlalin.xr'>Google Play Store</a>.<br><br>Start scanning the future now!"));
					}
					
					Util.sendMail(activityWV, "", subject, body, imagePath);
				}
				MainScreen.btnShareTapped = "";
			}
		} else {
			Log.e("", "@@# WebViewActivity::shareDocumentScreenShot(): ERROR: filePath is null");
		}
	}
	
	/**
	 * Clears the sharing flag that the share button raised, when returning to this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Util.isSharingDocument=false;
	}
	
	/**
	 * Also clears it when leaving, so the flag does not outlive this screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Util.isSharingDocument=false;
	}
}
