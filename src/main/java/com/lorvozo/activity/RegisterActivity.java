package com.lorvozo.activity;

public class RegisterActivity extends MyActivity {
}
