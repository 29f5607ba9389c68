/*
 * Models one check-in row of the event detail list; Gson fills it, and bindData draws it into a
 * row view. bindData caches the row's views in a ViewHolder kept in the view tag, then picks one
 * of two texts. The current user's own check-in, made while connected via a stub account, shows a
 * follower rank and opens social login on tap, posting a refresh event when that finishes. Any
 * other check-in shows who followed, when, and the event title. getOrdinalFor supplies the rank
 * suffix.
 */
package com.galvezo.shared.remote.webapi.galvezo.response.obj;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.shared.activities.ActivityBase;
import com.galvezo.shared.activities.EventDetailActivity;
import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.shared.remote.picasso.PicassoFix;
import com.galvezo.shared.util.DateUtils;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.event.EventBus;

public class CheckInHistory extends EventDetailActivity.GenericEventDetail {
    /**
     * Seconds since 1970; each use multiplies by 1000L to get milliseconds.
     */
    @SerializedName("datetime")
    public long datetimeSecs;
    @SerializedName("_id")
    public String id;

    public boolean friend;
    public String image;
    public String name;
    /**
     * Held as text and parsed by getOrdinalFor, so a non-numeric value throws
     * NumberFormatException during bindData.
     */
    public String number;

    @Override
    public void bindData(View v, boolean aNewView, EventItem rawEvent) {

        ViewHolder holder;
        // New views get their children looked up once; recycled views reuse the holder stored in
        // their tag.
        if (aNewView) {
            holder = new ViewHolder();
            holder.title = (TextView) v.findViewById(R.id.list_item_event_detail_checking_title);
            holder.subHeadingBlue =
                    (TextView) v.findViewById(R.id.list_item_event_detail_checking_sub_heading_blue);
            holder.content = (TextView) v.findViewById(R.id.list_item_event_detail_checking_content);
            holder.imageView = (ImageView) v.findViewById(R.id.list_item_event_detail_checking_image);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (TextUtils.equals(AccountHelper.getAuthId(), id) && AccountHelper.isConnectedViaStub()) {

            // For number "3" this gives "3rd", so the title reads "You are the 3rd follower!".
            String joinerOfFriends = number + getOrdinalFor(number);
            String format = "  You are the %s follower!";

            // this check-in is the current user's own, made while connected via a stub account
            holder.title.setText(String.format(format, joinerOfFriends));
            holder.subHeadingBlue.setText(DateUtils.formatTimeAgoIfLastWeek(1000L * datetimeSecs));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ActivityBase) v.getContext()).showSocialLogin(new Runnable() {
                        @Override
                        public void run() {
                            //cause a refresh of the event detail activity
                            EventBus.getDefault().post(new EventDetailActivity.EventDetailsRefreshEvent());
                        }
                    });
                }
            });
            holder.content.setText(R.string.check_in_tap_to_complete);
        } else {
            // Cleared because a recycled view may still carry the sign-in listener from the other
            // branch.
            v.setOnClickListener(null);

            holder.title.setText("  " + name);
            String timeSomethingAgo = DateUtils.formatTimeAgoIfLastWeek(1000L * datetimeSecs);

            holder.subHeadingBlue.setText(timeSomethingAgo);

            String formatString = "%s is the <b>%s</b> fanatic to follow <b>%s</b>!";
            String content = String.format(formatString, name, number + getOrdinalFor(number), rawEvent.title);
            holder.content.setText(Html.fromHtml(content));
        }
        // Runs for both branches, so a reused row always gets this item's image.
        PicassoFix.with(v.getContext()).load(image).into(holder.imageView);
    }

    @Override
    public int getRowLayout() {
        return R.layout.list_item_event_detail_checkin;
    }


    static class ViewHolder {
        TextView title;
        TextView subHeadingBlue;
        TextView content;
        ImageView imageView;
    }

    @Override
    public EventDetailActivity.EventType getEventType() {
        return EventDetailActivity.EventType.CHECKIN;
    }

    public static String getOrdinalFor(String number) {
        return getOrdinalFor(Integer.parseInt(number));
    }

    /**
     * The teens are the exception: 11 gives m10 1 and m100 11, so "th". By the same rules 21 gives
     * "st", 102 gives "nd" and 113 gives "th". Negative values always end up "th", since Java's %
     * keeps the sign.
     */
    public static String getOrdinalFor(int value) {
        int m10 = value % 10;
        int m100 = value % 100;
        return m10 == 1 && m100 != 11 ? "st"
                : m10 == 2 && m100 != 12 ? "nd"
                : m10 == 3 && m100 != 13 ? "rd" : "th";
    }

    @Override
    public long getTimestampMs() {
        return 1000L * datetimeSecs;
    }
}
