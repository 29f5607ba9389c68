/*
 * A dialog that collects an email and password, plus a name and an optional photo for
 * registration, and sends a log-in or register call. onCreateView wires the three buttons to
 * onClick, which either opens a photo chooser or disables the buttons and runs a call on
 * mSpiceManager. mSpiceManager is started in onStart and stopped in onStop, so calls run only
 * while the dialog is started. A picked photo comes back through onActivityResult and
 * copyPickedPhoto, which store the file path in mPhotoFilePath for the register call.
 * ResultListener re-enables the buttons, then either shows a failure toast or dismisses the dialog
 * and calls the host's onSocialLoginSuccess.
 */
package com.galvezo.shared.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.CommunicationUtility;
import com.galvezo.shared.remote.webapi.galvezo.requests.GalvezoLoginCall;
import com.galvezo.shared.remote.webapi.galvezo.requests.GalvezoRegisterCall;
import com.galvezo.shared.remote.webapi.galvezo.response.BaseResult;
import com.galvezo.shared.util.XLog;
import com.galvezo.shared.util.image.BitmapUtils;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.okhttp.OkHttpSpiceService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The log-in screen: logs in with a registered email and password, or registers a new user with an
 * optional photo. Its calls run through the fragment's own SpiceManager; on success it tells its
 * host (the activity that showed it) and closes.
 */
public class SocialLoginFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The activity that shows the log-in screen.
     */
    public interface LoginFragmentHost {
        /**
         * Shows the log-in screen; onLoggedIn runs after a successful log-in or registration.
         */
        void showSocialLogin(Runnable onLoggedIn);

        /**
         * Called by ResultListener.done after the dialog is dismissed on a successful call.
         */
        void onSocialLoginSuccess();
    }

    /**
     * Matched in onActivityResult, so only results of this fragment's own photo pick are handled.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    /**
     * Side passed to BitmapUtils.loadScaleAndCropImg for the preview image; it does not change the
     * file that is uploaded.
     */
    private static final int PHOTO_PREVIEW_SIZE = 150;

    /**
     * Owned by this fragment: the calls in onClick can run only between onStart and onStop.
     */
    private final SpiceManager mSpiceManager = new SpiceManager(OkHttpSpiceService.class);
    private EditText mEmail;
    private EditText mPassword;
    private EditText mFirstName;
    private EditText mLastName;
    private ImageView mPhoto;
    private View mLoginButton;
    private View mRegisterButton;
    /**
     * The picked photo, copied into the cache dir; null while none is picked.
     */
    private String mPhotoFilePath;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.social_login_title);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_login, container, false);
        mEmail = (EditText) view.findViewById(R.id.social_login_email);
        mPassword = (EditText) view.findViewById(R.id.social_login_password);
        mFirstName = (EditText) view.findViewById(R.id.social_login_first_name);
        mLastName = (EditText) view.findViewById(R.id.social_login_last_name);
        mPhoto = (ImageView) view.findViewById(R.id.social_login_photo);
        mLoginButton = view.findViewById(R.id.social_login_button);
        mRegisterButton = view.findViewById(R.id.social_login_register_button);
        mLoginButton.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        view.findViewById(R.id.social_login_pick_photo_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mSpiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        mSpiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Photo picking is checked before the network test, so a photo can be chosen while
        // offline.
        if (id == R.id.social_login_pick_photo_button) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } else if (!CommunicationUtility.isOnline(getActivity())) {
            Toast.makeText(getActivity(), R.string.no_network_toast_msg, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.social_login_button) {
            // The buttons stay disabled until ResultListener.done enables them again, so a second
            // call cannot start while one runs.
            setButtonsEnabled(false);
            mSpiceManager.execute(new GalvezoLoginCall(text(mEmail), text(mPassword)),
                    new ResultListener<GalvezoLoginCall.Result>(R.string.social_login_failed_toast_msg));
        } else if (id == R.id.social_login_register_button) {
            setButtonsEnabled(false);
            // mPhotoFilePath is null when no photo was picked or the last copy failed.
            mSpiceManager.execute(new GalvezoRegisterCall(text(mFirstName), text(mLastName), text(mEmail),
                    text(mPassword), mPhotoFilePath), new ResultListener<GalvezoRegisterCall.Result>(R.string.social_register_failed_toast_msg));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the previous photo and path as they were.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            copyPickedPhoto(data.getData());
        }
    }

    /**
     * The register call reads a file path, so the picked content is copied into the cache dir.
     */
    private void copyPickedPhoto(Uri uri) {
        // The fixed file name means each new pick overwrites the previous copy.
        File file = new File(getActivity().getCacheDir(), "register-photo");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The path is set only after the whole copy has finished.
            mPhotoFilePath = file.getPath();
            mPhoto.setImageBitmap(BitmapUtils.loadScaleAndCropImg(mPhotoFilePath, PHOTO_PREVIEW_SIZE));
        } catch (IOException | RuntimeException e) {
            XLog.e("photo " + uri + " not read: " + e);
            // This also runs when the preview fails to decode after a good copy, so the register
            // call then sends no photo.
            mPhotoFilePath = null;
            Toast.makeText(getActivity(), R.string.social_login_photo_failed_toast_msg, Toast.LENGTH_SHORT).show();
        }
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void setButtonsEnabled(boolean enabled) {
        mLoginButton.setEnabled(enabled);
        mRegisterButton.setEnabled(enabled);
    }

    /**
     * Closes the screen and tells the host on success; otherwise shows the call's message.
     */
    private class ResultListener<T extends BaseResult> implements RequestListener<T> {
        /**
         * Format resource with one argument, which done fills with the failure reason.
         */
        private final int mFailedMsgResId;

        ResultListener(int failedMsgResId) {
            mFailedMsgResId = failedMsgResId;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            XLog.w("log-in call failed: " + e);
            // A transport failure reaches done as a null result and is shown as "(?)".
            done(null);
        }

        @Override
        public void onRequestSuccess(T result) {
            done(result);
        }

        private void done(BaseResult result) {
            // Once the fragment is detached, nothing is done, not even re-enabling the buttons.
            if (getActivity() == null) {
                return;
            }
            setButtonsEnabled(true);
            if (result == null || result.isError()) {
                String reason = result == null ? "(?)" : result.getFormattedErrorMsg();
                Toast.makeText(getActivity(), getString(mFailedMsgResId, reason), Toast.LENGTH_LONG).show();
            } else {
                // The host activity must implement LoginFragmentHost, or this cast throws. The
                // host is read before dismiss, while the fragment is still attached.
                LoginFragmentHost host = (LoginFragmentHost) getActivity();
                dismiss();
                host.onSocialLoginSuccess();
            }
        }
    }
}
