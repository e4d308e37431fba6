/*
 * Plays a one-shot frame animation made from splash images in the app's assets, then finishes with
 * result code 1234. initFromAsset loads the images that match the current orientation and returns
 * their total duration. onCreate turns them into an AnimationDrawable and schedules onTimeout just
 * after the last frame ends. When no image loads, onTimeout is posted with no delay. Back presses
 * are ignored, so the user cannot close the splash early.
 */
package com.galrolio.h5sdk.overseas.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrolio.sdk.overseas.common.Log;

import java.io.InputStream;
import java.util.ArrayList;

public class SplashScreenActivity extends Activity {
    /**
     * Every image is shown for this many milliseconds, so total splash time is the number of
     * images times 1500.
     */
    private int time = 1500; // duration of each image
    /**
     * These two lists run in parallel: entry i of mListDurations is the frame time for image i.
     */
    private ArrayList<Drawable> mListImages;
    private ArrayList<Integer> mListDurations;
    private String mMainActivity;

    /**
     * Scans assets/yhsdk/config for names that start with splashscreen_ and contain .png. Names
     * containing splashscreen_s are used only in portrait, names containing splashscreen_h only in
     * landscape, and all others in both orientations. For example, in portrait with
     * splashscreen_s1.png, splashscreen_h1.png and splashscreen_logo.png present, two images load
     * and 3000 is returned. Any exception returns 0, so onCreate skips the animation even if some
     * images had already loaded.
     */
    private int initFromAsset() {
        mListImages = new ArrayList<Drawable>();
        mListDurations = new ArrayList<Integer>();
        int total_duration = 0;
        try {
            String dir = "yhsdk/config";
            String[] files = getAssets().list(dir);
            // traverse all the png file in assets
            for (String s : files) {
                // find the png file with right prefix
                if (s.startsWith("splashscreen_") && s.contains(".png")) {
                    // check if we need this image or not
                    boolean is_landscape = isLandscape();
                    boolean use_this_img = false;
                    if (s.contains("splashscreen_s")) {
                        // this should be for vertical screen
                        if (!is_landscape)
                            use_this_img = true;
                    } else if (s.contains("splashscreen_h")) {
                        // this should be for horizontal screen
                        if (is_landscape)
                            use_this_img = true;
                    } else {
                        // image for both landscape and portrait
                        use_this_img = true;
                    }

                    if (use_this_img) {
                        InputStream in = getAssets().open(dir + "/" + s);
                        SplashScreenActivity.this.mListImages.add(Drawable.createFromStream(in, null));
                        in.close();
                        SplashScreenActivity.this.mListDurations.add(time);
                        total_duration += time;
                    }
                }
            }

            return total_duration;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Fail to load splash screen: " + e.getMessage());
        }

        return 0;
    }

    /**
     * Starts the class named by mMainActivity, then finishes; an unknown class name becomes a
     * RuntimeException.
     */
    private void startRealMainAndKillSelf() {
        Intent intent = new Intent();

        try {
            intent.setClass(SplashScreenActivity.this.getApplicationContext(), Class.forName(mMainActivity));
            SplashScreenActivity.this.startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Fail to get the main activity of the game " + mMainActivity);
        }

        SplashScreenActivity.this.finish();
    }

    private void onTimeout() {
        Log.d("SplashScreenActivity on timeout");
        // A caller that started this activity for a result receives code 1234 with no data.
        setResult(1234, null);
        SplashScreenActivity.this.finish();
    }


    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int total_duration = initFromAsset();
        if (total_duration > 0) {
            Log.d("after setting the splash activity");
            if (mListImages.size() > 0) {
                AnimationDrawable animationDrawable = new AnimationDrawable();
                // One-shot, so the last frame stays on screen instead of looping until the timeout
                // fires.
                animationDrawable.setOneShot(true);
                for (int i = 0; i < mListImages.size(); i++) {
                    int durations = mListDurations.get(i);
                    animationDrawable.addFrame(mListImages.get(i), durations);//添加动画帧
                }
                if (animationDrawable.getNumberOfFrames() > 0) {
                    final ImageView spl_img = new ImageView(this);
                    LinearLayout layout_main = new LinearLayout(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                    layout_main.addView(spl_img);
                    layout_main.setLayoutParams(lp);
                    layout_main.setBackgroundColor(Color.WHITE);
                    layout_main.setGravity(Gravity.CENTER);
                    spl_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    spl_img.setImageDrawable(animationDrawable);
                    spl_img.setLayoutParams(lp);
                    this.setContentView(layout_main);
                    animationDrawable.start();
                }
                // Fires 1 ms after the summed frame times, for example after 3001 ms for two
                // images, so the last frame has finished before the activity closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTimeout();
                    }
                }, total_duration + 1);
            }
        } else {
            // A zero delay still posts, so finish runs after onCreate returns rather than inside
            // it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTimeout();
                }
            }, 0);
        }
    }

    /**
     * Fades imgView out over one image duration, then starts another fade with number + 1 until
     * number reaches the image count, and then calls onTimeout. With two images, calls with 0, 1
     * and 2 give three fades before the timeout.
     */
    public void setAlpha(final ImageView imgView, final int number) {
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(1f, 0.0f);
        mAlphaAnimation.setDuration(time);
        mAlphaAnimation.setFillAfter(true);
        imgView.setAnimation(mAlphaAnimation);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (number < mListImages.size()) {
                    animation.cancel();
                    setAlpha(imgView, number + 1);
                } else {
                    onTimeout();
                }
            }

        });
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public boolean isLandscape() {
        int ori = getResources().getConfiguration().orientation; //获取屏幕方向
        return (ori == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * The empty override ignores Back, so only the scheduled timeout closes the splash.
     */
    @Override
    public void onBackPressed() {
    }

}
