package com.ellavio.mpos.activities;
public class LoginActivity extends androidx.appcompat.app.AppCompatActivity {}
