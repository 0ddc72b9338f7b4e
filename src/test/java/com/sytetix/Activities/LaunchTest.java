/*
 * Robolectric checks of the launch path. The first ChoiceActivity goes to the intro and finishes.
 * A second one shows the chooser, whose video button opens MainActivity on pager item 2. The
 * intro's dots and Done button follow the pager, and Done goes back to the chooser. Both
 * ChoiceActivity builds must run in order within one test, because the first clears the
 * first-launch flag that the second relies on.
 */
package com.sytetix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsIntroThenChoicesOpenMainOnThatPage() {
        ChoiceActivity first = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
        assertEquals(View_Pager.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        ChoiceActivity later = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
        later.findViewById(R.id.choice_video).performClick();
        Intent main = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The captured intent is fed into a new MainActivity to prove that fmPos is read on
        // create; video is index 2 in ChoiceActivity's button order.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void introDotsFollowPageAndDoneOpensChoices() {
        View_Pager intro = Robolectric.buildActivity(View_Pager.class).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.view_pager);
        LinearLayout dots = (LinearLayout) intro.findViewById(R.id.layoutDots);
        View done = intro.findViewById(R.id.rly_done);
        int[] active = intro.getResources().getIntArray(R.array.array_dot_active);
        assertEquals(4, dots.getChildCount());
        assertEquals(active[0], ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals(View.GONE, done.getVisibility());

        // On the last page the row still holds four dots, only dot 3 takes its colour from
        // active[3], and Done turns visible; on earlier pages Done stays gone.
        pager.setCurrentItem(3);
        assertEquals(4, dots.getChildCount());
        assertEquals(active[3], ((TextView) dots.getChildAt(3)).getCurrentTextColor());
        assertTrue(active[3] != ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals(View.VISIBLE, done.getVisibility());

        // Done starts the chooser and finishes the intro, so Back from the chooser cannot return
        // to the slides.
        done.performClick();
        assertEquals(ChoiceActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
