package com.galvezo.shared.ui.view.widgets;

/**
 * Told when a paged list first shows its last row, so the next page can be loaded.
 */
public interface PagedListCallback {

    void firstTimeEndOfListReached(int adapterSize);
}
