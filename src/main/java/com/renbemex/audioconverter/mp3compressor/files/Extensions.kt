package com.renbemex.audioconverter.mp3compressor.files

import android.content.Context
import android.net.ConnectivityManager
import android.view.View

fun hideView(view: View) {
    view.visibility = View.GONE
}

fun showView(view: View) {
    view.visibility = View.VISIBLE
}

/**
 * True when the active network is connected; no active network gives false.
 */
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network the ?. chain gives null, and null == true is false.
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
