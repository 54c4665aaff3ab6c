/*
 * Lets the user pick an image for the window background and saves the resulting background type in
 * default shared preferences. onCreate opens a content picker for any image type. onActivityResult
 * copies the picked content into one file in the app's files directory. It then stores the type
 * under the key taken from the launching intent and finishes.
 */
package com.briteren.android.cards.preferences.custombackground;

import com.briteren.android.cards.AppPreferences.WindowBackgroundType;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.activity.ComponentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CustomBackgroundTypePreferenceHelperActivity extends ComponentActivity {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The key comes from the intent that started this activity, not from the picker's result
        // in data.
        String stringExtra = getIntent().getStringExtra("EXTRA_PREFERENCE_KEY");
        WindowBackgroundType backgroundType = null;
        // A cancelled pick or any other request falls through to the theme background colour.
        if (requestCode == 10033 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // Every successful pick writes to this same file name, so each new image replaces the
            // one before.
            File file = new File(getFilesDir().getAbsolutePath(), "color_list_custom");
            try {
                InputStream openInputStream = getContentResolver().openInputStream(uri);
                OutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[16384];
                int read;
                while (true) {
                    read = openInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    // A failed chunk write is only logged; copying goes on with the next chunk,
                    // and the type is still set to the custom image.
                    try {
                        fileOutputStream.write(buffer, 0, read);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // An exception from opening or reading jumps to the catch before these closes run
                // and before the type is set, which leaves it null.
                openInputStream.close();
                fileOutputStream.close();
                // The custom image is selected only when it was read to its end.
                backgroundType = WindowBackgroundType.USE_CUSTOM_IMAGE;
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        if (backgroundType == null) {
            backgroundType = WindowBackgroundType.USE_THEME_BACKGROUND_COLOR;
        }
        // commit writes synchronously, so the value is stored before finish runs.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(stringExtra, backgroundType.toString()).commit();
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The request code 10033 must match the check in onActivityResult, or every result falls
        // back to the theme colour.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setType("image/*");
        startActivityForResult(intent, 10033);
    }
}
