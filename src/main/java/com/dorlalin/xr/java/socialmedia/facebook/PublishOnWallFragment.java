/*
 * Shows a Facebook login or share screen and posts a local photo or video, with the caption typed
 * in the text box, to the logged-in user's wall. The SDK session drives the screen:
 * UiLifecycleHelper and the status callback feed onSessionStateChange, which swaps the login and
 * share layouts and retries a post that was waiting on a permission grant. Each share button calls
 * publishStory or publishVideoOnWall. These check permissions, build an upload request, start it
 * asynchronously and finish the host activity with RESULT_OK. The static flags
 * Util.isFBPostingInprogress and Util.isSharing are shared with other code, and posting paths set
 * and clear them. Constructor values survive recreation only through onSaveInstanceState, which
 * onCreate reads back.
 */
package com.dorlalin.xr.java.socialmedia.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Request.Callback;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.dorlalin.xr.R;
import com.dorlalin.xr.java.UIBinding;
import com.dorlalin.xr.java.utils.Util;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Lint is suppressed because the fragment takes its data through a non-default constructor. On
 * recreation by the system, the default constructor is used and imgOrVideoPath, postMessage,
 * isVideo and the pending flag come back through the saved Bundle.
 */
@SuppressLint("ValidFragment")
public class PublishOnWallFragment extends Fragment {

    /**
     * Bundle key for pendingPublishReauthorization; unlike the other saved values, it is read back
     * in onCreateView rather than onCreate.
     */
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private static String TAG = "PublishOnWallFragment";
    /**
     * The only permission checked before a photo upload; the video path builds its own two-item
     * list instead.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    /**
     * Set when a publish stops to ask for permissions. onSessionStateChange reads it and clears it
     * before re-running the publish chosen by isVideo.
     */
    private boolean pendingPublishReauthorization = false;
    /**
     * Read from disk only when a publish runs, so the file must still exist then; isVideo decides
     * whether it is decoded as a bitmap or uploaded as a video file.
     */
    private String imgOrVideoPath;
    /**
     * Created in onCreate; every lifecycle override forwards to it, so those overrides rely on
     * onCreate having run first.
     */
    private UiLifecycleHelper uiHelper;
    /**
     * Created in onCreateView and shown at the start of each publish; the publish paths dismiss it
     * before returning or finishing.
     */
    private ProgressDialog progressDialog;
    /**
     * The text in this box when a share button is clicked, not postMessage, is what gets posted;
     * an empty box cancels the post.
     */
    private EditText message;
    /**
     * Saved and restored under the key "postMassage"; onSaveInstanceState and onCreate must use
     * the same spelling or the caption is lost on recreation.
     */
    private String postMessage;

    private LoginButton authButton;
    private Button btnShareImgOnWall, btnShareVideoWall;
    private ImageButton btnDone;
    /**
     * Chooses which share button is shown and which publish method runs after a permission grant.
     */
    private boolean isVideo;
    private FrameLayout loginLayout;
    private FrameLayout shareLayout;

    public PublishOnWallFragment() {
    }

    public PublishOnWallFragment(String postMessage, String imgOrVideoPath, boolean isVideo) {
        this.imgOrVideoPath = imgOrVideoPath;
        this.postMessage = postMessage;
        this.isVideo = isVideo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.facebook_publish, container, false);
        authButton = (LoginButton) view.findViewById(R.id.authButton);
        // Routes the login activity's result to this fragment's onActivityResult, which hands it
        // to uiHelper so the session can finish opening.
        authButton.setFragment(this);

        loginLayout = (FrameLayout) view.findViewById(R.id.login_layout);
        shareLayout = (FrameLayout) view.findViewById(R.id.share_layout);

        btnShareImgOnWall = (Button) view.findViewById(R.id.btn_share_image);
        btnShareVideoWall = (Button) view.findViewById(R.id.btn_share_video);
        btnDone = (ImageButton) view.findViewById(R.id.btn_done);

        // Only the button matching isVideo is made visible here; the other keeps whatever
        // visibility the layout gives it.
        if (isVideo)
            btnShareVideoWall.setVisibility(View.VISIBLE);
        else
            btnShareImgOnWall.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Posting on Facebook In Progress");

        // Must run before any publish, because both publish methods read the message box it looks
        // up.
        initWallPostLayout(view);

        btnShareImgOnWall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Util.isFBPostingInprogress and Util.isSharing are shared state. Every path out
                // of a publish sets them back to false (the request callback, the early returns
                // and the exception handlers) but an empty photo path and a permission request.
                Util.isFBPostingInprogress = true;
                publishStory();
            }
        });

        btnShareVideoWall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("", "kkk Facebook video path : " + imgOrVideoPath);
                Util.isFBPostingInprogress = true;
                publishVideoOnWall();
            }
        });

        // Done clears the shared flags and returns the same result and extra as a finished
        // publish, so the caller cannot tell from the result whether anything was posted.
        btnDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("", "kkk Facebook btnDone clicked : ");

                Util.isFBPostingInprogress = false;
                Util.isSharing = false;

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Intent intent = new Intent();
                intent.putExtra("response", "response_from_fb_share");
                getActivity().setResult(Activity.RESULT_OK, intent);

                getActivity().finish();
            }
        });

        // Restored here, after onCreate, so the flag is already in place when onResume calls
        // onSessionStateChange.
        if (savedInstanceState != null) {
            pendingPublishReauthorization = savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);
        }

        return view;
    }

    /**
     * Prefills the caption box from postMessage. When postMessage is null or empty, the box keeps
     * the text the layout gives it.
     */
    private void initWallPostLayout(View view) {
        message = (EditText) view.findViewById(R.id.message);
        if (!TextUtils.isEmpty(postMessage)) {
            message.setText(postMessage);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match those written in onSaveInstanceState. On a first creation the
        // bundle is null, and the constructor's values stay.
        if (savedInstanceState != null) {
            imgOrVideoPath = savedInstanceState.getString("imgOrVideoPath");
            postMessage = savedInstanceState.getString("postMassage");
            isVideo = savedInstanceState.getBoolean("isVideo");
        }

        // The callback field is initialised before any constructor body runs, so it is already
        // non-null when it is passed here.
        uiHelper = new UiLifecycleHelper(getActivity(), callback);
        uiHelper.onCreate(savedInstanceState);
    }

    /**
     * Opened states show the share layout and mark posting in progress. Closed states show the
     * login layout. Any other state, such as opening, changes nothing. This can run both from the
     * SDK callback and from onResume for the same state.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            Log.i(TAG, "kkk Facebook Logged in...");

            Util.isFBPostingInprogress = true;

            shareLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);

            // A publish that had to ask for more permissions is made here, once, when the
            // session reports an updated token; the flag is cleared first so a later token update
            // does not post a second time.
            if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
                pendingPublishReauthorization = false;

                if (isVideo)
                    publishVideoOnWall();
                else
                    publishStory();
            }
        } else if (state.isClosed()) {

            shareLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            Log.i(TAG, "kkk Facebook Logged out...");
        }
    }

    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the current session state on each resume, so the layouts match a login or
        // logout that happened while paused. A session that is neither opened nor closed is left
        // for the callback.
        Session session = Session.getActiveSession();
        if (session != null && (session.isOpened() || session.isClosed())) {
            onSessionStateChange(session, session.getState(), null);
        }

        uiHelper.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the SDK complete login and permission-request flows; their outcome comes back
        // through callback and can trigger a pending publish.
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
        outState.putString("imgOrVideoPath", imgOrVideoPath);
        outState.putString("postMassage", postMessage);
        outState.putBoolean("isVideo", isVideo);
        // The helper stores its session state in the same bundle after this fragment's own keys.
        uiHelper.onSaveInstanceState(outState);
    }

    /**
     * Uploads the file at imgOrVideoPath as a photo, using the edited text as its "name". The
     * activity is finished right after the request is started; the outcome is reported only by
     * toast from the callback. Without publish_actions, it asks for it and waits for the grant.
     */
    private void publishStory() {
        try {

            // Shown only if not already showing, so a second click during a publish does not stack
            // dialogs.
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            Session session = Session.getActiveSession();

            if (session != null && session.isOpened()) {

                List<String> permissions = session.getPermissions();
                Log.i("", "kkk Facebook post screen shot has permissions: " + permissions.isEmpty() + " " + permissions);
                // With granted ["public_profile"], "publish_actions" is missing, isSubsetOf
                // returns false, and the post waits for the grant.
                if (!isSubsetOf(PERMISSIONS, permissions)) {
                    // Marks that this post is waiting on a permission grant, so
                    // onSessionStateChange makes it once the token is updated. Nothing is uploaded
                    // before that.
                    pendingPublishReauthorization = true;
                    Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, PERMISSIONS);
                    session.requestNewPublishPermissions(newPermissionsRequest);
                    // The dialog is hidden while the permission screen is up; the retried publish
                    // shows it again.
                    progressDialog.dismiss();
                    return;
                }

                // This callback usually runs after the activity has been finished below, so it
                // reaches a context through UIBinding._Activity. Its finally block clears the
                // shared flags whether the post worked or not.
                Callback callback = new Callback() {
                    @Override
                    public void onCompleted(Response response) {
                        Log.i(TAG, "post id " + response);

                        FacebookRequestError error = response.getError();
                        try {
                            if (error != null) {
                                Toast.makeText(UIBinding._Activity.getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UIBinding._Activity.getApplicationContext(), "Successfully Posted on your wall!", Toast.LENGTH_SHORT).show();
                                // Only a post without an error is recorded as a facebook share.
                                Util.addMarkerssocialmediashares(UIBinding._Activity, "facebook");
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "kkk Publish on wall activity threw some error while showing the result - " + e.toString());
                        } finally {
                            Util.isFBPostingInprogress = false;
                            Util.isSharing = false;
                        }
                    }

                };

                // An empty path returns here with the flags still set. A missing file clears them
                // and dismisses the progress dialog.
                if (!TextUtils.isEmpty(imgOrVideoPath)) {
                    File fileObj = new File(imgOrVideoPath);
                    if (!fileObj.exists()) {
                        Util.isFBPostingInprogress = false;
                        Util.isSharing = false;
                        progressDialog.dismiss();
                        return;
                    }
                } else {
                    return;
                }

                // A null result means the file could not be decoded as an image; the post is then
                // dropped without finishing the activity.
                Bitmap image = BitmapFactory.decodeFile(imgOrVideoPath);

                if (image == null) {
                    Util.isFBPostingInprogress = false;
                    Util.isSharing = false;
                    progressDialog.dismiss();
                    return;
                }

                // The request is built before the caption check below, so an empty caption
                // discards it unsent.
                Request request = Request.newUploadPhotoRequest(session, image, callback);

                // With an empty message, the request is built but never executed; the flags are
                // cleared and the progress dialog dismissed, and the activity stays open.
                if (TextUtils.isEmpty(message.getText().toString())) {
                    Util.isFBPostingInprogress = false;
                    Util.isSharing = false;
                    progressDialog.dismiss();
                    return;
                }

                Bundle bundle = request.getParameters();
                // The caption goes in the "name" parameter for photos; the video path uses
                // "description".
                bundle.putString("name", message.getText().toString());
                request.setParameters(bundle);
                RequestAsyncTask task = new RequestAsyncTask(request);
                task.execute();

                // The activity closes while the upload is still running; the flags stay set until
                // the callback above clears them.
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    Intent intent = new Intent();
                    intent.putExtra("response", "response_from_fb_share");
                    getActivity().setResult(Activity.RESULT_OK, intent);

                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.isFBPostingInprogress = false;
                    Util.isSharing = false;
                }
            } else {
                // Reached when there is no active session or it is not open; the activity stays
                // open so the user can log in.
                Toast.makeText(getActivity(), "Please login to facebook first", Toast.LENGTH_SHORT).show();
                Util.isFBPostingInprogress = false;
                Util.isSharing = false;
            }
        } catch (Exception e) {
            Log.i(TAG, "kkk Publish screen shot on wall exception occured : " + e.toString());
            Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_SHORT).show();
            Util.isFBPostingInprogress = false;
            Util.isSharing = false;

            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Intent intent = new Intent();
                intent.putExtra("response", "response_from_fb_share");
                getActivity().setResult(Activity.RESULT_OK, intent);

                getActivity().finish();
            } catch (Exception ex) {
                ex.printStackTrace();
                Util.isFBPostingInprogress = false;
                Util.isSharing = false;
            }
        }
    }

    /**
     * Uploads the file at imgOrVideoPath as a video, with the edited text as its "description". It
     * needs both publish_actions and video_upload; without them it asks for both and waits for
     * onSessionStateChange to call it again. An empty path, a missing file or an empty caption
     * cancels the post with the activity left open. Once the request is started, or if it fails to
     * start, the activity finishes with RESULT_OK. The outcome is reported only by toast from the
     * callback.
     */
    private void publishVideoOnWall() {
        try {
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            Session session = Session.getActiveSession();

            // The session is checked first here, while publishStory nests the whole post inside
            // the same check.
            if (session == null || !session.isOpened()) {
                Toast.makeText(getActivity(), "Please login to facebook first", Toast.LENGTH_SHORT).show();
                Util.isFBPostingInprogress = false;
                Util.isSharing = false;
                return;
            }

            List<String> permissions = session.getPermissions();
            Log.i("", "kkk Facebook post video has permissions: " + permissions);

            // With granted ["publish_actions"], "video_upload" is missing, so both items are
            // requested together.
            List<String> VIDEO_PERMISSIONS = Arrays.asList("publish_actions", "video_upload");

            if (!isSubsetOf(VIDEO_PERMISSIONS, permissions)) {
                // Same retry rule as for photos: the video post is made from
                // onSessionStateChange after the grant, and not before.
                pendingPublishReauthorization = true;
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, VIDEO_PERMISSIONS);
                session.requestNewPublishPermissions(newPermissionsRequest);
                progressDialog.dismiss();
                return;
            }

            // Same reporting as the photo callback: a toast, a share marker only on success, and
            // the flags cleared in finally.
            Callback callback = new Callback() {
                @Override
                public void onCompleted(Response response) {
                    Log.i(TAG, "kkk video post id in callback : " + response);

                    FacebookRequestError error = response.getError();

                    try {
                        if (error != null) {
                            Log.i(TAG, "kkk video not posted in FaceBook ");
                            Toast.makeText(UIBinding._Activity.getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i(TAG, "kkk video posted Successfully in FaceBook ");
                            Toast.makeText(UIBinding._Activity.getApplicationContext(), "Successfully Video Posted on your wall!", Toast.LENGTH_LONG).show();

                            Util.addMarkerssocialmediashares(UIBinding._Activity, "facebook");
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "kkk post video Publish on wall activity threw some error while showing the result - " + e.toString());
                    } finally {

                        Util.isFBPostingInprogress = false;
                        Util.isSharing = false;
                    }
                }
            };

            // Unlike the photo path, an empty path also clears the flags and dismisses the progress
            // dialog here; the activity stays open.
            if (TextUtils.isEmpty(imgOrVideoPath)) {
                Log.i(TAG, "kkk video file path empty....");
                Util.isFBPostingInprogress = false;
                Util.isSharing = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return;
            }

            File fileObj = new File(imgOrVideoPath);

            if (!fileObj.exists()) {
                Log.i(TAG, "kkk video file path not exits!!!");
                Util.isFBPostingInprogress = false;
                Util.isSharing = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return;
            }

            try {
                // The file is passed as is, with no decoding; any exception while building or
                // starting the request goes to the inner catch below, which closes the activity.
                Request videoRequest = Request.newUploadVideoRequest(session, fileObj, callback);

                Log.i(TAG, "kkk post video videoRequest : " + videoRequest);

                // An empty message skips the upload without closing the activity; the flags are
                // cleared and the progress dialog dismissed.
                if (videoRequest == null || TextUtils.isEmpty(message.getText().toString())) {
                    Util.isFBPostingInprogress = false;
                    Util.isSharing = false;
                    progressDialog.dismiss();
                    return;
                }

                // The caption is added to the request's own parameter bundle, and the bundle is
                // set back before the task is created.
                Bundle bundle = videoRequest.getParameters();
                bundle.putString("description", message.getText().toString());
                videoRequest.setParameters(bundle);
                RequestAsyncTask videoTask = new RequestAsyncTask(videoRequest);
                videoTask.execute();
            } catch (Exception e) {
                Log.i(TAG, "kkk post video RequestAsyncTask Publish on wall activity threw some error while showing the result - " + e.toString());
                Util.isFBPostingInprogress = false;
                Util.isSharing = false;

                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    Intent intent = new Intent();
                    intent.putExtra("response", "response_from_fb_share");
                    getActivity().setResult(Activity.RESULT_OK, intent);

                    getActivity().finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }

            // Runs only after the upload task started; the flags stay set until the callback
            // clears them.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Intent intent = new Intent();
                intent.putExtra("response", "response_from_fb_share");
                getActivity().setResult(Activity.RESULT_OK, intent);

                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
                Util.isFBPostingInprogress = false;
                Util.isSharing = false;
            }

        } catch (Exception e) {
            Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_SHORT).show();
            Util.isFBPostingInprogress = false;
            Util.isSharing = false;
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Intent intent = new Intent();
                intent.putExtra("response", "response_from_fb_share");
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when every item of subset is found in superset with contains. An empty
     * subset gives true. For (["publish_actions","video_upload"], ["publish_actions"]), the second
     * item fails, so it returns false.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String permission : subset) {
            if (!superset.contains(permission)) {
                return false;
            }
        }
        return true;
    }
}
