package com.ixvonix.lib

import android.content.Intent

/** What a greeting's button opens (nothing for the home screen) and the text it shows. */
class GreetingViewUIData(val intent: Intent?, val textRes: Int)
