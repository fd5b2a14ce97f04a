/*
 * Shows a full-screen, swipeable pager of images, given either as Bitmaps or as URL strings, with
 * a row of page indicator dots and an optional save button. The constructor that is chosen sets
 * mIsBitmap, and the adapter and savePhoto then read only the matching list. onCreate builds the
 * pager, dots and listeners. Page changes move the selected dot, and the save button writes the
 * image currently shown into the folder set by setPhotoSavePath. For URLs, the adapter loads
 * images with Glide and, when a save path is set, records each downloaded file in mPhotoUrlFileMap
 * so that saving copies those bytes.
 */
package com.mm.android.commonlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.StyleRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mm.android.commonlib.R;
import com.mm.android.commonlib.base.HackyViewPager;
import com.mm.android.commonlib.photoview.PhotoView;
import com.mm.android.commonlib.title.CommonTitle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 点击查看大图
 */
public class PhotoViewDialog extends Dialog implements ViewPager.OnPageChangeListener, CommonTitle.OnTitleClickListener, View.OnClickListener {

    private Context mContext;

    private boolean mIsBitmap; // 标记是请求类型，bitmap或者url

    private int mCurrentPosition;

    /**
     * Number of images, fixed at construction from the given list's size and used to build and
     * update the dots.
     */
    private int mCount;

    private List<Bitmap> mPhotoBitList;

    private List<String> mPhotoUrlList;

    /**
     * Maps a URL to the file Glide downloaded for it. An entry exists only after that download
     * finished, and only for pages created while a save path was set.
     */
    private ArrayMap<String, File> mPhotoUrlFileMap = new ArrayMap<>();

    /**
     * Target folder for saved images; null hides the save button.
     */
    private String mPhotoSavePath;

    private CommonTitle common_title;
    private HackyViewPager view_pager;
    private LinearLayout layout_viewpager_point;
    private ImageView img_save;
    private boolean isToastPathEnable = false;
    private int pointSize;

    /**
     * URL mode, in which mPhotoBitList stays null. currentPosition is the page shown first and
     * also the dot selected first.
     */
    public PhotoViewDialog(Context context, List<String> urlList, @StyleRes int themeResId, int currentPosition) {
        super(context, themeResId);
        mContext = context;
        mPhotoUrlList = urlList;
        mCurrentPosition = currentPosition;
        mCount = urlList.size();
        mIsBitmap = false;
    }

    /**
     * Bitmap mode, in which mPhotoUrlList stays null and saving re-encodes the Bitmap itself
     * rather than copying a file.
     */
    public PhotoViewDialog(Context context, @StyleRes int themeResId, List<Bitmap> bitmapList, int currentPosition) {
        super(context, themeResId);
        mContext = context;
        mPhotoBitList = bitmapList;
        mCurrentPosition = currentPosition;
        mCount = bitmapList.size();
        mIsBitmap = true;
    }

    /**
     * 设置提示用户相片保存到相册成功还是就是保存到选择的路径
     * @param context
     * @param urlList
     * @param themeResId
     * @param currentPosition
     * @param isToastPathEnable true提示保存到相册成功，false提示保存的路径
     */
    public PhotoViewDialog(Context context, List<String> urlList, @StyleRes int themeResId, int currentPosition, boolean isToastPathEnable){
        this(context,urlList,themeResId,currentPosition);
        this.isToastPathEnable = isToastPathEnable;
    }

    public PhotoViewDialog(Context context, @StyleRes int themeResId, List<Bitmap> bitmapList, int currentPosition,boolean isToastPathEnable){
        this(context,themeResId,bitmapList,currentPosition);
        this.isToastPathEnable = isToastPathEnable;
    }


    /**
     * 设置相片保存的路径,不设置或者传null值将不能进行保存
     *
     * @param photoSavePath
     */
    public void setPhotoSavePath(String photoSavePath) {
        mPhotoSavePath = photoSavePath;
        // Before onCreate the views do not exist, so only the field is stored and onCreate applies
        // the visibility later; after onCreate the button updates at once.
        if (img_save != null) {
            img_save.setVisibility(mPhotoSavePath == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_browser_layout);
        // Applied after setContentView so the dialog window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        common_title = (CommonTitle) findViewById(R.id.common_title);
        view_pager = (HackyViewPager) findViewById(R.id.view_pager);
        layout_viewpager_point =(LinearLayout) findViewById(R.id.layout_viewpager_point);
        img_save = (ImageView) findViewById(R.id.img_save);
        img_save.setVisibility(mPhotoSavePath == null ? View.GONE : View.VISIBLE);
        PhotoViewPagerAdapter photoViewPagerAdapter = new PhotoViewPagerAdapter();
        view_pager.setAdapter(photoViewPagerAdapter);
        // The page change listener is added only after the jump to the start page, so this jump
        // does not call changePointState; initPoints selects the starting dot itself.
        view_pager.setCurrentItem(mCurrentPosition, false);
        view_pager.addOnPageChangeListener(this);
        common_title.setOnTitleClickListener(this);
        img_save.setOnClickListener(this);

        // Dots are created only for two or more images, so with a single image the indicator row
        // stays empty.
        if((mPhotoUrlList != null && mPhotoUrlList.size() > 1) || (mPhotoBitList != null && mPhotoBitList.size() > 1)){
            initPoints(mCurrentPosition);
        }
    }

    /**
     * 初始化底部小点
     */
    private void initPoints(int selecterPosition){

        // Each dot is a plain square View of pointSize with a left margin and a selector
        // background, so setSelected switches its look. All dots share one LayoutParams object.
        pointSize = mContext.getResources().getDimensionPixelSize(R.dimen.photo_dialog_point_size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize,pointSize);
        params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.photo_dialog_point_margin);
        for(int i = 0;i<mCount;i++){
            View view = new View(mContext);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.shape_viewpager_point_selecter);
            if(selecterPosition == i){
                view.setSelected(true);
            }else {
                view.setSelected(false);
            }
            layout_viewpager_point.addView(view);
        }
    }

    /**
     * Relies on initPoints having run, because it reads the dot row by page number. For example,
     * with three images and page 2 selected, children 0 and 1 are deselected and child 2 is
     * selected.
     */
    private void changePointState(int selecterPosition){
        for(int i = 0;i<mCount;i++){
            if(i == selecterPosition){
                layout_viewpager_point.getChildAt(i).setSelected(true);
            }else {
                layout_viewpager_point.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press that reaches the dialog itself, not consumed by any of its views, closes the
        // dialog on ACTION_DOWN, and the event still goes on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        changePointState(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onCommonTitleClick(int onClickType) {
        // Only the back control closes the dialog. Other title click types are ignored.
        if (onClickType == CommonTitle.ID_LEFT) {
            PhotoViewDialog.this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_save) {
            // Saves whichever page the pager shows now, not the page the dialog opened on.
            savePhoto(view_pager.getCurrentItem());
        }
    }

    private void savePhoto(int photoIndex) {
        // Names each file after the current time in milliseconds plus .jpg, so repeated saves land
        // in separate files.
        String fileName = System.currentTimeMillis() + ".jpg";
        String savePath = mPhotoSavePath;
        File file = new File(savePath);
        // Creates the folder, with any missing parents, before the file is opened; this happens
        // even when the save returns early below.
        if (!file.exists()) {
            file.mkdirs();
        }
        File photoFile = new File(savePath, fileName);
        FileOutputStream fileOutputStream = null;
        FileInputStream fis = null;
        try {
            // 图片尚未下载完成时不保存，也不留下空文件
            if (!mIsBitmap && mPhotoUrlFileMap.get(mPhotoUrlList.get(photoIndex)) == null) {
                return;
            }
            fileOutputStream = new FileOutputStream(photoFile);
            if (mIsBitmap) {
                // JPEG at quality 100. In URL mode the branch below instead copies the downloaded
                // file byte for byte in 1024-byte chunks, without re-encoding.
                mPhotoBitList.get(photoIndex).compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } else {
                fis = new FileInputStream(mPhotoUrlFileMap.get(mPhotoUrlList.get(photoIndex)));
                byte[] dataByte = new byte[1024];
                int len = 0;
                while ((len = fis.read(dataByte)) != -1) {
                    fileOutputStream.write(dataByte, 0, len);
                }
            }
            // Asks the media scanner to index the new file so gallery apps can list it; it is
            // skipped if writing threw.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
            if(isToastPathEnable) {
                Toast.makeText(mContext, R.string.save_file_to_album_success, Toast.LENGTH_SHORT).show();
            } else {
                // The message carries the full path; for example, save path a/b gives a/b/
                // followed by the time-based file name.
                String toast = String.format(mContext.getString(R.string.save_file_success), (savePath + File.separator + fileName));
                Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close. Exceptions are only printed, so a failed save shows no toast.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    class PhotoViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Counts only the list that matches mIsBitmap; a null list gives zero pages.
            if (mIsBitmap) {
                return mPhotoBitList == null ? 0 : mPhotoBitList.size();
            }
            return mPhotoUrlList == null ? 0 : mPhotoUrlList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            if (mIsBitmap) {
                photoView.setImageBitmap(mPhotoBitList.get(position));
            } else {
                // The display load caches all variants on disk and shows icon_default_bg until the
                // image arrives.
                Glide.with(getContext()).load(mPhotoUrlList.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_default_bg).into(photoView);
                if(mPhotoSavePath != null){
                // A second, download-only request fetches the file kept for saving. It runs only
                // if a save path is already set when this page is created.
                Glide.with(getContext()).load(mPhotoUrlList.get(position)).downloadOnly(new SimpleTarget<File>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {//文件下载完成后记录缓存文件，供保存时使用
                        mPhotoUrlFileMap.put(mPhotoUrlList.get(position),resource);
                    }
                });
                }
            }
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, which is why removal
            // casts it to View and isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
