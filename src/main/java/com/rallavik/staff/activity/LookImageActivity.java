/*
 * Shows the pictures named in the pics extra as ViewPager pages and keeps a label of the form
 * n/total in step. The PagerAdapter creates an ImageView for each page on demand, loads
 * Api.BASE_PIC_URL plus the path into it through Glide, and removes it when the pager discards the
 * page. Both the page listener and the setup code write the label.
 */
package com.rallavik.staff.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallavik.staff.R;
import com.rallavik.staff.model.Api;

import java.util.ArrayList;

/**
 * Full-screen pictures: the "pics" extra lists picture paths on the server, "page" is the one shown
 * first. Swiping pages through them; a tap closes the screen.
 */
public class LookImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_image);
        final ArrayList<String> pics = getIntent().getStringArrayListExtra("pics");
        final TextView index = findViewById(R.id.image_index);
        ViewPager pager = findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view matches
                // a key exactly when they are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(LookImageActivity.this);
                Glide.with(LookImageActivity.this).load(Api.BASE_PIC_URL + pics.get(position)).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager drop offscreen pages; if the page comes back, a
                // new ImageView is created and loaded again.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + pics.size());
            }
        });
        // The default of 0 opens the first picture. The label is also written directly, because
        // the listener hears only page changes and opening on page 0 is none. For example, page 2
        // of 5 pictures shows 3/5.
        int page = getIntent().getIntExtra("page", 0);
        pager.setCurrentItem(page);
        index.setText((page + 1) + "/" + pics.size());
    }
}
