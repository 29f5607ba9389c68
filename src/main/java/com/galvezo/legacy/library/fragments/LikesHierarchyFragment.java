/*
 * Shows one level of an event group hierarchy and lets the user walk down it to a check list of
 * likes. The group id starts as the app's group id and is replaced by the intent's "GroupId" extra
 * when present. AddLikesController loads the groups and calls back through onSuccess or onFail,
 * which switch between the progress, list and error views. Tapping a row opens another hierarchy
 * screen for a group with children, or the check list for a leaf group, and copies the done
 * destination forward. Changes are saved in onStop unless donePressed has already saved them.
 */
package com.galvezo.legacy.library.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galvezo.legacy.library.activities.LikesCheckListFragmentActivity;
import com.galvezo.legacy.library.activities.LikesHierarchyFragmentActivity;
import com.galvezo.legacy.library.adapters.EventGroupsAdapter;
import com.galvezo.legacy.library.adapters.LikesAdapterBase;
import com.galvezo.legacy.library.controllers.AddLikesController;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventGroup;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.util.CommunicationUtility;
import com.galvezo.legacy.library.util.DialogUtility;

public class LikesHierarchyFragment extends LikesFragmentBase implements View.OnClickListener, AddLikesController.AddLikesView
{
	/**
	 * Set by donePressed so that onStop skips its own save after the explicit one.
	 */
	private boolean mDonePressed;
	private ListView mList;
	private EventGroupsAdapter mAdapter;
	private EventGroup[] mEventGroup;
	private View mView;
	private View mLoading;
	private Button mButtonFacebook;
	private View mErrorView;
	private AddLikesController mLikesController;
	private View mViewSubTitle;
	private TextView mTextSubTitle;
	/**
	 * Read once when the fragment is constructed; loadLikes may overwrite it from the intent.
	 */
	private String mGroupId = AppController.getInstance().getGroupId();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_addlikes, container, false);
		getViewHandles();
		setListeners();
		// The controller reports back to this fragment as its AddLikesView, so it must exist
		// before onResume calls loadLikes.
		mLikesController = new AddLikesController(this);
		setSubTitle();
		mButtonFacebook.setVisibility(View.GONE);
		return mView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The adapter is created before loading so that updateList in onSuccess finds it.
		setListAdapter();

		FragmentActivity context = getActivity();
        if (CommunicationUtility.isOnline(context))
        {
        	// This load is not forced, so once groups have arrived, later resumes keep them and
        	// send no new request.
        	this.loadLikes(false);
        }
        else
        {
            // When offline, a dialog offers a retry that runs the same non-forced load.
            DialogUtility.getNoConnectionDialog(context, new DialogUtility.OnClickListener() {
                @Override
                public void onRetry() {
                    loadLikes(false);
                }
            }).show();
        }
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if(!mDonePressed)
		{
			saveLikesThatHaveChangedToRemote(false, null);
		}
	}
	
	@Override
	public void onDestroy()
	{
		// The controller is released before the fragment's own teardown.
		mLikesController.onDestroy();
		super.onDestroy();
	}

	public void donePressed(Runnable runnable)
	{
		mDonePressed = true;
		saveLikesThatHaveChangedToRemote(true, runnable);
	}

	@SuppressWarnings("deprecation")
	private void setSubTitle()
	{
		if (getActivity().getIntent().hasExtra("GroupName"))
		{
			String title = getActivity().getIntent().getStringExtra("GroupName");
			// An empty group name hides the subtitle bar, although the empty text is still set.
			if (title.length() > 0)
			{
				mViewSubTitle.setVisibility(View.VISIBLE);
			}
			else
			{
				mViewSubTitle.setVisibility(View.GONE);
			}
			mTextSubTitle.setText(title);
		}
		else
		{
			mViewSubTitle.setVisibility(View.GONE);
		}
	}

	protected void getViewHandles()
	{
		mList = (ListView) mView.findViewById(R.id.addlikes_list);
		mLoading = mView.findViewById(R.id.addlikes_list_progress);
		mErrorView = mView.findViewById(R.id.addlikes_error_getting_data);
		mViewSubTitle = mView.findViewById(R.id.addlikes_sub_title);
		mTextSubTitle = (TextView) mView.findViewById(R.id.sub_title_text);
		mButtonFacebook = (Button) mView.findViewById(R.id.addlikes_button_connect);
	}

	private void loadLikes(boolean force)
	{
		// Loads only when forced or when no groups have arrived yet; the retry on the error view
		// forces it.
		if(force || mEventGroup == null)
		{
			if (getActivity().getIntent().hasExtra("GroupId"))
			{
				mGroupId = getActivity().getIntent().getStringExtra("GroupId");
			}
	
			mLoading.setVisibility(View.VISIBLE);
			mErrorView.setVisibility(View.GONE);
			mLikesController.beginLoadLikes(mGroupId);
		}
	}

	private void setListAdapter()
	{
		if (mAdapter == null)
		{
			mAdapter = new EventGroupsAdapter(new OnEventRowClickListener());
			mList.setAdapter(mAdapter);
		}
	}

	private void updateList()
	{
		// Does nothing until both the groups and the adapter exist; onResume creates the adapter
		// before loading, so a success normally fills the list.
		if (mEventGroup != null && mAdapter != null)
		{
			mAdapter.setData(mEventGroup);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSuccess(EventGroup[] eventGroups)
	{
		mLoading.setVisibility(View.GONE);
		mEventGroup = eventGroups;
		updateList();
		mErrorView.setVisibility(View.GONE);
	}

	@Override
	public void onFail(String message)
	{
		// The toast is skipped when the fragment is detached, but the view updates still run.
		if (getActivity() != null)
		{
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
		mLoading.setVisibility(View.GONE);
		mErrorView.setVisibility(View.VISIBLE);
		// A listener is set on each failure, which makes the error view a forced retry.
		mErrorView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadLikes(true);
			}
		});
	}

	// Carries the "when done" destination of the current screen over to the next one
	private void decorateIntentWithFinishActions(Intent intent)
	{
		// Copies only when the current intent names a done activity; the menu index defaults to -1
		// if its extra is absent.
		if (getActivity().getIntent().hasExtra("INTENT_EXTRA_ACTIVITY_WHEN_DONE"))
		{
			Class rootLikesHierarchyActivityClass = (Class) getActivity().getIntent().getSerializableExtra("INTENT_EXTRA_ACTIVITY_WHEN_DONE");
			int index = getActivity().getIntent().getIntExtra("INTENT_EXTRA_MENU_ITEM_INDEX_TO_SHOW_WHEN_DONE", -1);
			intent.putExtra("INTENT_EXTRA_ACTIVITY_WHEN_DONE", rootLikesHierarchyActivityClass);
			intent.putExtra("INTENT_EXTRA_MENU_ITEM_INDEX_TO_SHOW_WHEN_DONE", index);
		}
	}

	protected void setListeners()
	{
		mButtonFacebook.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.addlikes_button_connect)
		{
			showFacebookDialog();
		}
	}

	protected void showFacebookDialog()
	{

	}

	@Override
	protected LikesAdapterBase getAdapter()
	{
		return mAdapter;
	}

	private class OnEventRowClickListener implements EventGroupsAdapter.OnRowClickListener
	{
		@Override
		public void onRowClicked(int position)
		{
			// The position indexes mEventGroup, the array last passed to the adapter.
			final EventGroup eventGroup = mEventGroup[position];

			FragmentActivity activity = getActivity();

			// Groups with children drill further down the hierarchy, leaf groups open the check list
			final Intent intent;
			// For example, a group with two children opens another LikesHierarchyFragmentActivity
			// for its id and name, while a group with null or zero children opens the check list
			// for that group.
			if (eventGroup.children != null && eventGroup.children.length > 0){
				intent = new Intent(activity, LikesHierarchyFragmentActivity.class);
				intent.putExtra("GroupId", eventGroup.id);
				intent.putExtra("GroupName", eventGroup.name);
			}else{
				intent = LikesCheckListFragmentActivity.getIntent(getActivity(), eventGroup.id, eventGroup.name);
			}
			// The done extras are copied at each step, so the destination survives any depth of
			// drilling.
			decorateIntentWithFinishActions(intent);
			getActivity().startActivity(intent);
		}
	}
}
