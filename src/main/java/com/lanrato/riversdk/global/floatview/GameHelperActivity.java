package com.lanrato.riversdk.global.floatview;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.global.floatview.presenter.FloatPresenterImpl;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;

/**
 * The game helper: the float menu page, opened by the game rather than by the logo.
 */
public class GameHelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new FloatPresenterImpl().onLogoClick(this, GlobalLoginDao.getInstance().getFloatViewFunInfo(this));
        finish();
    }
}
