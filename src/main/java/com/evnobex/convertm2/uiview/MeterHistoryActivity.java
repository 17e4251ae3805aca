/*
 * Lists the saved calculation records from the tbResult table. The records load on a background
 * thread, and the list is built on the main thread once the handler receives a message. onCreate
 * sets up the list click, shows a progress dialog the user cannot cancel and starts
 * LoadHistoryThread, which fills historyList and then posts an empty message; the handler builds
 * the HistoryAdapter and dismisses the dialog. Tapping a row opens MeterResultActivity with
 * isDelete set and request code 1000, and a RESULT_OK return reloads the list the same way.
 */
package com.evnobex.convertm2.uiview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnobex.convertm2.R;
import com.evnobex.convertm2.database.DatabaseHelper;
import com.evnobex.convertm2.model.ResultRecord;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MeterHistoryActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Replaced by a new list on each load, so row positions always match the adapter the click
     * handler indexes into.
     */
    private ArrayList<ResultRecord> historyList;
    private ListView listView;
    /**
     * Created once in showProgressDialog and reused when the list reloads in onActivityResult.
     */
    private ProgressDialog progressDialog;

    /**
     * Keeps the database query off the main thread; the empty message only signals completion,
     * because the handler reads historyList directly.
     */
    class LoadHistoryThread extends Thread {
        public void run() {
            loadHistory();
            Message msg = MeterHistoryActivity.this.handler.obtainMessage();
            MeterHistoryActivity.this.handler.sendMessage(msg);
        }
    }

    private void loadHistory() {
        // The order matters: the loop below reads the cursor by index, so index 0 is id, 5 is type
        // as an int, and the rest are strings.
        String[] column = new String[]{"id","date", "money", "leeja", "period", "type", "total_stock_cnt", "total_stock_money"};

        historyList = new ArrayList<ResultRecord>();

        DatabaseHelper helper = new DatabaseHelper(this);

        SQLiteDatabase db = helper.getReadableDatabase();
        // An empty selection with null arguments applies no filter, so every row is returned in
        // ascending id order.
        Cursor cursor = db.query("tbResult", column, "", null, null, null, "id");

        // On a fresh cursor, moveToNext moves to the first row and returns false for an empty
        // table, which leaves historyList empty and the list blank.
        if (cursor.moveToNext()) {
            do {
                // Arguments follow the column array; the click handler later reads the fields rate
                // and offeringPrice and sends them back under the keys leeja and period.
                historyList.add(new ResultRecord(cursor.getInt(0), cursor
                        .getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),cursor.getInt(5),cursor.getString(6),cursor.getString(7)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        helper.close();

    }

    /**
     * A Handler built with no looper binds to the thread that creates the activity, so
     * handleMessage runs on the main thread, where touching views is allowed.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showList();
            MeterHistoryActivity.this.progressDialog.dismiss();
        }
    };

    /**
     * A new adapter replaces the old one on each load, so a reload after a delete shows the
     * current rows.
     */
    private void showList() {
        HistoryAdapter adapter = new HistoryAdapter(this, R.layout.meter_history_list_row, historyList);
        listView.setAdapter(adapter);
    }

    /**
     * Assigns listView, so it must run before the loader thread starts, because showList calls
     * setAdapter on this field.
     */
    private void setupListClick() {
        listView = findViewById(R.id.ListView_List);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra keys match those MeterResultActivity reads; isDelete true makes that
                // screen offer delete instead of save.
                Intent intent = new Intent(getApplicationContext(), MeterResultActivity.class);
                intent.putExtra("isDelete", true);
                intent.putExtra("id", MeterHistoryActivity.this.historyList.get(position).id);
                intent.putExtra("money", MeterHistoryActivity.this.historyList.get(position).money);
                intent.putExtra("leeja", MeterHistoryActivity.this.historyList.get(position).rate);
                intent.putExtra("period", MeterHistoryActivity.this.historyList.get(position).offeringPrice);
                intent.putExtra("type", MeterHistoryActivity.this.historyList.get(position).type);
                // Request code 1000 is the one onActivityResult checks before reloading.
                MeterHistoryActivity.this.startActivityForResult(intent, 1000);
                MeterHistoryActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        });
    }

    public class HistoryAdapter extends ArrayAdapter<ResultRecord> {
        private ArrayList<ResultRecord> records;

        public HistoryAdapter(Context context, int textViewResourceId,
                              ArrayList<ResultRecord> _records) {
            super(context, textViewResourceId, _records);
            records = _records;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses convertView when the list supplies one and inflates a fresh row only
            // otherwise.
            if (view == null) view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.meter_history_list_row, null);
            ResultRecord record = this.records.get(position);
            String color = "#FFFFFF";
            // Odd positions get grey and even ones white, so rows alternate even when views are
            // recycled.
            if (position % 2 == 1) color = "#E5E5E5";
            view.setBackgroundColor(Color.parseColor(color));
            Log.v("CHSHIN_SAVE","record.type:"+record.type);
            if (record != null) {
                TextView textView = view.findViewById(R.id.HistoryItemP1);
                TextView textView2 = view.findViewById(R.id.HistoryItemP2);
                TextView textView3 = view.findViewById(R.id.HistoryItemP3);
                TextView textView4 = view.findViewById(R.id.HistoryItemP4);
                TextView textView5 = view.findViewById(R.id.HistoryItemP5);
                TextView textView6 = view.findViewById(R.id.HistoryItemP6);

                // Groups by three and shows no fraction digits; DecimalFormat rounds half-even by
                // default, so 15000.5 shows as "15,000".
                DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,##0");
                // money must be an integer string because BigInteger rejects decimals. offeringPrice
                // and totalStockCnt may carry fractions.
                BigInteger inToojaMoney = new BigInteger(record.money);
                BigDecimal inKongmokga = new BigDecimal(record.offeringPrice);
                BigDecimal cntKongmokju = new BigDecimal(record.totalStockCnt);
                textView.setText(record.date);
                // Uses BigDecimal's plain string without grouping, so 1234 shares show as "1234주".
                textView2.setText(cntKongmokju + "주");
                // Type 1 is marked "(50%)" and any other type "(100%)", matching the doubled money
                // that type 1 gets in the calculation.
                textView4.setText(record.rate + (record.type==1?"(50%)":"(100%)"));
                textView3.setText(formatter.format(inKongmokga) + "원");
                textView5.setText(formatter.format(inToojaMoney) + "원");
                // The amount is recomputed as count times offering price rather than read from
                // total_stock_money, e.g. 17 × 15000 shows "255,000원".
                textView6.setText(formatter.format(cntKongmokju.multiply(inKongmokga)) + "원");
            }
            return view;
        }
    }

    /**
     * Tag "1" closes the screen with a reverse slide; any other tag does nothing.
     */
    public void linkBookmark(View view) {
        String tag = view.getTag().toString();
        switch (tag) {
            case "1":
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            default:
        }

    }

    /**
     * Only builds the dialog; callers call show(), and it cannot be cancelled, so it stays up
     * until the handler dismisses it.
     */
    public void showProgressDialog() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("로딩중 입니다..\n잠시만 기다려주세요.");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
    }

    /**
     * MeterResultActivity sets RESULT_OK only after a delete, so leaving that screen any other way
     * keeps the current list without a reload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            this.progressDialog.show();
            (new LoadHistoryThread()).start();
        }
    }

    /**
     * Plays the slide-out transition, the reverse of the slide used when opening a result.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meter_history_list);
        // The action bar must exist for this screen's theme, or getSupportActionBar returns null
        // and these calls throw.
        getSupportActionBar().setTitle("예상 배정 기록");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        setupListClick();
        showProgressDialog();
        this.progressDialog.show();
        (new LoadHistoryThread()).start();
    }

    /**
     * The up arrow closes the screen with the same reverse slide as the back button.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
