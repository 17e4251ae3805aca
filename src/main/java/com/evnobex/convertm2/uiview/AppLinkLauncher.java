/*
 * Shows two yes/no dialogs on the attached activity: one sends the user to a store page for a
 * package, and the other finishes the activity. attach must come first, because both methods build
 * their dialog on the stored activity.
 */
package com.evnobex.convertm2.uiview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class AppLinkLauncher {

    private Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    // 다른 앱 소개, 예를 누르면 마켓의 앱 페이지로 이동
    public void showAppPromo(final String packageName, String title, String description) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(description);
        builder.setPositiveButton("예", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            }
        });
        // A null listener means the negative button only dismisses the dialog.
        builder.setNegativeButton("아니오", null);
        builder.show();
    }

    // 뒤로가기: 종료 확인 후 앱을 닫는다
    public void handleBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("종료");
        builder.setMessage("앱을 종료 하시겠습니까?");
        builder.setPositiveButton("예", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                activity.finish();
            }
        });
        builder.setNegativeButton("아니오", null);
        builder.show();
    }
}
