package com.lorvozo.activity;

public class Modify_pwdActivity extends MyActivity {
}
