/*
 * Full-screen version of the more-apps promo: it inflates the more_apps_dialogue layout, wires
 * nine image buttons to one shared click handler and starts a looping scale pulse on each. onClick
 * picks a fixed store listing by the tapped view's id, so each layout id needs a case there or its
 * tap does nothing. A rate button opens this app's own listing, and an exit button finishes the
 * activity. Main opens this screen on the first back press.
 */
package com.ixrenia.fake.call.and.sms;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

@SuppressLint("NewApi")
public class MoreAppsact extends Activity implements
        View.OnClickListener {

    /**
     * Static and separate from Main.package_name; it is set in onCreate before any click can read
     * it.
     */
    public static String package_name;
    /**
     * The field names do not follow the ids they hold; the id each one is looked up by decides
     * which listing its tap opens.
     */
    ImageButton button5, button, button2, button3, button4, button6, button7,
            button8, button9;
    Button exit, rateme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_apps_dialogue);

        button = (ImageButton) findViewById(R.id.blood_preser);
        button2 = (ImageButton) findViewById(R.id.wifi);
        button3 = (ImageButton) findViewById(R.id.blur);
        button4 = (ImageButton) findViewById(R.id.touch_screen);
        button5 = (ImageButton) findViewById(R.id.sketch);
        button6 = (ImageButton) findViewById(R.id.app_sharer);
        button7 = (ImageButton) findViewById(R.id.uninstaller);
        button8 = (ImageButton) findViewById(R.id.flash);
        button9 = (ImageButton) findViewById(R.id.flyes);
        // All nine buttons share this activity's onClick, which dispatches on the view id rather
        // than on which field was tapped.
        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);


        // Same pulse as on the home screen: each animator goes from the current scale to 1.2 in
        // 750 ms and, with INFINITE and REVERSE set below, back again, a 1.5 s loop that repeats
        // without end.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(
                button, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        scaleDown.setDuration(750);

        ObjectAnimator scaleDown2 = ObjectAnimator.ofPropertyValuesHolder(
                button2, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        scaleDown2.setDuration(750);

        ObjectAnimator scaleDown3 = ObjectAnimator.ofPropertyValuesHolder(
                button3, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        scaleDown3.setDuration(750);

        ObjectAnimator scaleDown4 = ObjectAnimator.ofPropertyValuesHolder(
                button4, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        scaleDown4.setDuration(750);

        ObjectAnimator scaleDown5 = ObjectAnimator.ofPropertyValuesHolder(
                button5, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        scaleDown5.setDuration(750);

        ObjectAnimator scaleDown6 = ObjectAnimator.ofPropertyValuesHolder(
                button6, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        scaleDown6.setDuration(750);

        ObjectAnimator scaleDown7 = ObjectAnimator.ofPropertyValuesHolder(
                button7, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        scaleDown7.setDuration(750);

        ObjectAnimator scaleDown8 = ObjectAnimator.ofPropertyValuesHolder(
                button8, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        scaleDown8.setDuration(750);

        ObjectAnimator scaleDown9 = ObjectAnimator.ofPropertyValuesHolder(
                button9, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        scaleDown9.setDuration(750);

        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown2.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown2.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown3.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown3.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown4.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown4.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown5.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown5.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown6.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown6.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown7.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown7.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown8.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown8.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown9.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown9.setRepeatMode(ObjectAnimator.REVERSE);

        // All nine start together with equal duration and repeat settings, so the buttons pulse in
        // step.
        scaleDown.start();
        scaleDown2.start();
        scaleDown3.start();
        scaleDown4.start();
        scaleDown5.start();
        scaleDown6.start();
        scaleDown7.start();
        scaleDown8.start();
        scaleDown9.start();

        // Assigned after the listeners exist, but the rate listener reads it only on click, after
        // onCreate has returned.
        package_name = getApplicationContext().getPackageName();

        exit = (Button) findViewById(R.id.exit);
        rateme = (Button) findViewById(R.id.rate);
        // Market scheme first; ActivityNotFoundException means no store app handles it, so the
        // http listing opens instead. Both URLs are built from the same package_name.
        rateme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + package_name)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + package_name)));
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Ends only this activity, returning to the screen that started it.
                finish();
            }
        });

    }

    /**
     * Builds one VIEW intent per tap and sets its data from the tapped id; ids with no case fall
     * to default and nothing is started.
     */
    public void onClick(View v) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        switch (v.getId()) {
            // The listing opened for each id differs from MoreAppsDialogue's mapping of the same
            // ids, so the two screens are not interchangeable.
            case R.id.blood_preser:

                intent.setData(Uri
                        .parse("market://details?id=com.ixrenia.slide.screen.lock.black.white"));
                Main.openListing(this, intent);

                break;

            case R.id.wifi:

                intent.setData(Uri
                        .parse("market://details?id=com.ixrenia.slide.screen.lock.galaxy.s6"));
                Main.openListing(this, intent);

                break;

            case R.id.blur:

                intent.setData(Uri
                        .parse("market://details?id=com.ixrenia.slide.screen.lock.cities"));
                Main.openListing(this, intent);

                break;

            case R.id.touch_screen:

                intent.setData(Uri
                        .parse("market://details?id=com.ixrenia.slide.screen.lock.fluffy"));
                Main.openListing(this, intent);

                break;

            case R.id.sketch:

                intent.setData(Uri
                        .parse("market://details?id=com.ixrenia.voice.changer.with.effects"));
                Main.openListing(this, intent);

                break;

            case R.id.app_sharer:

                intent.setData(Uri
                        .parse("market://details?id=com.ixrenia.zipper.screen.lock"));
                Main.openListing(this, intent);

                break;

            case R.id.uninstaller:

                intent.setData(Uri
                        .parse("market://details?id=com.ixrenia.caller.name.announcer.pro"));
                Main.openListing(this, intent);

                break;

            case R.id.flash:

                intent.setData(Uri
                        .parse("market://details?id=com.ixrenia.flash.alerts.on.call.sms"));
                Main.openListing(this, intent);

                break;

            case R.id.flyes:

                intent.setData(Uri
                        .parse("market://details?id=com.ixrenia.slide.screen.lock.flower"));
                Main.openListing(this, intent);

                break;

            default:
                break;
        }
    }

}
