/*
 * Implements a pyeong area calculator screen: it converts square metres, hectares or acres to and
 * from pyeong, or multiplies a width by a height in metres and reports pyeong. The input strings,
 * the selected tab (modeName) and the active box (calcMode) are static fields shared by the
 * activity, its nested fragment and the static key handlers. The fragment binds the views,
 * restores both modes from preferences and wires the keypad. Key presses edit the raw strings
 * topInput and bottomInput, refreshDisplay formats them into the two boxes, and convertValue reads
 * the boxes back to compute a result. Separately, onCreate shows a loading splash that the
 * interstitial ad flow or a failure path dismisses through hideLoadingViews.
 */
package com.evnobex.convertm2.uiview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evnobex.convertm2.R;
import com.evnobex.convertm2.prefs.PrefsHelper;

import java.text.DecimalFormat;

public class MainActivity extends AppCompatActivity {

    /**
     * The start button, animation and its container form the loading splash; all three are hidden
     * together by hideLoadingViews.
     */
    CircularProgressButton startButton;
    LottieAnimationView lottieView;
    LinearLayout animationBox;
    private AppLinkLauncher promoHelper;
    private AdView adView;
    /**
     * Holds a loaded interstitial until it is shown; it is set back to null after it is dismissed,
     * fails to show, or fails to load, so the start button falls back to hiding the splash.
     */
    InterstitialAd interstitialAd;

    /**
     * Set in onCreate before the fragment transaction runs, so the fragment and static handlers
     * can use it for preference access.
     */
    private static Context appContext;
    /**
     * Pyeong per one selected unit, used as a multiplier toward pyeong and a divisor back; for
     * example 100 m² × 0.3025 gives 30.25 pyeong.
     */
    private static double unitFactor = 0.3025;
    private static int spareCounter = 0;
    private static String unitName = "m2";
    /**
     * Raw typed strings for the two boxes, kept apart from the formatted text so digits and a
     * trailing dot can be appended; "0" means empty.
     */
    private static String topInput = "0";
    private static String bottomInput = "0";
    /**
     * Selected tab key ("m2", "ha", "ac" or "wh"), persisted under CALC_MODE.
     */
    private static String modeName = "m2";
    /**
     * Active box: 1 edits the top box (unit to pyeong), 3 edits the bottom box (pyeong to unit); 0
     * makes digit entry and deletion do nothing. Persisted under CALC_MODE2.
     */
    private static int calcMode = 1;
    /**
     * Static so the static handlers can reach the views; bindViews points them at the most
     * recently inflated fragment layout.
     */
    static Button resultButton;
    static Button m2TabButton;
    static Button haTabButton;
    static Button acTabButton;
    static Button whTabButton;
    static TextView topLabel;
    static TextView bottomLabel;
    static TextView topValueView;
    static TextView bottomValueView;
    static TableLayout layoutType2;
    static TableLayout layoutType4;
    static ImageView imgType2;
    static ImageView imgType4;

    //광고 호출하기
    private void loadInterstitial(boolean retryOnFailure) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, this.getString(R.string.ad_unit_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            MainActivity.this.interstitialAd = interstitialAd;


                            boolean resultYn = PrefsHelper.getBoolean("RESULT_YN", false, MainActivity.this);

                            if (resultYn) {
                                MainActivity.this.interstitialAd.show(MainActivity.this);
                            }
                            else {
                                // Stopping the button's progress animation signals that the ad is
                                // ready; the click listener in onCreate then shows it.
                                startButton.setBackgroundResource(R.drawable.round_btn98);
                                startButton.revertAnimation();
                            }


                            // Clearing the reference on dismissal or show failure makes a later
                            // start-button tap go straight to hideLoadingViews instead of showing
                            // a used ad.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.e("ADS", "The ad was shown.");
                                }

                                //정상적으로 광고를 닫았을 경우
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    MainActivity.this.interstitialAd = null;
                                    Log.e("ADS", "The ad was dismissed.");

                                    hideLoadingViews();
                                }

                                //광고 표시에 실패하였을 경우
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    MainActivity.this.interstitialAd = null;
                                    Log.e("ADS", "The ad failed to show.");

                                    hideLoadingViews();
                                }

                            });
                        }


                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            interstitialAd = null;
                            String error =
                                    String.format(
                                            "domain: %s, code: %d, message: %s",
                                            loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                            Log.e("ADS", "MainActivity IsReTry" + retryOnFailure + ":::" + "The ad error:" + error);

                            /*
                             * 광고 호출이 실패하였을 경우 재시도를 1회만 하도록 한다.
                             */
                            if (retryOnFailure) {

                                Log.e("ADS", "MainActivity IsReTry Delay Re Call");
                                /*
                                 * 광고 재시도
                                 */
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadInterstitial(false);
                                    }
                                }, 1100);
                            }
                            else {
                                Log.e("ADS", "MainActivity IsReTry onBindSreenView");
                                hideLoadingViews();
                            }

                        }

                    }
            );
        } catch (Exception e) {
            // Any exception during setup still dismisses the splash so the calculator becomes
            // usable.
            hideLoadingViews();
        }

    }

    // 탭 선택
    public static void selectMode(String mode) {
        highlightTab(mode);
        updateUnitLabels(mode);
    }

    /**
     * Resets both boxes to "0" and both raw strings, then paints every tab in the default colour
     * and only the matching tab in the highlight colour; an unknown mode leaves no tab
     * highlighted.
     */
    public static void highlightTab(String mode) {
        topValueView.setText("0");
        bottomValueView.setText("0");
        topInput = "0";
        bottomInput = "0";
        m2TabButton.setBackgroundColor(Color.parseColor("#00796A"));
        haTabButton.setBackgroundColor(Color.parseColor("#00796A"));
        acTabButton.setBackgroundColor(Color.parseColor("#00796A"));
        whTabButton.setBackgroundColor(Color.parseColor("#00796A"));
        switch (mode) {
            default:
                return;
            case "m2":
                m2TabButton.setBackgroundColor(Color.parseColor("#5E952F"));
                return;
            case "ha":
                haTabButton.setBackgroundColor(Color.parseColor("#5E952F"));
                return;
            case "ac":
                acTabButton.setBackgroundColor(Color.parseColor("#5E952F"));
                return;
            case "wh":
                whTabButton.setBackgroundColor(Color.parseColor("#5E952F"));
                return;
        }
    }

    /**
     * Appends one key to the string of the active box, with a limit of 10 characters before the
     * key and at most one decimal point; for example "12" with "3" gives "123", and "0" with "."
     * gives "0.".
     */
    private static void appendDigit(String key, View view) {
        FeedbackHelper.perform(view.getContext());
        String current;
        String updated;

        // calcMode 0 blocks input even before the length check.
        if (calcMode == 0) {
            return;
        }

        if (calcMode == 1) {
            current = topInput;
        } else {
            current = bottomInput;
        }

        Log.v("INPUT_VAL", "key:" + key + ",current:" + current);

        if (current.length() < 10) {
            if (key.equals(".")) {
                if (current.contains(".")) {
                    Toast.makeText(view.getContext(), "2개 이상의 소수점은 입력 할 수 없습니다.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A dot cannot start an empty string; a dot on the "0" placeholder is instead
                // turned into "0." below.
                if (current.length() == 0) {
                    Toast.makeText(view.getContext(), "첫번째 값으로 소수점은 입력 할 수 없습니다.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            /*
             * 기존 값(current)이 "0"이면 새 입력값으로 바꾸고, 아니면 뒤에 붙여준다.
             */
            if (current.equals("0")) {
                updated = key;
                if (key.equals(".")) {
                    updated = "0" + key;
                }
            } else {
                updated = current + key;
            }

            // Width-by-height mode needs both operands, so the other box is kept; in conversion
            // modes the other box is reset to "0" so an old result does not linger beside new
            // input.
            if (modeName.equals("wh")) { // 면적구하기 모드
                if (calcMode == 1) {
                    topInput = updated;
                } else {
                    bottomInput = updated;
                }
            } else {
                if (calcMode == 1) {
                    topInput = updated;
                    bottomInput = "0";
                } else {
                    topInput = "0";
                    bottomInput = updated;
                }
            }

            refreshDisplay(view);
        }
        else {
            Toast.makeText(view.getContext(), "11자리 이상은 입력 할 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets unitFactor and the label texts for the given tab, and the result button text from
     * calcMode, so calcMode must already hold its new value when this runs.
     */
    public static void updateUnitLabels(String mode) {
        if (mode.equals("wh")) {
            // Width × height in metres gives square metres, so the m² factor applies; unitName is
            // left unchanged in this mode.
            unitFactor = 0.3025;
            topLabel.setText("- 넓이(m) -");
            bottomLabel.setText("- 높이(m) -");
            resultButton.setText("(넓이×높이)를 평수로 변환하기");
            return;
        }

        switch (mode) {
            default:
                break;
            case "ac":
                unitName = "에이커(ac)";
                unitFactor = 1224.17407D;
                break;
            case "ha":
                unitName = "헥타르(ha)";
                // One hectare is 10,000 m², so 10,000 × 0.3025 gives 3025 pyeong.
                unitFactor = 3025.0D;
                break;
            case "m2":
                unitName = "제곱미터(m²)";
                unitFactor = 0.3025D;
                break;
        }


        topLabel.setText("- " + unitName + " -\n평으로 변환시\n클릭하기!!");
        bottomLabel.setText("- 평 -\n" + unitName + "로 변환시\n클릭하기!!");

        // The button text shows the conversion direction: unit to pyeong when the top box is
        // active, pyeong to unit otherwise.
        if (calcMode == 1) {
            resultButton.setText(unitName + "을 평수로 변환하기");
            return;
        }

        resultButton.setText("평수를 " + unitName + "로 변환하기");
    }

    // 탭형 레이아웃
    private static void applyLayoutMode(int mode) {
        if (mode == 1) {
            layoutType2.setBackgroundResource(R.drawable.bg_light_tone);
            layoutType4.setBackgroundResource(R.drawable.bg_dark_tone);
            // Width 0 with weight 2 and height MATCH_PARENT, so both boxes share the row equally in
            // either mode.
            layoutType2.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.0F));
            layoutType4.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.0F));
            topValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F);
            bottomValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F);
            imgType2.setImageResource(R.drawable.box_on);
            imgType4.setImageResource(R.drawable.box_off);
        } else {
            layoutType2.setBackgroundResource(R.drawable.bg_dark_tone);
            layoutType4.setBackgroundResource(R.drawable.bg_light_tone);
            layoutType2.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.0F));
            layoutType4.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.0F));
            topValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F);
            bottomValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F);
            imgType2.setImageResource(R.drawable.box_off);
            imgType4.setImageResource(R.drawable.box_on);
        }
        updateUnitLabels(modeName);
    }

    // 결과 계산하기
    private static void convertValue(View view) {
        // Plays the click animation and feedback, then records RESULT_YN so later launches show
        // the interstitial as soon as it loads.
        view.startAnimation(AnimationUtil.load(view.getContext()));
        FeedbackHelper.perform(view.getContext());
        PrefsHelper.setBoolean("RESULT_YN", true, appContext);
        // Reads the formatted box text and strips the grouping commas added by refreshDisplay
        // before parsing, because Double.parseDouble rejects them.
        String topText = topValueView.getText().toString().replace(",", "").trim();
        String bottomText = bottomValueView.getText().toString().replace(",", "").trim();
        // Keeps up to 12 fraction digits and always at least one integer digit, so 0.3025 formats
        // as "0.3025" rather than ".3025".
        DecimalFormat format = new DecimalFormat("###,###,###,###,###,##0.############");

        if (!modeName.equals("wh")) { // 면적구하기 모드
            if (calcMode == 1) {

                if (!topText.equals("0") && !topText.equals("")) {

                    // Unit to pyeong: 1 ha gives 1 × 3025 = "3,025". The result is written only to
                    // the view; bottomInput stays "0", so the next key press clears it.
                    double converted = Double.parseDouble(topText) * unitFactor;

                    String strResult = format.format(converted);

                    bottomValueView.setText(strResult);
                }
                else {
                    Toast.makeText(view.getContext(), "(" + unitName + ")을 입력해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                if (bottomText.equals("0") || bottomText.equals("")) {
                    Toast.makeText(view.getContext(), "평수를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Pyeong to unit divides by the same factor: 30.25 pyeong / 0.3025 gives 100 m².
                double converted = Double.parseDouble(bottomText) / unitFactor;

                String strResult = format.format(converted);

                topValueView.setText(strResult);
            }

            return;

        } else {

            if (topText.equals("0") || topText.equals("")) {
                Toast.makeText(view.getContext(), "넓이(m)을 입력해 주세요.", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (bottomText.equals("0") || bottomText.equals("")) {
                Toast.makeText(view.getContext(), "높이(m)를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Width × height × 0.3025; for example 10 m × 5 m = 50 m², giving 15.125 pyeong, shown
            // on the result button because both boxes hold operands.
            double area = Double.parseDouble(topText) * Double.parseDouble(bottomText);

            area *= unitFactor;

            String strResult = format.format(area);

            resultButton.setText("(넓이×높이)를 평수로 변환하기\n" + strResult + "평");
        }

    }

    /**
     * Delete key handler; it is the entry point wired in bindViews.
     */
    static void onDeleteClick(View view) {
        deleteDigit(view);
    }

    /**
     * Inflates the calculator layout and rebuilds its state: the views must be bound before
     * refreshDisplay and the mode calls touch the static view fields, and calcMode is read before
     * applyLayoutMode so the labels match the saved direction.
     */
    public static class MainFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.meter_fragment_main, container, false);
            bindViews(rootView);
            refreshDisplay(rootView);
            modeName = PrefsHelper.getString("CALC_MODE", "m2", appContext);
            calcMode = PrefsHelper.getInt("CALC_MODE2", 1, appContext);

            selectMode(modeName);

            applyLayoutMode(calcMode);

            return rootView;
        }
    }

    /**
     * Switches tabs from the tapped view's tag, persists it, and clears both inputs through
     * selectMode; the active box (calcMode) is kept.
     */
    public static void tabLink(View view) {
        modeName = view.getTag().toString();

        PrefsHelper.setString("CALC_MODE", view.getTag().toString(), appContext);

        selectMode(modeName);
    }

    /**
     * Only the tag "2" opens the store search for the publisher's apps; other tags are ignored.
     */
    public void linkBookmark(View view) {
        String tag = view.getTag().toString();

        switch (tag) {
            default:
                return;
            case "2":
                Toast.makeText(MainActivity.this,
                        "유용한 무료 앱들을 다운받아 활용해 보세요.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));
                startActivity(intent);
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meter_activity_main);
        appContext = this;

        // Only adds the fragment on a fresh start; after recreation the fragment manager restores
        // it, which avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MainFragment()).commit();
        }

        getSupportActionBar().setTitle("평수계산기");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        // The action bar stays hidden while the splash is up; hideLoadingViews shows it again.
        getSupportActionBar().hide();

        animationBox = findViewById(R.id.animation_viewBox);

        /* 번들 광고 처리 (로티 재생했다가 삭제)
         */
        lottieView = findViewById(R.id.animation_view);
        lottieView.setAnimation("house.json");
        lottieView.setSpeed(1.3f);
        lottieView.loop(true);

        lottieView.playAnimation();

        startButton = findViewById(R.id.btnStart);

        // Reverting and then starting puts the button in its progress state until an ad loads or
        // the splash is closed.
        startButton.revertAnimation();

        startButton.startAnimation();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                 * 광고 호출이 성공한 경우
                 */
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }

                /*
                 * 광고 호출이 실패하였거나 이미 재생된 경우
                 */
                else {
                    hideLoadingViews();
                }
            }
        });

        //광고 SDK 초기화
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // INIT_AD_YN is set by hideLoadingViews, so the splash ad flow runs only until the first
        // time the splash is closed; after that the splash is hidden at once.
        boolean isInitAdYn = PrefsHelper.getBoolean("INIT_AD_YN", false, this);

        /*
         * 광고 처리하기
         */
        if (!isInitAdYn) {
            loadInterstitial(true);
        }
        else {
            hideLoadingViews();
        }

        promoHelper = new AppLinkLauncher();
        promoHelper.attach(this);

        /*
         * 광고 요청 설정
         */
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder().build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        //////////////////////////////////
        //배너 광고 호출
        /////////////////////////////////
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_top, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FeedbackHelper.perform(this);

        if (item.getItemId() == R.id.TopMenuBtn1) {
            promoHelper.showAppPromo("com.example.dojangmaker", "전자 도장 만들기", "간편하게 도장형 직인, 인감형 직인, 회사형 직인을 만들어 전자문서 전자결재 전자상장등에 기입할 수 있어요.");
            return true;
        }
        else if (item.getItemId() == R.id.TopMenuBtn2) {
            promoHelper.showAppPromo("com.example.namecardmaker", "명함 만들기", "간편히 일반형 카드형 간편형 명함을 제작하고, 제작된 명함을 전달하거나 인쇄할 수 있어요.");
            return true;
        }
        else if (item.getItemId() == R.id.TopMenuBtn3) {
            // The reset item clears both boxes and raw strings without changing the mode, then
            // still falls through to the superclass handler.
            topValueView.setText("0");
            bottomValueView.setText("0");
            topInput = "0";
            bottomInput = "0";
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the promotion helper; the superclass handler is not called here.
        promoHelper.handleBackPressed();
    }

    /**
     * Common exit of the splash: it records INIT_AD_YN so later launches skip the ad flow, hides
     * all three splash views and restores the action bar.
     */
    private void hideLoadingViews() {

        PrefsHelper.setBoolean("INIT_AD_YN", true, this);

        animationBox.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        lottieView.setVisibility(View.GONE);

        getSupportActionBar().show();
    }


    /**
     * Binds the static view fields to this layout and attaches listeners. Digit and delete keys
     * receive the root view, whose context serves toasts and feedback, while the result key passes
     * the result button so its own animation plays.
     */
    private static void bindViews(View rootView) {
        final Button button9 = rootView.findViewById(R.id.MainBtn9);
        final Button button8 = rootView.findViewById(R.id.MainBtn8);
        final Button button7 = rootView.findViewById(R.id.MainBtn7);
        final Button button6 = rootView.findViewById(R.id.MainBtn6);
        final Button button5 = rootView.findViewById(R.id.MainBtn5);
        final Button button4 = rootView.findViewById(R.id.MainBtn4);
        final Button button3 = rootView.findViewById(R.id.MainBtn3);
        final Button button2 = rootView.findViewById(R.id.MainBtn2);
        final Button button1 = rootView.findViewById(R.id.MainBtn1);
        final Button button0 = rootView.findViewById(R.id.MainBtn0);
        final Button dotButton = rootView.findViewById(R.id.MainBtnDot);
        Button deleteButton = rootView.findViewById(R.id.MainBtnDel);

        resultButton = rootView.findViewById(R.id.MainBtnResult2);

        m2TabButton = rootView.findViewById(R.id.tabBox1);
        haTabButton = rootView.findViewById(R.id.tabBox2);
        acTabButton = rootView.findViewById(R.id.tabBox3);
        whTabButton = rootView.findViewById(R.id.tabBox4);
        topLabel = rootView.findViewById(R.id.MainLabel1);
        bottomLabel = rootView.findViewById(R.id.MainLabel2);
        topValueView = rootView.findViewById(R.id.TextView_Main_Money);
        bottomValueView = rootView.findViewById(R.id.TextView_Main_Period);
        layoutType2 = rootView.findViewById(R.id.MainLayoutType2);
        layoutType4 = rootView.findViewById(R.id.MainLayoutType4);
        imgType2 = rootView.findViewById(R.id.MainImgType2);
        imgType4 = rootView.findViewById(R.id.MainImgType4);

        // 숫자 버튼은 루트 뷰를 넘겨준다
        button9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("9", rootView);
            }
        });
        button8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("8", rootView);
            }
        });
        button7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("7", rootView);
            }
        });
        button6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("6", rootView);
            }
        });
        button5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("5", rootView);
            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("4", rootView);
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("3", rootView);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("2", rootView);
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("1", rootView);
            }
        });
        button0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit("0", rootView);
            }
        });
        dotButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.appendDigit(".", rootView);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.onDeleteClick(rootView);
            }
        });
        resultButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.convertValue(resultButton);
            }
        });
        // Each box click sets calcMode and persists it before applyLayoutMode, because the labels
        // read calcMode.
        layoutType2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                calcMode = 1;
                PrefsHelper.setInt("CALC_MODE2", 1, appContext);
                MainActivity.applyLayoutMode(1);
            }
        });
        layoutType4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                calcMode = 3;
                PrefsHelper.setInt("CALC_MODE2", 3, appContext);
                MainActivity.applyLayoutMode(3);
            }
        });
    }


    /*
     * 입력값을 화면에 표시
     */
    private static void refreshDisplay(View view) {
        // Formats both raw strings with grouping and up to 10 fraction digits; the raw string
        // keeps a trailing dot such as "12.", so the next digit still goes after it even though
        // the formatted text shows no dot.
        DecimalFormat format = new DecimalFormat("###,###,###,###,###,###.##########");

        double topValue = Double.parseDouble(topInput);
        double bottomValue = Double.parseDouble(bottomInput);

        topValueView.setText(format.format(topValue));
        bottomValueView.setText(format.format(bottomValue));
    }

    /*
     * 마지막 입력 글자 삭제
     */
    private static void deleteDigit(View view) {
        FeedbackHelper.perform(view.getContext());

        if (calcMode == 0)
            return;

        if (calcMode == 1) {
            if (topInput.length() == 0 || topInput.length() == 1) {
                topInput = "0";
            } else {
                topInput = topInput.substring(0, topInput.length() - 1);
            }
        } else {
            if (bottomInput.length() == 0 || bottomInput.length() == 1) {
                bottomInput = "0";
            } else {
                bottomInput = bottomInput.substring(0, bottomInput.length() - 1);
            }
        }

        refreshDisplay(view);
    }

}
