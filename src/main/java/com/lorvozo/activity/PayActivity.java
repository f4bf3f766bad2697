package com.lorvozo.activity;

public class PayActivity extends SJPayActivity {
}
