package com.lorvozo.activity;

public class FindpwdActivity extends MyActivity {
}
