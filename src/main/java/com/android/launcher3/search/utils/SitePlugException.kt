package com.android.launcher3.search.utils

/** The top-sites service answered with an error, or with nothing. */
class SitePlugException(message: String) : Exception(message)
