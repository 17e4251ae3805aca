/*
 * Drives MainActivity under Robolectric as a user would, tapping keys, tabs, boxes and menu items
 * and draining the main looper after each tap. It then checks the shown text, toasts, started
 * intents and saved preferences. All helpers act on the activity field, which each start replaces.
 * The INIT_AD_YN preference chooses between the loading screen and the calculator, and the static
 * failLoadsWith switch decides whether ad loads fail.
 */
package com.evnobex.convertm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.evnobex.convertm2.MeterResultActivityTest.answerDialog;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;
import com.airbnb.lottie.LottieAnimationView;
import com.evnobex.convertm2.prefs.PrefsHelper;
import com.evnobex.convertm2.uiview.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Indexed by digit, so type maps a character c to DIGITS[c - '0'].
     */
    private static final int[] DIGITS = {R.id.MainBtn0, R.id.MainBtn1, R.id.MainBtn2, R.id.MainBtn3, R.id.MainBtn4,
            R.id.MainBtn5, R.id.MainBtn6, R.id.MainBtn7, R.id.MainBtn8, R.id.MainBtn9};

    private MainActivity activity;

    @After
    public void letAdsLoad() {
        // Null lets ad loads succeed again; the setting is static and would otherwise carry a
        // failing load into the next test.
        InterstitialAd.failLoadsWith(null);
    }

    /**
     * setup runs create, start and resume, and idle then runs whatever they posted to the main
     * thread.
     */
    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts past the loading screen, as every launch after the first does. */
    private MainActivity startCalculator() {
        // Set before start, because the activity decides on the loading screen while it is
        // created; true means that screen was already passed.
        PrefsHelper.setBoolean("INIT_AD_YN", true, RuntimeEnvironment.getApplication());
        return start();
    }

    private static void idle() {
        // Runs only the tasks that are due now; delayed posts wait until a test advances the clock
        // with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            // Only digits and '.' are accepted; any other character gives an index outside DIGITS
            // and throws.
            click(c == '.' ? R.id.MainBtnDot : DIGITS[c - '0']);
        }
    }

    private void tab(String tag) {
        // findViewWithTag returns the first view in the window that carries the tag, so tags such
        // as "ha", "ac", "wh" and "2" pick the tab.
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchShowsLoadingScreenUntilTheAdIsClosed() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CircularProgressButton startButton = activity.findViewById(R.id.btnStart);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue(startButton.isEnabled());
        // getCreatedFromResId names the drawable resource the background was inflated from.
        assertEquals(R.drawable.round_btn98, shadowOf(startButton.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_viewBox).getVisibility());
        LottieAnimationView lottie = activity.findViewById(R.id.animation_view);
        // Lottie parses its composition off the main thread. This loop polls up to 200 times, 10
        // ms apart with a looper drain each time, so it waits about two seconds at most.
        for (int i = 0; i < 200 && lottie.getComposition() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(lottie.getComposition());
        // Robolectric leaves the window hidden; Lottie starts the requested play once it shows.
        lottie.getDrawable().setVisible(true, false);
        assertTrue(lottie.isAnimating());

        startButton.performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.animation_viewBox).getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(PrefsHelper.getBoolean("INIT_AD_YN", false, activity));
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void failedAdLoadRetriesOnceAfterDelayThenRemovesOverlay() {
        LoadAdError noFill = new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
        // From here on, every ad load reports this error until failLoadsWith(null).
        InterstitialAd.failLoadsWith(noFill);
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_viewBox).getVisibility());
        assertFalse(activity.findViewById(R.id.btnStart).isEnabled());
        // A retry that loads readies the start button.
        InterstitialAd.failLoadsWith(null);
        // 1100 ms is enough for the delayed retry. Since loads succeed again, the overlay stays up
        // and the start button becomes usable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_viewBox).getVisibility());
        assertTrue(activity.findViewById(R.id.btnStart).isEnabled());

        InterstitialAd.failLoadsWith(noFill);
        // A new activity while loads still fail, so both the first load and its one retry fail.
        start();
        // The overlay outlasts the first 1000 ms and is gone by 1100 ms, when the failed retry
        // gives up and shows the action bar instead of trying again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_viewBox).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, activity.findViewById(R.id.animation_viewBox).getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void laterLaunchSkipsLoadingScreen() {
        startCalculator();
        assertEquals(View.GONE, activity.findViewById(R.id.animation_viewBox).getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void convertsSquareMetresToPyeong() {
        startCalculator();
        click(R.id.MainBtnResult2);
        assertEquals("(제곱미터(m²))을 입력해 주세요.", ShadowToast.getTextOfLatestToast());

        type("100");
        click(R.id.MainBtnResult2);
        // 100 m² × 0.3025 = 30.25 pyeong.
        assertEquals("30.25", text(R.id.TextView_Main_Period));
    }

    @Test
    public void eachUnitConvertsBothWays() {
        startCalculator();
        // 1 ha = 10,000 m² × 0.3025 = 3,025 pyeong, shown with thousands grouping.
        tab("ha");
        type("1");
        click(R.id.MainBtnResult2);
        assertEquals("3,025", text(R.id.TextView_Main_Period));
        // Typing 1 again gives the one-acre figure, so changing tab starts from an empty input:
        // 4,046.8564224 m² × 0.3025 = 1,224.174068…, shown rounded to five decimals.
        tab("ac");
        type("1");
        click(R.id.MainBtnResult2);
        assertEquals("1,224.17407", text(R.id.TextView_Main_Period));

        // The reverse direction turns the same figures back: 1224.17407 ÷ 1224.174068… is
        // 1.0000000016, which is displayed as 1.
        click(R.id.MainLayoutType4);
        type("1224.17407");
        click(R.id.MainBtnResult2);
        assertEquals("1", text(R.id.TextView_Main_Money));
        tab("ha");
        type("3025");
        click(R.id.MainBtnResult2);
        assertEquals("1", text(R.id.TextView_Main_Money));
    }

    @Test
    public void convertsPyeongToSquareMetresFromBottomBox() {
        startCalculator();
        // MainLayoutType4 and MainLayoutType2 choose the box the keypad fills, and the result
        // button's label follows that direction.
        click(R.id.MainLayoutType4);
        assertEquals("평수를 제곱미터(m²)로 변환하기", text(R.id.MainBtnResult2));
        click(R.id.MainBtnResult2);
        assertEquals("평수를 입력해 주세요.", ShadowToast.getTextOfLatestToast());

        type("30.25");
        click(R.id.MainBtnResult2);
        assertEquals("100", text(R.id.TextView_Main_Money));

        click(R.id.MainLayoutType2);
        assertEquals("제곱미터(m²)을 평수로 변환하기", text(R.id.MainBtnResult2));
    }

    @Test
    public void widthTimesHeightGivesPyeongOnButton() {
        startCalculator();
        tab("wh");
        click(R.id.MainBtnResult2);
        assertEquals("넓이(m)을 입력해 주세요.", ShadowToast.getTextOfLatestToast());
        type("10");
        click(R.id.MainBtnResult2);
        assertEquals("높이(m)를 입력해 주세요.", ShadowToast.getTextOfLatestToast());

        // On the wh tab the top box holds the width and MainLayoutType4 selects the height box. 10
        // × 10 = 100 m² gives 30.25 pyeong, which is written onto the button under its label
        // rather than into a box.
        click(R.id.MainLayoutType4);
        type("10");
        click(R.id.MainBtnResult2);
        assertEquals("(넓이×높이)를 평수로 변환하기\n30.25평", text(R.id.MainBtnResult2));
    }

    @Test
    public void keypadKeepsItsLimits() {
        startCalculator();
        type("1234567");
        assertEquals("1,234,567", text(R.id.TextView_Main_Money));
        assertEquals(30, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        type(".");
        type(".");
        assertEquals("2개 이상의 소수점은 입력 할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        type("52");
        type("9");
        // After 1234567.52, which is ten characters with the dot, the next digit is refused with
        // the 11-place toast and the shown value stays unchanged.
        assertEquals("11자리 이상은 입력 할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("1,234,567.52", text(R.id.TextView_Main_Money));

        click(R.id.MainBtnDel);
        assertEquals("1,234,567.5", text(R.id.TextView_Main_Money));
        // No idle here: the press animation is set on the button at once, before any posted work
        // runs.
        activity.findViewById(R.id.MainBtnResult2).performClick();
        assertNotNull(activity.findViewById(R.id.MainBtnResult2).getAnimation());
    }

    @Test
    public void remembersTabAndDirection() {
        startCalculator();
        tab("ha");
        click(R.id.MainLayoutType4);

        // A second startCalculator builds a new activity. The highlighted ha tab and the label
        // show that the tab and direction were stored and restored.
        startCalculator();
        View haTab = activity.findViewById(R.id.tabBox2);
        assertEquals(Color.parseColor("#5E952F"), ((ColorDrawable) haTab.getBackground()).getColor());
        assertEquals("평수를 헥타르(ha)로 변환하기", text(R.id.MainBtnResult2));
    }

    @Test
    public void menuPromotesAppsAndClearsBoxes() {
        startCalculator();
        shadowOf(activity).clickMenuItem(R.id.TopMenuBtn1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Yes on the promo dialog starts a view intent for the store page of the promoted package.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.dojangmaker", store.getDataString());

        type("100");
        click(R.id.MainBtnResult2);
        // TopMenuBtn3 resets both boxes to 0, and the next key replaces that 0, giving 7 rather
        // than 07.
        shadowOf(activity).clickMenuItem(R.id.TopMenuBtn3);
        assertEquals("0", text(R.id.TextView_Main_Money));
        assertEquals("0", text(R.id.TextView_Main_Period));
        type("7");
        assertEquals("7", text(R.id.TextView_Main_Money));
    }

    @Test
    public void moreAppsOpensStoreSearch() {
        startCalculator();
        tab("2");
        assertEquals("유용한 무료 앱들을 다운받아 활용해 보세요.", ShadowToast.getTextOfLatestToast());
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("market://search?q=pub:ExamplePublisher", search.getDataString());
    }

    @Test
    public void backAsksThenLeaves() {
        startCalculator();
        // onBackPressed only shows the exit dialog. answerDialog presses a button of the newest
        // dialog, so each back press is answered on its own dialog.
        activity.onBackPressed();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
