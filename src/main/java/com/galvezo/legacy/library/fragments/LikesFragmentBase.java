/*
 * Sends the like changes a likes screen has collected to the server in one form POST. Subclasses
 * supply the LikesAdapterBase whose four pending id sets hold the edits: added and removed
 * attractions, and added and removed event groups. saveLikesThatHaveChangedToRemote takes a
 * snapshot of the sets, posts it to /user/likes/save, and may show a progress dialog meanwhile. On
 * success it removes only the snapshotted ids and runs the caller's follow-up.
 */
package com.galvezo.legacy.library.fragments;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galvezo.legacy.library.adapters.LikesAdapterBase;
import com.galvezo.legacy.library.application.ApplicationBase;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.util.XLog;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the likes screens: sends the likes their adapter has seen change to the server.
 */
public abstract class LikesFragmentBase extends Fragment {

    /**
     * May return null; saving then counts as having nothing to do.
     */
    protected abstract LikesAdapterBase getAdapter();

    /**
     * Sends the adapter's added and removed attractions and event groups. The sent ids leave the
     * adapter's pending sets once the server has taken them, so they are not sent again. The
     * runnable runs after a successful save, or at once when there is nothing to save.
     */
    protected void saveLikesThatHaveChangedToRemote(boolean showProgress, final Runnable runnable) {
        final LikesAdapterBase adapter = getAdapter();
        if (adapter == null || (adapter.getAdded().isEmpty() && adapter.getRemoved().isEmpty()
                && adapter.getAddedEventGroup().isEmpty() && adapter.getRemovedEventGroup().isEmpty())) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // Copies fix the ids being sent. The user may keep toggling while the request is in
        // flight; those later changes stay pending, because only these copies are removed on
        // success.
        final Set<String> added = new HashSet<String>(adapter.getAdded());
        final Set<String> removed = new HashSet<String>(adapter.getRemoved());
        final Set<String> addedGroups = new HashSet<String>(adapter.getAddedEventGroup());
        final Set<String> removedGroups = new HashSet<String>(adapter.getRemovedEventGroup());
        XLog.d("saving likes +" + added + " -" + removed + " groups +" + addedGroups + " -" + removedGroups);

        // Each set goes as one comma-joined field in set order, and an empty set becomes an empty
        // string: added {a, b} with nothing else gives added=a,b and three empty fields.
        final Request request = new Request.Builder()
                .url(WebApiClient.getUrl("/user/likes/save"))
                .post(new FormEncodingBuilder()
                        .add("added", TextUtils.join(",", added))
                        .add("removed", TextUtils.join(",", removed))
                        .add("added-groups", TextUtils.join(",", addedGroups))
                        .add("removed-groups", TextUtils.join(",", removedGroups))
                        .build())
                .build();
        // No dialog when the fragment is detached, since getActivity() is null then; the dialog is
        // indeterminate.
        final ProgressDialog progress = showProgress && getActivity() != null
                ? ProgressDialog.show(getActivity(), null, getString(R.string.likes_saving), true) : null;

        WebApiClient.doAsync(request, new TypeToken<Response<Object>>() {
        }.getType(), new WebApiResponseTaskListener<Response<Object>>() {
            @Override
            public void onLoadComplete(Integer statusCode, Response<Object> result) {
                // Dismissed before the outcome is checked, so it closes whichever way the request
                // ends.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                // A null envelope (no answer or an unparsable body) or an API error counts as
                // failure. The pending sets are left whole so a later save sends them again, and
                // the runnable does not run. The toast uses the application context because the
                // fragment may be gone by now.
                if (result == null || result.error != null) {
                    XLog.w("saving likes failed: " + (result == null ? statusCode : result.error));
                    Toast.makeText(ApplicationBase.getAppContext(), R.string.likes_save_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the ids that were sent are removed; ids added to the sets during the
                // request stay for the next save.
                adapter.getAdded().removeAll(added);
                adapter.getRemoved().removeAll(removed);
                adapter.getAddedEventGroup().removeAll(addedGroups);
                adapter.getRemovedEventGroup().removeAll(removedGroups);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }
}
