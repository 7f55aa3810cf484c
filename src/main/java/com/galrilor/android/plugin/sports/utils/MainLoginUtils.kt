package com.galrilor.android.plugin.sports.utils

/** The user's balance as the betting server last reported it. */
var userPrice = ""
