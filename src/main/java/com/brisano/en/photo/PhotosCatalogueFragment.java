/*
 * Finds the folders that hold JPEG or PNG images in the device MediaStore and shows them as a
 * list, newest-modified folder first. The folder list is built in onCreate from the query result
 * plus an extra first entry taken from the fragment arguments, so it exists before initView hands
 * it to the adapter. Tapping a row starts SelectPhotosActivity with that entry's path name, the
 * current selection and the select_photo flag, then finishes. The toolbar's cancel button either
 * finishes this fragment, relaunches the activity class passed as "key-other", or finishes
 * everything, depending on the arguments.
 */
package com.brisano.en.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.views.MyLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * *************************************************
 * 描载信息 相册目录
 * <p>
 * *************************************************
 */

public class PhotosCatalogueFragment extends BaseFragment {
    private RecyclerView listView;
    private List<AlbumItem> list;
    private PhotosCatalogueAdapter1 adapter;
    private Class<Activity> cls = null;
    private View mStatusBar;
    private boolean keySelectPhoto;
    private ArrayList<String> selectList;

    /**
     * Sorts ascending by DATE_MODIFIED and walks the cursor from last to first, so folders appear
     * in order of their newest image; the HashSet keeps only the first sighting of each parent
     * directory. Example: a/1.jpg (oldest), b/2.png, a/3.jpg (newest) gives [a, b]. Returns null
     * when there is no resolver or no matching row.
     */
    private List<AlbumItem> getAllImgByContentProvider() {
        List<AlbumItem> albumItems = null;
        ContentResolver resolver = getActivity().getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (resolver != null) {
            Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? or " +
                            MediaStore.Images.Media.MIME_TYPE + "=? or " +
                            MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpg", "image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_MODIFIED);
            if (cursor != null && cursor.moveToLast()) {
                File parentFile = null;
                AlbumItem albumItem = null;
                HashSet<String> hashSet = new HashSet<>();
                albumItems = new ArrayList<>();
                do {
                    String path = cursor.getString(0);
                    File file = new File(path);
                    parentFile = file.getParentFile();
                    String absolutePath = parentFile.getAbsolutePath();
                    if (!hashSet.contains(absolutePath)) {
                        // Count and cover path come from listing the directory on disk by file
                        // name, not from the query rows.
                        albumItem = new AlbumItem(absolutePath, getImgCount(parentFile), getFirstImgPath(parentFile));
                        albumItems.add(albumItem);
                        LogUtils.e("albumItem : " + albumItem.toString());
                        hashSet.add(absolutePath);
                    }
                } while (cursor.moveToPrevious());
                // The cursor is closed on both branches, whether or not it had rows.
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return albumItems;
    }

    /**
     * Walks listFiles from the end and returns the first name that passes isImgByName; returns
     * null for a null, unreadable or empty directory, or one with no matching name.
     */
    private String getFirstImgPath(File file) {
        if (file != null) {
            File[] files = file.listFiles();
            if (files != null) {
                int length = files.length;
                if (length > 0) {
                    File imgFile = null;
                    for (int i = length - 1; i > -1; i--) {
                        imgFile = files[i];
                        if (isImgByName(imgFile)) {
                            return imgFile.getAbsolutePath();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Counts children whose names pass isImgByName; a null or unreadable directory gives 0.
     */
    private int getImgCount(File file) {
        int count = 0;
        if (file != null) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File childFile : files) {
                    if (isImgByName(childFile)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Matches only the name's ending, case-sensitively and without a dot, so "a.JPG" does not
     * match while "xjpg" does.
     */
    private boolean isImgByName(File file) {
        if (file != null) {
            String path = file.getName();
            if (!TextUtils.isEmpty(path)) {
                if (path.endsWith("jpg") || path.endsWith("png") || path.endsWith("jpeg")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_listview;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.gray_f8f8f8;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        if (topBanner != null) {
            topBanner.setVisibility(View.VISIBLE);
            topBanner.setCentre(null, getStringByRes(R.string.user_recently_photo), null);
            topBanner.setRight(null, getStringByRes(R.string.user_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no "key-other" class, everything is finished; with select_photo set,
                    // only this fragment closes; otherwise the class is brought back with
                    // CLEAR_TOP and SINGLE_TOP and "isHome" set.
                    if (cls != null) {
                        if (keySelectPhoto) {
                            finishFragment();
                        } else {
                            Intent intent = new Intent(mActivity, cls);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("isHome", true);
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        }
                    } else {
                        finishAll();
                    }
                }
            });

            setCenterTextColor(getResources().getColor(R.color.black3));
            setRightTextColor(getResources().getColor(R.color.black3));
            setToolBarBgRes(R.color.gray_f8f8f8);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = (RecyclerView) findViewById(R.id.listview);
        mStatusBar = findViewById(R.id.status_bar);

        // Sizes the list to the full screen and lifts its bottom by the virtual navigation bar's
        // height so the last rows are not covered.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()));
        layoutParams.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getActivity());
        listView.setLayoutParams(layoutParams);

        adapter = new PhotosCatalogueAdapter1(getActivity(), list);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
        adapter.setmOnItemClickListener(new PhotosCatalogueAdapter1.OnItemClickListener() {
            @Override
            public void onClick(int position, long id) {
                // The position indexes list directly, so position 0 is the entry prepended in
                // onCreate, whose path name is the "recently" string rather than a folder path.
                if (list != null) {
                    Intent intent = new Intent(getActivity(), SelectPhotosActivity.class);
                    // REORDER_TO_FRONT brings an existing SelectPhotosActivity forward, and the
                    // new extras then arrive through its onNewIntent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("key-title", list.get(position).getPathName());
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("select_photo", keySelectPhoto);
                    bundle.putStringArrayList("key-list", selectList);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    finishAll();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setLayoutManager(layoutManager);
    }

    @Override
    protected View needDarkStateBar() {
        return mStatusBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs before the fragment's view is created.
        list = getAllImgByContentProvider();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key-other")) {
                // The class to relaunch on cancel; it stays null when the key is absent.
                cls = (Class<Activity>) bundle.getSerializable("key-other");
            }
            selectList = bundle.getStringArrayList("key-list");
            keySelectPhoto = getArguments().getBoolean("select_photo");
            // Covers the case where the query found nothing, so the extra entry can still be
            // added.
            if (list == null) {
                list = new ArrayList<>();
            }
            // Index 0 is always this summary entry, with its count from "key-int" and its cover
            // path from "key-string".
            list.add(0, new AlbumItem(getStringByRes(R.string.user_recently_photo), bundle.getInt("key-int"), bundle.getString("key-string")));
        }
    }

    /**
     * Replaces the selection reference that the row click passes on as "key-list".
     */
    public void setSelectList(ArrayList<String> selectList) {
        this.selectList = selectList;
    }
}
