/* Stand-in for the game's plug-in framework (host): the game Activity's lifecycle, forwarded to a plug-in. */
package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityCallback {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onCreate(Bundle savedInstanceState);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRestart();

    void onSaveInstanceState(Bundle bundle);

    void onWindowFocusChanged(boolean hasFocus);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
