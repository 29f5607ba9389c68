package com.galvezo.legacy.library.adapters.binders;

import android.content.Context;
import android.view.View;

import com.galvezo.legacy.library.adapters.rootholders.RootHolder;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.shared.util.XLog;
import com.squareup.picasso.Picasso;

/**
 * Binds item data to the views of a list row.
 * <p/>
 * The type safe holder is created by subclasses in createHolderObject() and tagged on the
 * root view. Then setData() can provide access to the entire views.
 *
 * @param <T> holder type
 */
public abstract class RootBinder<T extends RootHolder> {

    protected Picasso sPicasso;
    protected Context mContext;

    /**
     * @param itemData
     * @param rootView - returned from inflateAndTag()
     */
    public final void setData(NewsItem.Data itemData, View rootView) {
        // The holder must already be tagged on rootView. Otherwise getHolderFromTag throws.
        setData(itemData, rootView, this.getHolderFromTag(rootView));
    }

    /**
     * Here we should assign data to the proper views, since we now can cast the holder to the
     * correct object.
     */
    abstract protected void setData(NewsItem.Data itemData, View rootView, T holderTyped);


    /**
     * Needs to be overridden by subclasses in order for specific type data access (type safe
     * holder)
     */
    public abstract T createHolderObject();

    private T getHolderFromTag(View v) {
        if (v.getTag() == null) {
            XLog.e("holder shoudve been created by now");
            throw new RuntimeException("holder shoudve been created and tagged by now by now (see "
                    + "inflateAndtag())");
        }

        // This cast is unchecked because of erasure. A tag of the wrong holder type fails only
        // later, with ClassCastException where the subclass uses it.
        return (T) v.getTag();
    }

    /**
     * Call this before any setData. sPicasso and mContext stay null until then.
     */
    public void setContext(Picasso pic, Context context) {
        mContext = context;
        sPicasso = pic;
    }

}
