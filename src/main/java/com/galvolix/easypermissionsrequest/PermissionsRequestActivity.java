/*
 * Runs a one-shot permission request as its own activity. A caller builds the intent with
 * createIntent, onCreate asks once, and onRequestPermissionsResult turns the grant results into
 * the activity result and closes the screen. The result is preset to cancelled, so leaving by any
 * other path reports failure. hasStoragePermissions checks the storage pair without making any
 * request.
 */
package com.galvolix.easypermissionsrequest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for permissions and returns RESULT_OK only when all of them are granted. Where the system
 * advises it, the rationale (title and message) is shown before the request.
 */
public class PermissionsRequestActivity extends AppCompatActivity {
    /**
     * Both storage permissions; hasStoragePermissions returns true only when every one of them is
     * granted.
     */
    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String ARG_PERMISSIONS = "ARG_PERMISSIONS";
    private static final String ARG_RATIONALE = "ARG_RATIONALE";
    private static final int REQUEST_CODE = 1;

    public static boolean hasStoragePermissions(Context context) {
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The rationale holds a title and a message. */
    public static Intent createIntent(Context context, String[] permissions, String[] rationale) {
        return new Intent(context, PermissionsRequestActivity.class)
                .putExtra(ARG_PERMISSIONS, permissions)
                .putExtra(ARG_RATIONALE, rationale);
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty result array counts as a refusal, because the system delivers empty arrays when
        // a request is interrupted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so a back press or any early finish returns RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        // A restored instance returns here, so the request is not issued a second time.
        if (savedInstanceState != null) {
            return;
        }
        final String[] permissions = getIntent().getStringArrayExtra(ARG_PERMISSIONS);
        String[] rationale = getIntent().getStringArrayExtra(ARG_RATIONALE);
        boolean explain = false;
        for (String permission : permissions) {
            // explain becomes true when the system advises a rationale for any one of the
            // permissions, not necessarily all of them.
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        // The dialog needs both a title and a message. A rationale with fewer than two entries, or
        // none at all, goes straight to the request.
        if (explain && rationale != null && rationale.length >= 2) {
            // The dialog is not cancelable, so OK is the only way on, and it issues the same
            // request as the else branch.
            new AlertDialog.Builder(this)
                    .setTitle(rationale[0])
                    .setMessage(rationale[1])
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE))
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is RESULT_OK only when every permission is granted; for example, results
        // {GRANTED, DENIED} give RESULT_CANCELED.
        setResult(allGranted(grantResults) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }
}
