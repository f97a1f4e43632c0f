/*
 * Viewer fragment for Photos items. It gives a PhotosAdapter the shared list, updates the
 * "n/total" title and the caption on each page change, and toggles the bars on a single tap.
 */
package com.brisano.en.widget.photos;

import android.os.Bundle;

public class PhotosFragment extends PhotosBaseFragment<Photos> {

    @Override
    protected boolean isIntro() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets the caption for the start page; onPageSelected handles the pages selected after it.
        setIntroContent(defaultPosition);
    }

    private void setIntroContent(int position) {
        // An out-of-range position or a null item leaves the caption unchanged.
        if(list != null && list.size()>position && position > -1) {
            Photos photos = list.get(position);
            if(photos != null) {
                setIntro(photos.getImgDesp());
            }
        }
    }

    @Override
    protected String getCurrentImgUrl(int position) {
        if(position > -1 && list != null && list.size()>position) {
            Photos photos = list.get(position);
            if(photos != null) {
                return photos.getImgUrl();
            }
        }
        return null;
    }

    /**
     * The title uses the one-based position and the size taken in onCreate: position 0 of 4 gives
     * "1/4".
     */
    @Override
    protected void onPageSelected(int position) {
        // activity
        if(getActivity() != null && getActivity() instanceof PhotosActivity) {
            ((PhotosActivity) getActivity()).setCenterTitle((position+1) + "/" + size);
        }

        // intro
        setIntroContent(position);
    }

    @Override
    public void onLeft() {

    }

    @Override
    public void onRight() {

    }

    @Override
    public void onSingleTap() {
        // aminim start
        onAminBottom2Top();
    }

    @Override
    public void onDown() {

    }

    @Override
    public void onUp() {

    }

    @Override
    protected PhotosBasePagerAdapter getAdapter() {
        // Passes the fragment's own list, which onCreate fills after this call, so the adapter
        // sees the items from the arguments.
        return new PhotosAdapter(getActivity(), list);
    }

    @Override
    public boolean isDoubleZoom() {
        return true;
    }

    @Override
    public boolean isScale() {
        return true;
    }

    @Override
    public boolean isGuest() {
        return true;
    }
}
