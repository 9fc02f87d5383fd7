/*
 * Full-screen, swipeable viewer for a list of image URLs passed in through the Intent, opened at a
 * given index. For each page the pager creates, PhotoPagerAdapter downloads its URL into a new
 * temp file and then hands that file to a LargeImageView on the main thread. The temp file is kept
 * in the page view's tag, so destroyItem can delete it when the pager discards the page. onCreate
 * reads the extras, attaches the adapter, then jumps to the start index.
 */
package com.privevia.biz_base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.StatusBarWrapper;
import app.util.ThreadHelper;

import com.privevia.biz_base.R;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import download.DownloadCallback;
import download.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PhotoBigShowActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private List<String> urls;
    private int startPosition;
    private View closeButton;

    /**
     * Each page's view is also the key object returned to ViewPager, which is why isViewFromObject
     * compares by identity.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        private Context context;
        private List<String> urls;
        public PhotoPagerAdapter(Context context,List<String> urls){
            this.context = context;
            this.urls = urls;
        }
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context,R.layout.item_photo,null);
            final LargeImageView imageView = (LargeImageView) view.findViewById(R.id.imageView);
            imageView.setEnabled(true);
            try {
                // The prefix is the current time in milliseconds, for example 13 digits, which
                // meets createTempFile's minimum of three characters; the file goes in the default
                // temp directory and a random part keeps names unique.
                File tmpFile = File.createTempFile(System.currentTimeMillis()+"",".jpg");
                // Deleted when the page is destroyed.
                view.setTag(tmpFile);
                Downloader.getInstance().download(urls.get(position),  tmpFile, new DownloadCallback() {

                    @Override
                    public void onSuccess(File file) {
                        // The decoded image is set on the main thread, because views must be
                        // updated there.
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImage(new FileBitmapDecoderFactory(file));
                            }
                        });
                    }

                    @Override
                    public void onProgress(long current, long total, boolean done) {
                    }

                    // A failed download is ignored, so that page stays empty.
                    @Override
                    public void onFail(Exception e) {
                    }

                });
            } catch (IOException e) {
                // If the temp file cannot be created, no download starts, but the empty page is
                // still added so the pager's count stays consistent.
                e.printStackTrace();
            }
            container.addView(view);
            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page, then deletes its temp file if one was stored in the tag.
            container.removeView((View) object);
            if (((View) object).getTag() instanceof File) {
                ((File) ((View) object).getTag()).delete();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_big_show);
        StatusBarWrapper.applyStatusBar(this);
        // The list of URLs is read from "extra_urls", and the start index from "extra_position",
        // which defaults to 0, the first image.
        urls = this.getIntent().getStringArrayListExtra("extra_urls");
        startPosition = this.getIntent().getIntExtra("extra_position",0);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new PhotoPagerAdapter(this,urls);
        viewPager.setAdapter(adapter);
        // This is called after setAdapter so that the pages exist when the pager jumps to the
        // index.
        viewPager.setCurrentItem(startPosition);
        closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
