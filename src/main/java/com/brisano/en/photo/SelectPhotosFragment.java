/*
 * Picker screen state flows one way: onCreate reads the launch arguments, and initView builds a
 * three-column grid. The grid's adapter shares the photos and selectList objects with this
 * fragment. loadPhotos queries MediaStore on a worker thread and applies the rows through
 * mHandler, and the album list brings new arguments back through setNewBundle, which rereads them
 * and reloads. The toolbar's done label is rebuilt from selectList after every change and delivers
 * a copy of that list.
 */
package com.brisano.en.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker grid of SelectPhotosActivity. It shows the device's images from MediaStore (all of
 * them, or one folder chosen in PhotosCatalogueActivity), lets the user tick up to "key-int" of
 * them and hands the chosen paths back to the calling activity ("key-other") as the "key-list"
 * extra of a CLEAR_TOP|SINGLE_TOP intent, which PhotoSelectHelper.onNewIntent reads.
 */
public class SelectPhotosFragment extends BaseFragment {

    private static final String TAG = "SelectPhotosFragment";
    /**
     * Used when "key-int" is absent, 0 or negative.
     */
    private static final int DEFAULT_MAX = 9;

    private RecyclerView recyclerView;
    private SelectPhotosAdapter1 adapter;
    private final List<String> photos = new ArrayList<>();
    /**
     * The adapter gets this same object; readBundle clears and refills it in place rather than
     * replacing it.
     */
    private ArrayList<String> selectList = new ArrayList<>();
    private int max = DEFAULT_MAX;
    private Class<?> callerClass;
    private boolean keySelectPhoto;
    /** Folder shown, or null for all recent photos. **/
    private String albumPath;
    /** Count and newest path of all photos, handed to the album list for its "recent" entry. **/
    private int recentCount;
    private String recentFirstPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            Object other = args.getSerializable("key-other");
            // Only a Class value is kept; deliverSelection also needs it to be an Activity
            // subclass.
            if (other instanceof Class) {
                callerClass = (Class<?>) other;
            }
            int count = args.getInt("key-int", DEFAULT_MAX);
            // A count of 0 or less falls back to 9.
            max = count > 0 ? count : DEFAULT_MAX;
            readBundle(args);
        }
    }

    /** Reads the selection, the picker mode and the folder from a launch or new-intent bundle. **/
    private void readBundle(Bundle args) {
        Object chosen = args.get("key-list");
        // A missing or non-list value leaves the current selection untouched; null entries are
        // dropped and others kept as their toString text.
        if (chosen instanceof List) {
            selectList.clear();
            for (Object path : (List<?>) chosen) {
                if (path != null) {
                    selectList.add(path.toString());
                }
            }
        }
        // Only a bundle that carries the flag changes it, so a bundle without the flag keeps the
        // earlier mode.
        if (args.containsKey("select_photo")) {
            keySelectPhoto = args.getBoolean("select_photo");
        }
        String title = args.getString("key-title");
        // The title counts as a folder only if it names an existing directory; any other title,
        // such as a plain label, means all photos.
        albumPath = !TextUtils.isEmpty(title) && new File(title).isDirectory() ? title : null;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter gets the same photos and selectList objects plus the limit.
        adapter = new SelectPhotosAdapter1(getActivity(), photos, selectList, max);
        adapter.setOnAlbumItemSelectListener(new SelectPhotosAdapter1.OnAlbumItemSelectListener() {
            @Override
            public void onSelect(int count) {
                // Each change of ticks refreshes the count on the done button.
                updateDoneButton();
            }
        });
        recyclerView.setAdapter(adapter);
        loadPhotos();
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        setLeft(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAlbums();
            }
        });
        setCentre();
        updateDoneButton();
    }

    /**
     * Shows the folder name, or the recent-photos label, as the title.
     */
    public void setCentre() {
        // Uses the last path segment, so a folder path ending in /DCIM/Camera shows Camera.
        String title = albumPath != null
                ? albumPath.substring(albumPath.lastIndexOf(File.separator) + 1)
                : getStringByRes(R.string.base_recently_photo);
        setCenter(title);
    }

    /**
     * Called when the album list brings this screen back: takes the new folder and selection and
     * reloads the grid.
     */
    public void setNewBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        readBundle(bundle);
        // Before initView runs there is no adapter, so only the fields change; initView later
        // loads with them.
        if (adapter != null) {
            adapter.setSelectList(selectList);
            loadPhotos();
        }
        // Toolbar updates need the fragment attached.
        if (isAdded()) {
            setCentre();
            updateDoneButton();
        }
    }

    private void updateDoneButton() {
        // getStringByRes and setRight need an attached fragment; initToolBar and setNewBundle call
        // this again later.
        if (!isAdded()) {
            return;
        }
        String done = getStringByRes(R.string.done);
        if (!selectList.isEmpty()) {
            // With 3 of 9 chosen, the label gets "(3/9)" appended; with none chosen, it is the
            // bare done text.
            done = done + "(" + selectList.size() + "/" + max + ")";
        }
        setRight(done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliverSelection();
            }
        });
    }

    /**
     * Hands the chosen paths back to the caller and closes the picker.
     */
    private void deliverSelection() {
        // Copies the selection, so later changes to selectList don't reach the delivered list.
        ArrayList<String> chosen = new ArrayList<>(selectList);
        if (callerClass != null && Activity.class.isAssignableFrom(callerClass)) {
            Intent intent = new Intent(mActivity, callerClass);
            // With CLEAR_TOP and SINGLE_TOP, a caller instance already in the task is brought
            // forward and receives the list through onNewIntent instead of a new instance being
            // created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putStringArrayListExtra("key-list", chosen);
            mActivity.startActivity(intent);
            finishAll();
        } else {
            // Without an Activity caller, the paths go back as the result data of
            // finishAllWithResult.
            Bundle data = new Bundle();
            data.putStringArrayList("key-list", chosen);
            finishAllWithResult(data);
        }
    }

    /**
     * Opens the album list; choosing a folder there brings this screen back through onNewIntent.
     */
    private void toAlbums() {
        Intent intent = new Intent(mActivity, PhotosCatalogueActivity.class);
        Bundle bundle = new Bundle();
        if (callerClass != null) {
            bundle.putSerializable("key-other", callerClass);
        }
        bundle.putStringArrayList("key-list", new ArrayList<>(selectList));
        bundle.putBoolean("select_photo", keySelectPhoto);
        // The album list gets the count and newest path for its recent entry; both stay 0 and null
        // until a load of all photos has finished.
        bundle.putInt("key-int", recentCount);
        bundle.putString("key-string", recentFirstPath);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /** Queries the images off the main thread and shows them, newest first. **/
    private void loadPhotos() {
        // The folder is captured when the load starts, so the result can be matched against
        // albumPath when it arrives.
        final String folder = albumPath;
        final ContentResolver resolver = mActivity != null ? mActivity.getContentResolver() : null;
        // Without an activity, nothing is loaded.
        if (resolver == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> result = queryImages(resolver, folder);
                // The result is applied through mHandler rather than on the worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a load of all photos updates the recent count and newest path.
                        if (folder == null) {
                            recentCount = result.size();
                            recentFirstPath = result.isEmpty() ? null : result.get(0);
                        }
                        // A result for a folder the user has since left is dropped, so a slow
                        // query cannot overwrite the current grid.
                        if (adapter != null && TextUtils.equals(folder, albumPath)) {
                            adapter.setList(result);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * JPEG and PNG images known to MediaStore, newest first; only the direct files of folder when
     * one is given.
     */
    private static List<String> queryImages(ContentResolver resolver, String folder) {
        List<String> result = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Filters on three MIME types bound through placeholders, in the order they are added to
        // args.
        String selection = "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?)";
        List<String> args = new ArrayList<>();
        args.add("image/jpg");
        args.add("image/jpeg");
        args.add("image/png");
        if (folder != null) {
            selection += " and " + MediaStore.Images.Media.DATA + " like ?";
            // LIKE folder/% also matches files in subfolders; the parent check below narrows the
            // result to direct children.
            args.add(folder + File.separator + "%");
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, selection,
                    args.toArray(new String[0]), MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path are skipped.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File parent = new File(path).getParentFile();
                    // With folder /a, the path /a/b/c.jpg has parent /a/b and is skipped.
                    if (folder != null && (parent == null || !folder.equals(parent.getAbsolutePath()))) {
                        continue;
                    }
                    result.add(path);
                }
            }
        } catch (Exception e) {
            // On any error, the rows read so far are returned; the cursor is closed in finally
            // either way.
            LogUtils.e(TAG, "queryImages", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
