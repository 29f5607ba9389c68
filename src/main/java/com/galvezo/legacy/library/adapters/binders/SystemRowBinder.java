package com.galvezo.legacy.library.adapters.binders;

import android.view.View;
import android.view.ViewGroup;

import com.galvezo.legacy.library.adapters.rootholders.BlankWebViewHolder;
import com.galvezo.legacy.library.model.NewsItem;

/**
 * Shows a system item's HTML at the item's height, given in dp. Its links go through
 * SystemCellUtils, which the holder's web view is set up with.
 */
public class SystemRowBinder extends RootBinder<BlankWebViewHolder> {

    private final float mDensityMult;

    public SystemRowBinder(float densityMult) {
        mDensityMult = densityMult;
    }

    @Override
    protected void setData(NewsItem.Data itemData, View rootView, BlankWebViewHolder holderTyped) {
        final NewsItem.DataSystem specificData = (NewsItem.DataSystem) itemData;
        final ViewGroup.LayoutParams lp = holderTyped.webView.getLayoutParams();
        lp.height = Math.round(specificData.height * mDensityMult);
        holderTyped.webView.setLayoutParams(lp);
        holderTyped.webView.loadDataWithBaseURL(null, specificData.content, "text/html", "utf-8", null);
    }

    @Override
    public BlankWebViewHolder createHolderObject() {
        return new BlankWebViewHolder();
    }
}
