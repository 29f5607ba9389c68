/*
 * Shows a check list of likes fetched from the server, either for the user's favourites or for one
 * group named in the launching intent, and lets the user tick entries. Each onResume creates the
 * adapter once and then requests the likes when online. The asynchronous result decides which of
 * the list, progress, error view or empty-state buttons is visible. The adapter's change callback
 * and the select-all/none button keep the button label in step with the liked flags. Changes are
 * saved when the fragment stops, unless triggerSave has already saved them with a completion
 * runnable.
 */
package com.galvezo.legacy.library.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvezo.legacy.library.activities.LikesCheckListFragmentActivity;
import com.galvezo.legacy.library.activities.LikesHierarchyFragmentActivity;
import com.galvezo.legacy.library.adapters.LikesAdapter;
import com.galvezo.legacy.library.adapters.LikesAdapterBase;
import com.galvezo.legacy.library.application.ApplicationBase;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.LikeFromServer;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.util.CommunicationUtility;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.remote.webapi.galvezo.requests.UserGetLikesCall;
import com.galvezo.shared.ui.nav.FragmentFactory;

public class LikesCheckListFragment extends LikesFragmentBase implements View.OnClickListener
{
	private ListView mList;
	private View mView;
	private LikesAdapter mAdapter;
	private Button mTopButtonFacebook;
	private TextView mTextSubTitle;
	private View mViewSubTitle;
	private View mProgress;
	private TextView mSelectAllNoneButton;
	private View mNoLikesButtons;
	private View mNoLikesFbBut;
	private View mErrorView;
	private View mPickTeamsBut;
	/**
	 * Set by triggerSave so that onStop does not issue a second save call after the explicit one.
	 */
	private boolean mSaveTriggered;
	/**
	 * Holds the last non-empty array from the server; the adapter shows it, and the
	 * select-all/none label is computed from its liked flags.
	 */
	private LikeFromServer[] mLikesFromServer;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_likes, container, false);
		// View handles must be fetched first, because the listeners and the subtitle use the
		// fields it fills.
		getViewHandles();
		setClickListeners();
		setSubTitle();
		return mView;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The adapter is created before the load starts so the success callback finds it non-null;
		// with a null adapter the result would fall into the empty-state branch.
		setupAdapter();

		// Runs on every resume, so returning to this screen fetches the likes again.
		loadLikesFromRemoteIfConnected(getActivity());
        
	}

	@Override
	public void onStop()
	{
		super.onStop();

		if (!mSaveTriggered) {
			saveLikesThatHaveChangedToRemote(false, null);
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private void showTopFbButtonIfNotAssociated()
	{
		mTopButtonFacebook.setVisibility(View.GONE);
	}

	private void setSubTitle()
	{
		mViewSubTitle.setVisibility(View.VISIBLE);
		// The intent's "GroupName" extra wins; without it the subtitle shows the my favourites
		// string.
		if (getActivity().getIntent().hasExtra("GroupName"))
		{
			mTextSubTitle.setText(getActivity().getIntent().getStringExtra("GroupName"));
		}
		else
		{
			mTextSubTitle.setText(R.string.my_favourites);
		}
	}

	protected void getViewHandles()
	{
		mList = (ListView) mView.findViewById(R.id.likes_list);
		mProgress = mView.findViewById(R.id.likes_progress);
		mViewSubTitle = mView.findViewById(R.id.likes_sub_title);
		mTextSubTitle = (TextView) mView.findViewById(R.id.sub_title_text);
		mTopButtonFacebook = (Button) mView.findViewById(R.id.likes_button_connect);
		mSelectAllNoneButton = (TextView) mView.findViewById(R.id.fragment_likes_select_all_none_button);
		mNoLikesButtons = mView.findViewById(R.id.faves_list_start_buttons);
		mPickTeamsBut = mView.findViewById(R.id.faves_list_btn_pickteams);
		mNoLikesFbBut = mView.findViewById(R.id.faves_list_btn_facebookget);
		mErrorView = mView.findViewById(R.id.fragment_faves_list_error);
	}

	private void showNoLikesButtons(boolean show)
	{
		// Showing the empty-state container still hides its Facebook button, which leaves only the
		// pick-teams choice visible.
		if (show) {
			mNoLikesButtons.setVisibility(View.VISIBLE);
			mNoLikesFbBut.setVisibility(View.GONE);
		} else {
			mNoLikesButtons.setVisibility(View.GONE);
		}
	}

    private void setupAdapter()
    {
        // The guard keeps one adapter per fragment instance across resumes; its callback
        // recomputes the select-all/none label whenever an entry is ticked or unticked.
        if (mAdapter == null)
        {
	        mAdapter = new LikesAdapter();
            mList.setAdapter(mAdapter);
	        mAdapter.setLikesChangedCallback(new LikesAdapterBase.LikesChangedCallback()
	        {
		        @Override
		        public void likesChanged()
		        {
			        invalidateSelectAllNoneButton();
		        }
	        });
        }
    }

	protected void setClickListeners()
	{
		mTopButtonFacebook.setOnClickListener(this);
		mSelectAllNoneButton.setOnClickListener(this);
		mPickTeamsBut.setOnClickListener(this);
		mNoLikesFbBut.setOnClickListener(this);
		mErrorView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The error view also works as a retry control, because tapping it restarts loadLikes.
		if (v.getId() == R.id.likes_button_connect) {
			showFacebookDialog();
		} else if (v.getId() == R.id.fragment_likes_select_all_none_button) {
			toggleSelectAllNoneButton();
		} else if (v.getId() == R.id.faves_list_btn_facebookget) {
			showFacebookDialog();
		} else if (v.getId() == R.id.faves_list_btn_pickteams) {
			startLikesHierarchyForMyFaves();
		} else if (v.getId() == R.id.fragment_faves_list_error) {
			loadLikes();
		}
	}

	protected void startLikesHierarchyForMyFaves()
	{
		// With a sports type hierarchy the user drills down from the top level; otherwise the
		// check list opens for the app's group id with no group name, and its done actions return
		// to the root nav screen at the My Faves menu index.
		if (AppController.getInstance().hasSportsTypeHierarchy()) {
			Intent i = LikesHierarchyFragmentActivity.getIntent(getActivity(), ApplicationRootNavActivity.class, AppController.getInstance().getFragmentMenuIndex(FragmentFactory.FragmentType.MY_FAVES));
			startActivity(i);
		} else {
			final Intent i = LikesCheckListFragmentActivity.getIntent(getActivity(), AppController.getInstance().getGroupId(), null);
			LikesCheckListFragmentActivity.decorateIntentWithDoneActions(i, ApplicationRootNavActivity.class, AppController.getInstance().getFragmentMenuIndex(FragmentFactory.FragmentType.MY_FAVES));
			startActivity(i);
		}
	}

	public void toggleSelectAllNoneButton()
	{
		// The button's current label holds the state: while it reads "select all", a tap selects
		// every entry and flips the label to "select none", and the reverse applies.
		if (mSelectAllNoneButton.getText().equals(getString(R.string.select_all)))
		{
			mSelectAllNoneButton.setText(R.string.select_none);
			mAdapter.selectAll();
		}
		else
		{
			mSelectAllNoneButton.setText(R.string.select_all);
			mAdapter.selectNone();
		}

	}

	public void invalidateSelectAllNoneButton()
	{
		// The label becomes "select all" as soon as one entry is not liked: flags [true, false,
		// true] stop at the second entry and show select all, while [true, true] fall through to
		// select none.
		for (LikeFromServer like : mLikesFromServer)
		{
			if (!like.getLiked())
			{
				mSelectAllNoneButton.setText(R.string.select_all);
				return;
			}
		}

		mSelectAllNoneButton.setText(R.string.select_none);
	}

	private void loadLikesFromRemoteIfConnected(Context context)
	{
		// When offline no request is sent, and the error view is shown so that a tap can retry
		// once a connection exists.
		if (CommunicationUtility.isOnline(context))
		{
			loadLikes();
		}
		else
		{
			Toast.makeText(getActivity(), R.string.no_network_loading_problem_toast_msg, Toast.LENGTH_SHORT).show();
			mProgress.setVisibility(View.GONE);
			mErrorView.setVisibility(View.VISIBLE);
			mSelectAllNoneButton.setVisibility(View.GONE);
		}
	}

    private void loadLikes()
    {
	    mProgress.setVisibility(View.VISIBLE);
	    showNoLikesButtons(false);
	    // An empty parent id is sent unless the intent carries LikesType 2, in which case its
	    // "GroupID" extra scopes the request.
	    String parentId = "";
	    Intent intent = getActivity().getIntent();
	    // Likes type 2 restricts the request to the group passed in the intent
	    if(intent.hasExtra("LikesType") && intent.getIntExtra("LikesType", 0) == 2)
	    {
		    parentId = intent.getStringExtra("GroupID");
	    }
	    UserGetLikesCall.doAsyncGet(parentId, new WebApiResponseTaskListener<LikeFromServer[]>() {
		    @Override
		    public void onLoadComplete(Integer statusCode, LikeFromServer[] likeFromServers) {
			    // Only a null array counts as a failure; the status code is not checked, and an
			    // empty array goes to the success path.
			    if(likeFromServers==null){
				    onLikesLoadFail();
			    }else{
				    onLikesLoadSuccess(likeFromServers);
			    }
		    }
	    });

    }

	private void onLikesLoadSuccess(LikeFromServer[] likeFromServers)
	{
		// An empty result, or a missing adapter, shows the empty-state buttons instead of the
		// list.
		if (likeFromServers.length > 0 && mAdapter != null)
		{
			mLikesFromServer = likeFromServers;
			mList.setVisibility(View.VISIBLE);
			mAdapter.setData(mLikesFromServer);
			mAdapter.notifyDataSetChanged();
			mList.startLayoutAnimation();

			showTopFbButtonIfNotAssociated();
			mSelectAllNoneButton.setVisibility(View.VISIBLE);
			showNoLikesButtons(false);
			invalidateSelectAllNoneButton();
		}
		else
		{
			mSelectAllNoneButton.setVisibility(View.GONE);
			mTopButtonFacebook.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
			showNoLikesButtons(true);
		}
		// Both outcomes end loading, so the progress and error views are hidden in either branch.
		mProgress.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
	}

	private void onLikesLoadFail()
	{
		mProgress.setVisibility(View.GONE);
		mErrorView.setVisibility(View.VISIBLE);
		mSelectAllNoneButton.setVisibility(View.GONE);
	    // The application context is used, so the toast does not depend on the fragment's
	    // activity.
	    Toast.makeText(ApplicationBase.getAppContext(), "Failed to load likes", Toast.LENGTH_LONG).show();
	}

	protected void showFacebookDialog()
	{
	}

	public void triggerSave(Runnable runnable)
	{
		// The flag is set before saving so the later onStop skips its own save; the runnable is
		// passed on to the base class save.
		mSaveTriggered = true;
		saveLikesThatHaveChangedToRemote(true, runnable);
	}

	@Override
	protected LikesAdapterBase getAdapter()
	{
		return mAdapter;
	}

}
