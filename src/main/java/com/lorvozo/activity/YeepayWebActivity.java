package com.lorvozo.activity;

import android.app.Activity;

public class YeepayWebActivity extends Activity {
}
