package com.rallevex.copydata.ui.activity

import androidx.appcompat.app.AppCompatActivity

/** The app's screens, which the App follows for page tracking and foreground state. */
open class BaseActivity : AppCompatActivity()
