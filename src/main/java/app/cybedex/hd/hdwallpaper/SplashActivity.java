/*
 * Gates entry to MainActivity on storage read and write permissions, behind a three-second splash.
 * On API 23 and later, missing permissions are requested with request code 201. The launch is then
 * scheduled either here, when both are already held or the OS predates runtime permissions, or in
 * onRequestPermissionsResult once both are granted. A denial shows a toast and closes the app, and
 * back cancels a pending launch.
 */
package app.cybedex.hd.hdwallpaper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SplashActivity extends AppCompatActivity {


    /**
     * Holds the delayed launchRunnable so onBackPressed can cancel it.
     */
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler = new Handler();

        boolean allgranted = false;
        boolean granted = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean granted1 = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // Runtime permissions exist only from Marshmallow on; earlier versions grant them at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!granted || !granted1) {
                // The array order (write, then read) is what grantResults[0] and grantResults[1]
                // refer to in the callback.
                ActivityCompat.requestPermissions(SplashActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                allgranted = true;
            }
        } else {
            allgranted = true;
        }


        // While a request is pending, the launch is left to onRequestPermissionsResult.
        if (allgranted) {
            handler.postDelayed(launchRunnable, 3000);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 201: {
                // Both entries must be granted; a denial of either one closes the splash.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    handler.postDelayed(launchRunnable, 3000);
                } else {
                    Toast.makeText(SplashActivity.this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Calling finish after startActivity drops the splash from the back stack, so pressing back in
     * MainActivity does not return here.
     */
    public Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        try {
            // Cancelling the pending launch stops MainActivity from opening after the user has
            // backed out.
            handler.removeCallbacks(launchRunnable);
        } catch (Exception ex) {
        }

        finish();
    }
}
