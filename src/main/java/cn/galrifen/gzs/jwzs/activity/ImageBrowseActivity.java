/*
 * Pages through a list of images passed in "extra_images" and opens at "extra_index", which
 * defaults to 0; openImageBrowser in the profile screen sends these extras.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.ImagePagerAdapter;

import java.util.ArrayList;

public class ImageBrowseActivity extends BaseExtrasActivity {

    private ArrayList<String> images = new ArrayList<String>();
    private int index = 0;
    private ImagePagerAdapter adapter = null;
    private ViewPager viewPager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        viewPager = (ViewPager)findViewById(R.id.image_vp);
        Intent intent = getIntent();
        // Without the images extra, the pager gets no adapter and shows nothing.
        if(intent.hasExtra("extra_images")){
            images = intent.getStringArrayListExtra("extra_images");
            index = intent.getIntExtra("extra_index", 0);
            adapter = new ImagePagerAdapter(images, this);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(index);
        }
    }
}
